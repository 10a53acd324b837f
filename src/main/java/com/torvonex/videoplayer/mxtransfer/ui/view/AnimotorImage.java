/*
 * An image view that shows a loader drawable and owns an endless rotation animator that spins the
 * view. stopRotation ends the spin and returns the view upright, but only when state is 1.
 * onMeasure keeps the measured size in float fields.
 */
package com.torvonex.videoplayer.mxtransfer.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import app.res.DrawableIds;
import app.core.transfer.res.StyleableIds;

public class AnimotorImage extends AppCompatImageView {
    // 旋转动画
    public ObjectAnimator rotationAnimator;
    /**
     * stopRotation acts only when this is 1; the constructor and stopRotation both set it to 3.
     */
    public int state;
    public Paint paint;

    public float measuredWidth;
    public float measuredHeight;

    public AnimotorImage(Context context) {
        this(context, null);
    }

    public AnimotorImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimotorImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.AnimotorImage);
        int bgColor = typedArray.getColor(StyleableIds.AnimotorImage_bgColor, 0xFFFFFFFF);
        typedArray.recycle();

        paint = new Paint();
        paint.setColor(0xFFFFFFFF);
        paint.setAntiAlias(true);
        state = 3;
        setImageResource(DrawableIds.icn_loader);
        // Animates the view's rotation property from 0 to 360 degrees in 800 ms at constant speed,
        // restarting from 0 each cycle, so the view turns once per 800 ms without end.
        rotationAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
        rotationAnimator.setDuration(800);
        rotationAnimator.setInterpolator(new LinearInterpolator());  // 设置插值器
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);     // 无限重复
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
    }

    /*
        暂停动画
     */
    public void stopRotation() {
        if (state == 1) {
            // end() jumps the animator to its end value, and the short 5 ms animation then brings
            // rotation back to 0 so the icon rests upright.
            rotationAnimator.end();
            this.animate().rotation(0).setDuration(5).start();
            state = 3;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Read after super.onMeasure has set the measured dimensions, so these fields follow every
        // measure pass.
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }
}
