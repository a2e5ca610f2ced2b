package y4;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import z4.n_2;

/**
 * Stand-in for Google Play services' GoogleApi, the base of the Play Games clients here:
 * e(kind, call) runs the remote call (kind 0 a read, 1 a write) against this client and answers
 * a task with what it returns.
 */
public abstract class d_2 {
    public Task<Object> e(int kind, n_2 call) {
        return Tasks.forResult(call.a.apply(this));
    }
}
