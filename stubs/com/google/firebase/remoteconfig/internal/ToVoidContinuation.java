package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Tasks;

/** Stand-in for a Firebase continuation: it turns any result into a completed task with no result. */
public final class ToVoidContinuation {
    public static final SuccessContinuation<ConfigContainer, Void> INSTANCE = unused -> Tasks.forResult(null);

    private ToVoidContinuation() {
    }
}
