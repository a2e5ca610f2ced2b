package com.google.firebase.analytics.internal;

/** Stand-in for Firebase Analytics' measurement core: whether collection is enabled; execute(task) runs a task on it. */
public final class MeasurementCore {
    public boolean collectionEnabled = true;

    public void execute(Runnable task) {
        task.run();
    }
}
