package e5;

import android.util.Log;

/** Stand-in for Google Play services' Logger: a(message) logs at debug level under its tag. */
public final class a_2 {
    private final String tag;

    public a_2(String tag) {
        this.tag = tag;
    }

    public void a(String message) {
        Log.d(tag, message);
    }
}
