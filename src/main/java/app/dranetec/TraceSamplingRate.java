package app.dranetec;

import com.google.firebase.perf.config.ConfigurationFlag;

/**
 * Unlike the session keys, getMetadataFlag() is not overridden here, so ConfigurationFlag's own getMetadataFlag() applies.
 */
public final class TraceSamplingRate extends ConfigurationFlag
{
    public static TraceSamplingRate instance;

    @Override
    public final String getRemoteConfigFlag()
    {
        return "fpr_vc_trace_sampling_rate";
    }

    @Override
    public final String getDeviceCacheFlag()
    {
        return "com.google.firebase.perf.TraceSamplingRate";
    }
}
