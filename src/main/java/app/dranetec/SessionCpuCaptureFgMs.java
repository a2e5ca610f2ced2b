/*
 * Supplies the three keys under which the foreground session CPU capture frequency setting is
 * looked up: manifest metadata, remote config and the device cache, one per ConfigurationFlag
 * override.
 */
package app.dranetec;

import com.google.firebase.perf.config.ConfigurationFlag;

public final class SessionCpuCaptureFgMs extends ConfigurationFlag
{
    public static SessionCpuCaptureFgMs instance;

    @Override
    public final String getMetadataFlag()
    {
        return "sessions_cpu_capture_frequency_fg_ms";
    }

    @Override
    public final String getRemoteConfigFlag()
    {
        return "fpr_session_gauge_cpu_capture_frequency_fg_ms";
    }

    @Override
    public final String getDeviceCacheFlag()
    {
        return "com.google.firebase.perf.SessionsCpuCaptureFrequencyForegroundMs";
    }
}
