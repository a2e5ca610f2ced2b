package com.google.firebase.perf.transport;

/** Stand-in for Firebase Performance's TransportManager: one shared instance, which sends nothing. */
public final class TransportManager {
    private static final TransportManager INSTANCE = new TransportManager();

    public static TransportManager getInstance() {
        return INSTANCE;
    }
}
