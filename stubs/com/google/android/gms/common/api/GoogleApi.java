package com.google.android.gms.common.api;

import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Google Play services' GoogleApi, the base of the Play Games clients here: doRead
 * and doWrite run the remote call against this client and answer a task with what it returns.
 */
public abstract class GoogleApi {

    public Task<Object> doRead(TaskApiCall call) {
        return Tasks.forResult(call.remoteCall.apply(this));
    }

    public Task<Object> doWrite(TaskApiCall call) {
        return Tasks.forResult(call.remoteCall.apply(this));
    }
}
