package com.google.firebase.remoteconfig;

/** Stand-in for Firebase's FirebaseRemoteConfigSettings, made by its Builder. */
public class FirebaseRemoteConfigSettings {
    public final long minimumFetchIntervalSeconds;

    public FirebaseRemoteConfigSettings(Builder builder) {
        this.minimumFetchIntervalSeconds = builder.minimumFetchIntervalSeconds;
    }

    public static final class Builder {
        /**
         * Defaults to 0 here; the library's builder defaults to twelve hours.
         */
        long minimumFetchIntervalSeconds;

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            minimumFetchIntervalSeconds = seconds;
            return this;
        }
    }
}
