package app.res;

/**
 * Mirrors the style ids of R.style under the same names, in the style of ViewIds, holding only
 * the names that the built code reads.
 */
public final class Styles {

    public static final int DialogTheme = R.style.DialogTheme;
}
