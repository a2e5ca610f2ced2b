package com.google.firebase.remoteconfig.internal;

import java.util.concurrent.Executor;

/** Stand-in for Firebase's direct executor: runs each task at once on the calling thread. */
public enum DirectExecutor implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable task) {
        task.run();
    }
}
