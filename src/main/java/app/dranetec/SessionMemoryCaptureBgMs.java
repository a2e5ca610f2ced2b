/*
 * Supplies the three keys under which the background session memory capture frequency setting is
 * looked up: manifest metadata, remote config and the device cache, one per ConfigurationFlag
 * override.
 */
package app.dranetec;

import com.google.firebase.perf.config.ConfigurationFlag;

public final class SessionMemoryCaptureBgMs extends ConfigurationFlag
{
    public static SessionMemoryCaptureBgMs instance;

    @Override
    public final String getMetadataFlag()
    {
        return "sessions_memory_capture_frequency_bg_ms";
    }

    @Override
    public final String getRemoteConfigFlag()
    {
        return "fpr_session_gauge_memory_capture_frequency_bg_ms";
    }

    @Override
    public final String getDeviceCacheFlag()
    {
        return "com.google.firebase.perf.SessionsMemoryCaptureFrequencyBackgroundMs";
    }
}
