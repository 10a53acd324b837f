package app.res;

/**
 * Mirrors the colour ids of R.color under the same names, in the style of ViewIds, holding only
 * the names that the built code reads.
 */
public final class ColorIds {

    public static final int possible_result_points = R.color.possible_result_points;

    public static final int result_view = R.color.result_view;

    public static final int status_text = R.color.status_text;

    public static final int viewfinder_laser = R.color.viewfinder_laser;

    public static final int viewfinder_mask = R.color.viewfinder_mask;
}
