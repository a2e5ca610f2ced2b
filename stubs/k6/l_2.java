package k6;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/** Stand-in for Google Play services' Tasks: c = call(executor, callable), e = forResult(result). */
public final class l_2 {
    private l_2() {
    }

    public static <T> i_2<T> c(Executor executor, Callable<T> callable) {
        i_2<T> task = new i_2<>();
        executor.execute(() -> {
            try {
                task.set(callable.call(), null);
            } catch (Exception e) {
                task.set(null, e);
            }
        });
        return task;
    }

    public static <T> i_2<T> e(T result) {
        i_2<T> task = new i_2<>();
        task.set(result, null);
        return task;
    }
}
