package com.google.firebase.perf.logging;

/**
 * Stand-in for Firebase Performance's logger: one shared instance, which logs nothing.
 */
public final class AndroidLogger {

    private static final AndroidLogger INSTANCE = new AndroidLogger();

    public static AndroidLogger getInstance() {
        return INSTANCE;
    }
}
