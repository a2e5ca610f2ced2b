package com.google.firebase.remoteconfig;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.DirectExecutor;

import java.util.concurrent.Executor;

/**
 * Stand-in for Firebase Remote Config: it serves the defaults the app sets (the defaults cache)
 * and has no server, so fetchAndActivate completes with nothing new activated (false). A key
 * without a default, or a value of another type, reads 0.
 */
public class FirebaseRemoteConfig {
    public final Context context;
    public final Executor executor = DirectExecutor.INSTANCE;
    public final ConfigCacheClient defaultConfigsCache = new ConfigCacheClient();
    FirebaseRemoteConfigSettings settings;

    public FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(defaultConfigsCache.value(key));
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(defaultConfigsCache.value(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }
}
