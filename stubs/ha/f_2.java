package ha;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

/** Stand-in for Firebase's ConfigContainer: a copy of the configs (key to value); f = the defaults' fetch time. */
public final class f_2 {
    public static final Date f = new Date(0L);

    public final JSONObject configs;

    public f_2(JSONObject configs, Date fetchTime, JSONArray abtExperiments, JSONObject personalization)
            throws JSONException {
        this.configs = new JSONObject(configs.toString());
    }
}
