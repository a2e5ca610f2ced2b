package app.dranetec;

import androidx.activity.result.c_2;

/**
 * Fixed key strings for the foreground CPU capture interval, in milliseconds as the names say.
 */
public final class SessionCpuCaptureFgMs extends c_2
{
    public static SessionCpuCaptureFgMs instance;

    @Override
    public final String k()
    {
        return "sessions_cpu_capture_frequency_fg_ms";
    }

    @Override
    public final String m()
    {
        return "fpr_session_gauge_cpu_capture_frequency_fg_ms";
    }

    @Override
    public final String j()
    {
        return "com.google.firebase.perf.SessionsCpuCaptureFrequencyForegroundMs";
    }
}
