package h9;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Tasks;

/** Stand-in for a Firebase continuation: u turns any result into a completed task with no result. */
public final class c0_2 {
    public static final SuccessContinuation<ha.f_2, Void> u = unused -> Tasks.forResult(null);

    private c0_2() {
    }
}
