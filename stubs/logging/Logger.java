package logging;

/**
 * Stand-in for Firebase Performance's logger: one shared instance, which logs nothing.
 */
public final class Logger {

    private static final Logger INSTANCE = new Logger();

    public static Logger getInstance() {
        return INSTANCE;
    }
}
