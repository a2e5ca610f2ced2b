package s9;

/** Stand-in for FirebasePerformance: a() = getInstance(). */
public final class c_2 {
    private static final c_2 INSTANCE = new c_2();

    public static c_2 a() {
        return INSTANCE;
    }
}
