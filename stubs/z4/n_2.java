package z4;

import java.util.function.Function;

import y4.d_2;

/**
 * Stand-in for Google Play services' TaskApiCall: the remote call a, run against a client, and its
 * method key d. a() = builder(); the builder's a() = build().
 */
public final class n_2 {
    public final Function<d_2, Object> a;
    public final int d;

    n_2(a_2<?> builder) {
        this.a = builder.a;
        this.d = builder.d;
    }

    public static <A> a_2<A> a() {
        return new a_2<>();
    }

    public static final class a_2<A> {
        public Function<d_2, Object> a;
        public int d;

        public n_2 a() {
            return new n_2(this);
        }
    }
}
