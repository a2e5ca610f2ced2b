package appcore;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase's FirebaseApp: the app instance, its application context and its
 * components. CoreAppInitProvider sets it up when the app starts, as Firebase's init provider
 * does; before that getInstance() throws as FirebaseApp does.
 */
public final class CoreApp {

    public static CoreApp instance;
    public Context context;
    private final Map<Class<?>, Object> components = new HashMap<>();

    public static CoreApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("CoreApp is not initialized");
        }
        return instance;
    }

    public void ensureActive() {
    }

    /** get(Class): the app's one component of that type, made with the app's context. */
    public synchronized <T> T b(Class<T> type) {
        Object component = components.get(type);
        if (component == null) {
            try {
                component = type.getConstructor(Context.class).newInstance(context);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no component " + type.getName(), e);
            }
            components.put(type, component);
        }
        return type.cast(component);
    }
}
