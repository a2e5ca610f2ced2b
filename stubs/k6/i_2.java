package k6;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.Function;

import tasks.CompleteListener;

/**
 * Stand-in for Google Play services' Task: a result, or an error, that is set once; listeners
 * added before that wait for it, listeners added after it are called at once.
 */
public class i_2<T> {
    private boolean complete;
    private T result;
    private Exception error;
    private final List<Runnable> waiting = new ArrayList<>();

    /** Completes the task with its result, or failed with error when that is not null. */
    public final void set(T result, Exception error) {
        this.result = result;
        this.error = error;
        complete = true;
        for (Runnable listener : waiting) {
            listener.run();
        }
        waiting.clear();
    }

    private void whenComplete(Runnable listener) {
        if (complete) {
            listener.run();
        } else {
            waiting.add(listener);
        }
    }

    /** addOnCompleteListener(Activity, listener). */
    public i_2<T> b(Activity activity, CompleteListener<T> listener) {
        return c(listener);
    }

    /** addOnCompleteListener(listener). */
    public i_2<T> c(CompleteListener<T> listener) {
        whenComplete(() -> listener.onComplete(this));
        return this;
    }

    /** addOnSuccessListener(listener): called with the result only when the task succeeds. */
    public i_2<T> g(f_2 listener) {
        whenComplete(() -> {
            if (o()) {
                listener.h(result);
            }
        });
        return this;
    }

    /** getResult(). */
    public T l() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (error != null) {
            throw new RuntimeException(error);
        }
        return result;
    }

    /** isSuccessful(). */
    public boolean o() {
        return complete && error == null;
    }

    /** getException(). */
    public Exception getError() {
        return error;
    }

    /** onSuccessTask(executor, continuation): on success, the task that the continuation returns. */
    public <R> i_2<R> p(Executor executor, Function<? super T, i_2<R>> continuation) {
        i_2<R> next = new i_2<>();
        whenComplete(() -> executor.execute(() -> {
            if (!o()) {
                next.set(null, error);
                return;
            }
            try {
                continuation.apply(result).c(task -> next.set(task.result, task.error));
            } catch (RuntimeException e) {
                next.set(null, e);
            }
        }));
        return next;
    }
}
