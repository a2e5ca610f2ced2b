package app.dranetec;

import androidx.activity.result.c_2;

/**
 * Fixed key strings for the background CPU capture interval, in milliseconds as the names say.
 */
public final class SessionCpuCaptureBgMs extends c_2
{
    public static SessionCpuCaptureBgMs instance;

    @Override
    public final String k()
    {
        return "sessions_cpu_capture_frequency_bg_ms";
    }

    @Override
    public final String m()
    {
        return "fpr_session_gauge_cpu_capture_frequency_bg_ms";
    }

    @Override
    public final String j()
    {
        return "com.google.firebase.perf.SessionsCpuCaptureFrequencyBackgroundMs";
    }
}
