package h9;

import java.util.function.Function;

import k6.i_2;
import k6.l_2;

/** Stand-in for a Firebase continuation: u turns any result into a completed task with no result. */
public final class c0_2 {
    public static final Function<Object, i_2<Void>> u = unused -> l_2.e(null);

    private c0_2() {
    }
}
