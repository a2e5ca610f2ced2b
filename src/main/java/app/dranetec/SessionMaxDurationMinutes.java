/*
 * Supplies the three keys under which the maximum session length setting is looked up: manifest
 * metadata, remote config and the device cache, one per ConfigurationFlag override.
 */
package app.dranetec;

import com.google.firebase.perf.config.ConfigurationFlag;

public final class SessionMaxDurationMinutes extends ConfigurationFlag
{
    public static SessionMaxDurationMinutes instance;

    @Override
    public final String getMetadataFlag()
    {
        return "sessions_max_length_minutes";
    }

    @Override
    public final String getRemoteConfigFlag()
    {
        return "fpr_session_max_duration_min";
    }

    @Override
    public final String getDeviceCacheFlag()
    {
        return "com.google.firebase.perf.SessionsMaxDurationMinutes";
    }
}
