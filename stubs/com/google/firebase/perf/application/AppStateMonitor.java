package com.google.firebase.perf.application;

/** Stand-in for Firebase Performance's AppStateMonitor: getInstance(). */
public final class AppStateMonitor {
    private static final AppStateMonitor INSTANCE = new AppStateMonitor();

    public static AppStateMonitor getInstance() {
        return INSTANCE;
    }
}
