package app.dranetec;

import androidx.activity.result.c_2;

/**
 * Fixed key strings for the session sampling rate, each returned unchanged on every call.
 */
public final class SessionSamplingRate extends c_2
{
    public static SessionSamplingRate instance;

    @Override
    public final String k()
    {
        return "sessions_sampling_percentage";
    }

    @Override
    public final String m()
    {
        return "fpr_vc_session_sampling_rate";
    }

    @Override
    public final String j()
    {
        return "com.google.firebase.perf.SessionSamplingRate";
    }
}
