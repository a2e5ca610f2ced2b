package ga;

import android.content.Context;

import java.util.concurrent.Executor;

import ha.f_2;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Firebase Remote Config: it serves the defaults the app sets (f, the defaults
 * cache) and has no server. c = getDouble, getLong, a() = fetchAndActivate, which completes with
 * nothing new activated (false). A key without a default, or a value of another type, reads 0.
 */
public class c_2 {
    public final Context a;
    public final Executor c = o8.q_2.INSTANCE;
    public final Defaults f = new Defaults();
    h_2 settings;

    public c_2(Context context) {
        this.a = context;
    }

    public double c(String key) {
        try {
            return Double.parseDouble(f.value(key));
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(f.value(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public Task<Boolean> a() {
        return Tasks.forResult(false);
    }

    /** The defaults container; c(container) = put(container). */
    public static final class Defaults {
        private f_2 container;

        public Task<f_2> c(f_2 container) {
            this.container = container;
            return Tasks.forResult(container);
        }

        String value(String key) {
            return container == null ? null : container.configs.optString(key, null);
        }
    }
}
