package t4;

/** Stand-in for Google Play services' Auth: b = GoogleSignInApi, of which the code only checks that it is there. */
public final class a_2 {
    public static final Object b = new Object();

    private a_2() {
    }
}
