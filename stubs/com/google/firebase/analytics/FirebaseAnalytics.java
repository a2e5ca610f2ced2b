package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import com.google.firebase.analytics.internal.MeasurementCore;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Analytics: one instance that keeps the events logged, each with a copy of
 * its bundle, in memory while collection is enabled (core, the measurement core).
 */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public final MeasurementCore core = new MeasurementCore();
    public final List<Pair<String, Bundle>> events = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        if (core.collectionEnabled) {
            events.add(Pair.create(name, params == null ? null : new Bundle(params)));
        }
    }
}
