package a6;

/** Stand-in for Firebase Analytics' measurement core: whether collection is enabled; b(task) runs a task on it. */
public final class g2_2 {
    public boolean collectionEnabled = true;

    public void b(Runnable task) {
        task.run();
    }
}
