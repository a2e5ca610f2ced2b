package tasks;

import k6.i_2;

/** Stand-in for Google Play services' OnCompleteListener: called once the task is complete. */
public interface CompleteListener<T> {
    void onComplete(i_2<T> task);
}
