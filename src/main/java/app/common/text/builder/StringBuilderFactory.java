package app.common.text.builder;

/**
 * Starts a StringBuilder with the given text.
 */
public class StringBuilderFactory {

    public static StringBuilder create(String text) {
        return new StringBuilder(text);
    }
}
