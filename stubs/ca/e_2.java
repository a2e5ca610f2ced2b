package ca;

/** Stand-in for Firebase Performance's TransportManager: J = the shared instance, which sends nothing. */
public final class e_2 {
    public static final e_2 J = new e_2();
}
