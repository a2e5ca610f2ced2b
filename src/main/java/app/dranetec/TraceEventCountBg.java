package app.dranetec;

import androidx.activity.result.c_2;

/**
 * Unlike the session keys, k() is not overridden here, so c_2's own k() applies.
 */
public final class TraceEventCountBg extends c_2
{
    public static TraceEventCountBg instance;

    @Override
    public final String m()
    {
        return "fpr_rl_trace_event_count_bg";
    }

    @Override
    public final String j()
    {
        return "com.google.firebase.perf.TraceEventCountBackground";
    }
}
