package app.common.text.builder;

/**
 * Starts a StringBuilder with a first piece of text.
 */
public final class StringBuilderFactory {
    public static StringBuilder create(String start) {
        return new StringBuilder(start);
    }
}
