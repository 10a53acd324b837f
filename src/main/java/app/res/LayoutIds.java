package app.res;

/**
 * Mirrors the layout ids of R.layout under the same names, in the style of ViewIds, holding only
 * the names that the built code reads.
 */
public final class LayoutIds {

    public static final int capture = R.layout.capture;
}
