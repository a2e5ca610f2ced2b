package com.google.firebase.perf.metrics;

import com.google.firebase.perf.session.gauges.GaugeManager;

/** Stand-in for Firebase Performance's Trace: a named span that starts and stops; nothing is measured or sent. */
public class Trace {

    public Trace(String name, ca.e_2 transport, a3.d_2 clock, t9.a_2 appState, GaugeManager gauges) {
    }

    public void start() {
    }

    public void stop() {
    }
}
