package la;

/**
 * Stand-in for the ad library's log switch (not served): the ad screens touch
 * SortType.Companion where the library logged; it logs nothing.
 */
public final class SortType {
    public static final Companion Companion = new Companion();

    public static final class Companion {
    }
}
