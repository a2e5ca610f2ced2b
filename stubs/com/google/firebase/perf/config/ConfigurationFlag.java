package com.google.firebase.perf.config;

/** Stand-in for Firebase Performance's ConfigurationFlag: the flag's keys, each null by default. */
public class ConfigurationFlag {

    public String getMetadataFlag() {
        return null;
    }

    public String getRemoteConfigFlag() {
        return null;
    }

    public String getDeviceCacheFlag() {
        return null;
    }
}
