package ga;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Firebase's RemoteConfigComponent: b(namespace) = the Remote Config of that namespace. */
public class l_2 {
    private final Context context;
    private final Map<String, c_2> configs = new HashMap<>();

    public l_2(Context context) {
        this.context = context;
    }

    public synchronized c_2 b(String namespace) {
        c_2 config = configs.get(namespace);
        if (config == null) {
            config = new c_2(context);
            configs.put(namespace, config);
        }
        return config;
    }
}
