/*
 * Supplies the three keys under which the session sampling setting is looked up: manifest
 * metadata, remote config and the device cache, one per ConfigurationFlag override.
 */
package app.dranetec;

import com.google.firebase.perf.config.ConfigurationFlag;

public final class SessionSamplingRate extends ConfigurationFlag
{
    public static SessionSamplingRate instance;

    @Override
    public final String getMetadataFlag()
    {
        return "sessions_sampling_percentage";
    }

    @Override
    public final String getRemoteConfigFlag()
    {
        return "fpr_vc_session_sampling_rate";
    }

    @Override
    public final String getDeviceCacheFlag()
    {
        return "com.google.firebase.perf.SessionSamplingRate";
    }
}
