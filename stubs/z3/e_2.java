package z3;

/** Stand-in for Google Mobile Ads' AdRequest, built from its Builder a_2; it carries nothing here. */
public final class e_2 {
    public e_2(a_2 builder) {
    }

    public static final class a_2 {
    }
}
