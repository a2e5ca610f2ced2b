package app.dranetec;

import androidx.activity.result.c_2;

/**
 * Fixed key strings for the background memory capture interval, in milliseconds as the names say.
 */
public final class SessionMemoryCaptureBgMs extends c_2
{
    public static SessionMemoryCaptureBgMs instance;

    @Override
    public final String k()
    {
        return "sessions_memory_capture_frequency_bg_ms";
    }

    @Override
    public final String m()
    {
        return "fpr_session_gauge_memory_capture_frequency_bg_ms";
    }

    @Override
    public final String j()
    {
        return "com.google.firebase.perf.SessionsMemoryCaptureFrequencyBackgroundMs";
    }
}
