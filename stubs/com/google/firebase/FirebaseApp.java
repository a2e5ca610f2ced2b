package com.google.firebase;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase's FirebaseApp: the app instance, its application context and its
 * components. FirebaseInitProvider sets it up when the app starts; before that getInstance()
 * throws.
 */
public final class FirebaseApp {

    public static FirebaseApp instance;
    public Context applicationContext;
    private final Map<Class<?>, Object> components = new HashMap<>();

    public static FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("FirebaseApp is not initialized");
        }
        return instance;
    }

    public void checkNotDeleted() {
    }

    /** The app's one component of that type, made with the app's context. */
    public synchronized <T> T get(Class<T> type) {
        Object component = components.get(type);
        if (component == null) {
            try {
                component = type.getConstructor(Context.class).newInstance(applicationContext);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no component " + type.getName(), e);
            }
            components.put(type, component);
        }
        return type.cast(component);
    }
}
