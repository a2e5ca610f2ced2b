package a6;

/** Stand-in for the task behind Firebase Analytics' setAnalyticsCollectionEnabled. */
public final class i1 implements Runnable {
    private final g2_2 core;
    private final Boolean enabled;

    public i1(g2_2 core, Boolean enabled) {
        this.core = core;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        core.collectionEnabled = enabled;
    }
}
