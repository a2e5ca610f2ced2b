package y4;

import k6.i_2;
import k6.l_2;
import z4.n_2;

/**
 * Stand-in for Google Play services' GoogleApi, the base of the Play Games clients here:
 * e(kind, call) runs the remote call (kind 0 a read, 1 a write) against this client and answers
 * a task with what it returns.
 */
public abstract class d_2 {
    public i_2<Object> e(int kind, n_2 call) {
        return l_2.e(call.a.apply(this));
    }
}
