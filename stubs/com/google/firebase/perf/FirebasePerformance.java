package com.google.firebase.perf;

/** Stand-in for FirebasePerformance: getInstance(). */
public final class FirebasePerformance {
    private static final FirebasePerformance INSTANCE = new FirebasePerformance();

    /**
     * Needs no FirebaseApp here; the library's getInstance throws before one is initialized.
     */
    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }
}
