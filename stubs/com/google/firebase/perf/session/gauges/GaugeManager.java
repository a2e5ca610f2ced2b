package com.google.firebase.perf.session.gauges;

/** Stand-in for Firebase Performance's GaugeManager: one shared instance, which measures nothing. */
public final class GaugeManager {
    private static final GaugeManager INSTANCE = new GaugeManager();

    public static GaugeManager getInstance() {
        return INSTANCE;
    }
}
