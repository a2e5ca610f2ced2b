package app.dranetec;

import com.google.firebase.perf.config.ConfigurationFlag;

/**
 * Unlike the session keys, getMetadataFlag() is not overridden here, so ConfigurationFlag's own getMetadataFlag() applies.
 */
public final class TraceEventCountBg extends ConfigurationFlag
{
    public static TraceEventCountBg instance;

    @Override
    public final String getRemoteConfigFlag()
    {
        return "fpr_rl_trace_event_count_bg";
    }

    @Override
    public final String getDeviceCacheFlag()
    {
        return "com.google.firebase.perf.TraceEventCountBackground";
    }
}
