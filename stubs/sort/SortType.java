package sort;

/**
 * Stand-in for the ad library's log level (not served): LeadGenManager reads SortType.DEFAULT
 * where the library logged a failed advertising id look-up; it logs nothing.
 */
public final class SortType {
    public static final SortTypeValue DEFAULT = new SortTypeValue();

    public static final class SortTypeValue {
    }
}
