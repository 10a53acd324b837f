/*
 * Maps 13 font names to int constants that run without a break from 2131230720 to 2131230732 in
 * name order; they are compile-time constants copied into each reader, and none equals a value in
 * DrawableIds, MiscIds or StringIds.
 */
package app.res;

public final class FontIds {
    public static final int font_muli = 2131230720;

    public static final int font_muli_compat = 2131230721;

    public static final int font_muli_extrabold = 2131230722;

    public static final int font_muli_light = 2131230723;

    public static final int font_muli_semibold = 2131230724;

    /**
     * The unprefixed muli_ names start at 2131230725, right after font_muli_semibold.
     */
    public static final int muli_extrabold = 2131230725;

    public static final int muli_extrabolditalic = 2131230726;

    public static final int muli_italic = 2131230727;

    public static final int muli_light = 2131230728;

    public static final int muli_lightitalic = 2131230729;

    public static final int muli_regular = 2131230730;

    public static final int muli_semibold = 2131230731;

    public static final int muli_semibolditalic = 2131230732;
}
