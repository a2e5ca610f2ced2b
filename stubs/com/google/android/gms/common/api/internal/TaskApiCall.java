package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.GoogleApi;

import java.util.function.Function;

/**
 * Stand-in for Google Play services' TaskApiCall: the remote call, run against a client, and its
 * method key, set on its Builder.
 */
public final class TaskApiCall {
    public final Function<GoogleApi, Object> remoteCall;
    public final int methodKey;

    TaskApiCall(Builder<?> builder) {
        this.remoteCall = builder.remoteCall;
        this.methodKey = builder.methodKey;
    }

    public static <A> Builder<A> builder() {
        return new Builder<>();
    }

    public static final class Builder<A> {
        public Function<GoogleApi, Object> remoteCall;
        public int methodKey;

        public TaskApiCall build() {
            return new TaskApiCall(this);
        }
    }
}
