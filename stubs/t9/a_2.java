package t9;

/** Stand-in for Firebase Performance's AppStateMonitor: a() = getInstance(). */
public final class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }
}
