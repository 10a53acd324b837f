package com.torvonex.videoplayer.mxtransfer.ui.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.selected.ui.TargetUserAnimatorListener;

/**
 * A round target on the home screen (send or receive). It grows while the drag button is pulled
 * towards it, and a scale-and-fade animation picks it; at the end of that animation the
 * ScaleAnimationListener runs.
 */
public class TargetUserView extends AppCompatTextView {

    public interface ScaleAnimationListener {
        void onAnimationEnd();
    }

    public ScaleAnimationListener scaleAnimationListener;

    /**
     * True while the pick animation runs; a second start is ignored until it ends.
     */
    public boolean shouldAnimate;

    /**
     * Run by TargetUserAnimatorListener when the pick animation ends.
     */
    public Runnable animationListener = new Runnable() {
        @Override
        public void run() {
            if (scaleAnimationListener != null) {
                scaleAnimationListener.onAnimationEnd();
            }
        }
    };

    /**
     * Extra radius in pixels that a drag towards this target adds.
     */
    public int radius;

    public TargetUserView(Context context) {
        super(context);
    }

    public TargetUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TargetUserView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScaleAnimationListener(ScaleAnimationListener listener) {
        scaleAnimationListener = listener;
    }

    public void startScaleAnimation() {
        if (shouldAnimate) {
            return;
        }
        shouldAnimate = true;
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("scaleX", getScaleX(), 1.3f),
                PropertyValuesHolder.ofFloat("scaleY", getScaleY(), 1.3f),
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f));
        animator.setDuration(300);
        animator.addListener(new TargetUserAnimatorListener(this));
        animator.start();
    }

    /**
     * Grows the target by the dragged distance, up to half its size.
     */
    public void updateRadius(int radius) {
        int width = getWidth();
        if (width == 0) {
            return;
        }
        this.radius = Math.min(radius, width / 2);
        float scale = 1f + 2f * this.radius / width;
        setScaleX(scale);
        setScaleY(scale);
    }

    public void resetSize() {
        radius = 0;
        setScaleX(1f);
        setScaleY(1f);
    }
}
