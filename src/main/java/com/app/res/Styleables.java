/*
 * Re-exports the ColoredButton attribute set and its six attribute indexes from app.res.R as
 * constants of com.app.res, so code reading styled attributes can refer to them here.
 */
package com.app.res;

import app.res.R;

/**
 * Mirrors the styleables of R.styleable under the same names, as app.res.ViewIds does for R.id.
 */
public final class Styleables {

    /**
     * The array passed to obtainStyledAttributes; each ColoredButton_* int below is a position in
     * the TypedArray that call returns.
     */
    public static final int[] ColoredButton = R.styleable.ColoredButton;

    public static final int ColoredButton_overlay = R.styleable.ColoredButton_overlay;

    public static final int ColoredButton_shape = R.styleable.ColoredButton_shape;

    public static final int ColoredButton_tintOverlayDefault = R.styleable.ColoredButton_tintOverlayDefault;

    public static final int ColoredButton_tintOverlayPressed = R.styleable.ColoredButton_tintOverlayPressed;

    public static final int ColoredButton_tintShapeDefault = R.styleable.ColoredButton_tintShapeDefault;

    public static final int ColoredButton_tintShapePressed = R.styleable.ColoredButton_tintShapePressed;
}
