/*
 * Gives each colour resource of R.color a second name in this class. Every field is a public
 * static final int that holds the same id as the R.color entry of the same name. A field holds a
 * resource id, not a colour, so it still has to go through Resources or ContextCompat.getColor to
 * become an ARGB value.
 */
package app.res;

/**
 * Mirrors the colour ids of R.color under the same names, in the style of ViewIds.
 */
public final class ColorIds {

    /**
     * Entries are in alphabetical order and each name matches its R.color name, so a field can be
     * found from the R name alone.
     */
    public static final int dark_sky_blue = R.color.dark_sky_blue;

    public static final int download_progress_bar_bg_color = R.color.download_progress_bar_bg_color;

    public static final int download_progress_bar_color = R.color.download_progress_bar_color;

    /**
     * The mxskin__ names keep their double underscores exactly as in R.color. Renaming a field
     * here changes only what callers write; the value still follows the right-hand side.
     */
    public static final int mxskin__choose_folder_path_btn__dark = R.color.mxskin__choose_folder_path_btn__dark;

    public static final int mxskin__color_activity_background__light = R.color.mxskin__color_activity_background__light;

    public static final int mxskin__invite_title_bg__dark = R.color.mxskin__invite_title_bg__dark;

    public static final int mxskin__invite_title_bg__light = R.color.mxskin__invite_title_bg__light;

    public static final int mxskin__mx_title_text_color__light = R.color.mxskin__mx_title_text_color__light;

    public static final int mxskin__transfer_bar_text_color__light = R.color.mxskin__transfer_bar_text_color__light;

    /**
     * This name is spelled as in R.color. The right-hand side must name an existing R.color entry
     * or the class does not compile.
     */
    public static final int permisson_allow_disable = R.color.permisson_allow_disable;

    public static final int possible_result_points = R.color.possible_result_points;

    public static final int result_view = R.color.result_view;

    public static final int status_text = R.color.status_text;

    public static final int transfer_bar_total_size_background = R.color.transfer_bar_total_size_background;

    public static final int transfer_pb_background = R.color.transfer_pb_background;

    public static final int transfer_success_background = R.color.transfer_success_background;

    public static final int transparent_end_white = R.color.transparent_end_white;

    public static final int transparent_start_white = R.color.transparent_start_white;

    public static final int transparent_white = R.color.transparent_white;

    public static final int viewfinder_laser = R.color.viewfinder_laser;

    public static final int viewfinder_mask = R.color.viewfinder_mask;

    public static final int white = R.color.white;
}
