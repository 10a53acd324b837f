/*
 * Draws count concentric circles from the view's centre, each growing from radius 0 to half the
 * shorter side while its alpha falls from 255 to 0. A shared phase spaces the rings evenly in
 * time. One endlessly repeating 3-second animator sweeps that phase from 0 to 1, and each frame
 * stores it and redraws. Nothing moves until start is called, and detaching the view cancels the
 * animator.
 */
package com.torvonex.videoplayer.mxtransfer.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Rings that spread from the centre, as on a radar: count rings, filled or as outlines, in one
 * colour, fading as they grow.
 */
public class RadarLayout extends FrameLayout {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int count = 1;
    public boolean useRing;
    public float phase;
    public ValueAnimator animator;

    public RadarLayout(Context context) {
        this(context, null);
    }

    public RadarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default, and without this no ring would be drawn.
        setWillNotDraw(false);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setUseRing(boolean useRing) {
        this.useRing = useRing;
        paint.setStyle(useRing ? Paint.Style.STROKE : Paint.Style.FILL);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void start() {
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            // Cleared so that start can build a new animator after the view is attached again.
            animator = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        int color = paint.getColor();
        for (int i = 0; i < count; i++) {
            // Each ring is offset by i/count of a cycle and wraps at 1. With count 3 and phase 0.5
            // the fractions are 0.5, 0.83 and 0.17, so the radii are half, most and a sixth of
            // maxRadius.
            float fraction = (phase + (float) i / count) % 1f;
            paint.setAlpha((int) (255 * (1f - fraction)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * fraction, paint);
        }
        // setAlpha changed the paint's colour, so the original colour, alpha included, is put back
        // for the next frame.
        paint.setColor(color);
    }
}
