package app.dranetec;

import androidx.activity.result.c_2;

/**
 * Fixed key strings for the foreground memory capture interval, in milliseconds as the names say.
 */
public final class SessionMemoryCaptureFgMs extends c_2
{
    public static SessionMemoryCaptureFgMs instance;

    @Override
    public final String k()
    {
        return "sessions_memory_capture_frequency_fg_ms";
    }

    @Override
    public final String m()
    {
        return "fpr_session_gauge_memory_capture_frequency_fg_ms";
    }

    @Override
    public final String j()
    {
        return "com.google.firebase.perf.SessionsMemoryCaptureFrequencyForegroundMs";
    }
}
