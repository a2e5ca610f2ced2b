package com.google.firebase.remoteconfig;

import java.util.concurrent.Callable;

/** Stand-in for the body of Firebase's setConfigSettingsAsync: gives the Remote Config its settings. */
public final class SetConfigSettingsTask implements Callable<Void> {
    private final FirebaseRemoteConfig config;
    private final FirebaseRemoteConfigSettings settings;

    public SetConfigSettingsTask(FirebaseRemoteConfig config, FirebaseRemoteConfigSettings settings) {
        this.config = config;
        this.settings = settings;
    }

    @Override
    public Void call() {
        config.settings = settings;
        return null;
    }
}
