package app.base.transfer.module;

import app.res.R;

/**
 * Mirrors the styles of R.style under the same names.
 */
public final class ThemeIds {
    public static final int DialogTheme = R.style.DialogTheme;
}
