package app.dranetec;

import com.google.firebase.perf.config.ConfigurationFlag;

/**
 * Unlike the session keys, getMetadataFlag() is not overridden here, so ConfigurationFlag's own getMetadataFlag() applies.
 */
public final class TraceEventCountFg extends ConfigurationFlag
{
    public static TraceEventCountFg instance;

    @Override
    public final String getRemoteConfigFlag()
    {
        return "fpr_rl_trace_event_count_fg";
    }

    @Override
    public final String getDeviceCacheFlag()
    {
        return "com.google.firebase.perf.TraceEventCountForeground";
    }
}
