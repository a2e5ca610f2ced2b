package com.google.firebase.perf.metrics;

import android.os.SystemClock;

import com.google.firebase.perf.session.gauges.GaugeManager;

/** Stand-in for Firebase Performance's Trace: a named span that starts and stops; nothing is sent. */
public class Trace {
    public final String name;
    public long startMillis = -1;
    public long stopMillis = -1;

    public Trace(String name, ca.e_2 transport, a3.d_2 clock, t9.a_2 appState, GaugeManager gauges) {
        this.name = name;
    }

    public void start() {
        startMillis = SystemClock.elapsedRealtime();
    }

    public void stop() {
        stopMillis = SystemClock.elapsedRealtime();
    }
}
