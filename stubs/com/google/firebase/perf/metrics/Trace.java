package com.google.firebase.perf.metrics;

import com.google.firebase.perf.application.AppStateMonitor;
import com.google.firebase.perf.session.gauges.GaugeManager;
import com.google.firebase.perf.transport.TransportManager;
import com.google.firebase.perf.util.Clock;

/** Stand-in for Firebase Performance's Trace: a named span that starts and stops; nothing is measured or sent. */
public class Trace {

    public Trace(String name, TransportManager transport, Clock clock, AppStateMonitor appState, GaugeManager gauges) {
    }

    public void start() {
    }

    public void stop() {
    }
}
