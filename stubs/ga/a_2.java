package ga;

import java.util.concurrent.Callable;

/** Stand-in for the body of Firebase's setConfigSettingsAsync: gives the Remote Config its settings. */
public final class a_2 implements Callable<Void> {
    private final c_2 config;
    private final h_2 settings;

    public a_2(c_2 config, h_2 settings) {
        this.config = config;
        this.settings = settings;
    }

    @Override
    public Void call() {
        config.settings = settings;
        return null;
    }
}
