package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Stand-in for Firebase Remote Config's cache of one config container; put(container) replaces it. */
public final class ConfigCacheClient {
    private ConfigContainer container;

    public Task<ConfigContainer> put(ConfigContainer container) {
        this.container = container;
        return Tasks.forResult(container);
    }

    public String value(String key) {
        return container == null ? null : container.configs.optString(key, null);
    }
}
