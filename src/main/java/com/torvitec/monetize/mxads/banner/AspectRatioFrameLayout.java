/*
 * Measures its children normally. Then, when a ratio is set and the mode is not 3, it compares
 * that ratio with the measured one. If they differ by more than 1%, it changes one dimension
 * according to the resize mode and measures again with exact sizes. The setters request a new
 * layout only when a value actually changes.
 */
package com.torvitec.monetize.mxads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Layout that resizes itself to match a specified aspect ratio.
 */
public final class AspectRatioFrameLayout extends FrameLayout {
    /**
     * Allowed relative gap between the set ratio and the measured ratio; 0.01 is 1%.
     */
    private static final float MAX_ASPECT_RATIO_DEFORMATION_FRACTION = 0.01f;
    public int resizeMode = 0;

    public float videoAspectRatio;

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getResizeMode() {
        return resizeMode;
    }


    public float getVideoAspectRatio() {
        return videoAspectRatio;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // mode 3: keep the measured size
        if (resizeMode == 3) return;

        // A zero or negative ratio leaves the first measurement in place.
        if (videoAspectRatio <= 0) {
            // Aspect ratio not set.
            return;
        }

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        float viewAspectRatio = (float) width / height;
        // Example: 1000x500 gives a view ratio of 2.0; with a ratio of 16/9 (about 1.778) the
        // deformation is about -0.111, well past 1%.
        float aspectDeformation = videoAspectRatio / viewAspectRatio - 1;
        if (Math.abs(aspectDeformation) <= MAX_ASPECT_RATIO_DEFORMATION_FRACTION) {
            // We're within the allowed tolerance.
            return;
        }

        // Continuing the example: fit (mode 0) sets width to 500*1.778, about 888, and keeps
        // height 500; zoom (mode 4) keeps width 1000 and sets height to about 562; modes 1 and 2
        // always keep width or height respectively.
        switch (resizeMode) {
            case 1: // fixed width
                height = (int) (width / videoAspectRatio);
                break;
            case 2: // fixed height
                width = (int) (height * videoAspectRatio);
                break;
            case 4: // zoom
                if (aspectDeformation > 0) {
                    width = (int) (height * videoAspectRatio);
                } else {
                    height = (int) (width / videoAspectRatio);
                }
                break;
            case 0: // fit
            default:
                if (aspectDeformation > 0) {
                    height = (int) (width / videoAspectRatio);
                } else {
                    width = (int) (height * videoAspectRatio);
                }
                break;
        }

        // Measuring again with EXACTLY specs makes the children lay out at the adjusted size, not
        // at the first one.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * Skips requestLayout when the ratio is unchanged, avoiding extra layout passes.
     */
    public void setAspectRatio(float widthHeightRatio) {
        if (videoAspectRatio != widthHeightRatio) {
            videoAspectRatio = widthHeightRatio;
            requestLayout();
        }
    }

    public void setResizeMode(int resizeMode) {
        if (this.resizeMode != resizeMode) {
            this.resizeMode = resizeMode;
            requestLayout();
        }
    }
}
