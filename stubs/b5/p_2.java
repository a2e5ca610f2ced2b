package b5;

/** Stand-in for Google Play services' Preconditions: i = checkNotNull(reference, message). */
public final class p_2 {
    private p_2() {
    }

    public static <T> T i(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
