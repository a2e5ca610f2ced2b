package com.google.android.gms.ads.internal;

import android.util.Log;

/** Stand-in for Google Mobile Ads' logger: warn(message, error) logs a warning. */
public final class AdsLogger {

    private AdsLogger() {
    }

    public static void warn(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
