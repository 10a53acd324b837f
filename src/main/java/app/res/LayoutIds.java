package app.res;

/**
 * Mirrors the layout ids of R.layout under the same names, in the style of ViewIds, holding only
 * the names that the built code reads.
 */
public final class LayoutIds {

    public static final int capture = R.layout.capture;

    public static final int dialog_cover_custom_layout = R.layout.dialog_cover_custom_layout;

    public static final int fragment_connect_manual = R.layout.fragment_connect_manual;

    public static final int fragment_connectting = R.layout.fragment_connectting;

    public static final int other_connect_got_it = R.layout.other_connect_got_it;
}
