package s5;

import android.util.Log;

/** Stand-in for Google Mobile Ads' logger: h(message, error) logs a warning. */
public final class y70 {
    private y70() {
    }

    public static void h(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
