package com.google.firebase.remoteconfig.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

/** Stand-in for Firebase's ConfigContainer: a copy of the configs (key to value). */
public final class ConfigContainer {
    public static final Date DEFAULTS_FETCH_TIME = new Date(0L);
    public final JSONObject configs;

    public ConfigContainer(JSONObject configs, Date fetchTime, JSONArray abtExperiments, JSONObject personalization)
            throws JSONException {
        this.configs = new JSONObject(configs.toString());
    }
}
