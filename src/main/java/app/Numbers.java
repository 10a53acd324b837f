package app;

/**
 * Number helpers for text.
 */
public class Numbers {

    /**
     * Value of the run of digits that starts at start and ends at end or at the first non-digit.
     */
    public static long parseDigits(String s, int start, int end) {
        long value = 0;
        for (int i = start; i < end; i++) {
            char ch = s.charAt(i);
            if (ch < '0' || '9' < ch) {
                break;
            }
            value = value * 10 + (ch - '0');
        }
        return value;
    }
}
