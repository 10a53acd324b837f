package app.base.style;

import app.res.R;

/**
 * Mirrors the styleables of R.styleable under the same names.
 */
public final class Styleables {
    public static final int[] MXStatusBar = R.styleable.MXStatusBar;

    public static final int MXStatusBar_colorStatusBarPrimaryDark = R.styleable.MXStatusBar_colorStatusBarPrimaryDark;
}
