package app.res;

/**
 * Mirrors the dimension ids of R.dimen under the same names, in the style of ViewIds.
 */
public final class Dimens {

    public static final int dp_100 = R.dimen.dp_100;

    public static final int dp_118 = R.dimen.dp_118;

    public static final int dp_16 = R.dimen.dp_16;

    public static final int dp_20 = R.dimen.dp_20;

    public static final int dp_40 = R.dimen.dp_40;

    public static final int dp_6 = R.dimen.dp_6;

    public static final int dp_60 = R.dimen.dp_60;

    public static final int dp_88 = R.dimen.dp_88;

    public static final int sp_14 = R.dimen.sp_14;

    public static final int sp_18 = R.dimen.sp_18;

    public static final int status_bar_height = R.dimen.status_bar_height;
}
