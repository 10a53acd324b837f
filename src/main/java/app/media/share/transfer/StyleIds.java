package app.media.share.transfer;

import app.res.R;

/**
 * Mirrors the styles of R.style under the same names.
 */
public final class StyleIds {
    public static final int DialogTheme = R.style.DialogTheme;
}
