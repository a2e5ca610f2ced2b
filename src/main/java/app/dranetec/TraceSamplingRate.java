package app.dranetec;

import androidx.activity.result.c_2;

/**
 * Unlike the session keys, k() is not overridden here, so c_2's own k() applies.
 */
public final class TraceSamplingRate extends c_2
{
    public static TraceSamplingRate instance;

    @Override
    public final String m()
    {
        return "fpr_vc_trace_sampling_rate";
    }

    @Override
    public final String j()
    {
        return "com.google.firebase.perf.TraceSamplingRate";
    }
}
