package app.dranetec;

import androidx.activity.result.c_2;

/**
 * Fixed key strings for the longest session length, counted in minutes as the names say.
 */
public final class SessionMaxDurationMinutes extends c_2
{
    public static SessionMaxDurationMinutes instance;

    @Override
    public final String k()
    {
        return "sessions_max_length_minutes";
    }

    @Override
    public final String m()
    {
        return "fpr_session_max_duration_min";
    }

    @Override
    public final String j()
    {
        return "com.google.firebase.perf.SessionsMaxDurationMinutes";
    }
}
