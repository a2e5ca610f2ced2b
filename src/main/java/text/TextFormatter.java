package text;

/**
 * Starts a message from two strings; the callers append the rest.
 */
public final class TextFormatter {

    public static StringBuilder concat(String first, String second) {
        StringBuilder builder = new StringBuilder();
        builder.append(first);
        builder.append(second);
        return builder;
    }
}
