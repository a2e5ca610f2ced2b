package com.google.firebase.analytics.internal;

/** Stand-in for the task behind Firebase Analytics' setAnalyticsCollectionEnabled. */
public final class SetCollectionEnabledTask implements Runnable {
    private final MeasurementCore core;
    private final Boolean enabled;

    public SetCollectionEnabledTask(MeasurementCore core, Boolean enabled) {
        this.core = core;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        // Held in memory only; the library persists this setting across app sessions.
        core.collectionEnabled = enabled;
    }
}
