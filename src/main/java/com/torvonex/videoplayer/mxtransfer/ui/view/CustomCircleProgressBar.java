/*
 * A ProgressBar drawn as a ring. onMeasure fits a square, at most twice circleRadius, into the
 * parent's specs and derives innerRadius from the stroke widths. onDraw moves the origin to the
 * center and draws the progress arc from progressStart, then a background arc for the rest of the
 * span up to progressEnd. It can also draw a bitmap inside the ring. The arc and bitmap rects are
 * built from innerRadius on the first draw and reused after that, and each setter asks for a
 * redraw.
 */
package com.torvonex.videoplayer.mxtransfer.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import app.res.ColorIds;
import app.res.DrawableIds;
import app.core.transfer.res.StyleableIds;

/**
 * 实现可以任意显示开始端以及结束端的圆弧ProgressBar
 * 会有两层圆弧，一层为progress弧段，一层为progress bg弧段。
 * 如果不想显示progress弧段，需要调用setCircleProgressShow(false)方法；
 * 如果想显示inner bitmap，需要调用setInnerBitmap(int resId)
 */

public class CustomCircleProgressBar extends ProgressBar {
    /**
     * Ring radius minus half the thicker stroke, so the stroke stays inside the view. It is set in
     * onMeasure and read by onDraw.
     */
    public int innerRadius;
    /**
     * Created on the first draw from the innerRadius in effect at that moment, then reused on
     * every later draw.
     */
    public RectF arcRect;
    public boolean circleShow = true;

    public static final int defaultInnerBmpRes = DrawableIds.white_ripple;
    public Bitmap innerBitmap;
    public Rect innerBmpRect;
    public Paint paint;
    public boolean hasInnerBmp;
    public int innerBmpRes;

    public CustomCircleProgressBar(Context context) {
        this(context, null);
    }

    public CustomCircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * circleRadius and the strokes are in px; progressStart and progressEnd are degrees in
     * Canvas.drawArc terms, where 0 is at three o'clock and angles grow clockwise.
     */
    public int circleRadius, progressBgStroke, progressStroke, progressStart, progressEnd, progressBgColor, progressColor;

    public CustomCircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableIds.CustomCircleProgressBar);
        // Dimensions fall back to dp values converted by dpToPx; for example 10 dp at density 2.0
        // gives 20 px.
        circleRadius = (int) typedArray.getDimension(StyleableIds.CustomCircleProgressBar_circleRadio, dpToPx(getContext(), 10));
        progressBgStroke = (int) typedArray.getDimension(StyleableIds.CustomCircleProgressBar_progressBgStroke, dpToPx(getContext(), 2));
        progressStroke = (int) typedArray.getDimension(StyleableIds.CustomCircleProgressBar_progressStroke, dpToPx(getContext(), 2));
        progressStart = typedArray.getInteger(StyleableIds.CustomCircleProgressBar_progressStart, 0);
        progressEnd = typedArray.getInteger(StyleableIds.CustomCircleProgressBar_progressEnd, 360);
        progressBgColor = typedArray.getColor(StyleableIds.CustomCircleProgressBar_progressBgColor, getResources().getColor(ColorIds.download_progress_bar_bg_color));
        progressColor = typedArray.getColor(StyleableIds.CustomCircleProgressBar_progressColor, getResources().getColor(ColorIds.download_progress_bar_color));
        hasInnerBmp = typedArray.getBoolean(StyleableIds.CustomCircleProgressBar_hasInnerBmp, false);
        innerBmpRes = typedArray.getResourceId(StyleableIds.CustomCircleProgressBar_innerBmp, defaultInnerBmpRes);
        typedArray.recycle();

        paint = new Paint();
        // The bitmap is decoded even when hasInnerBmp is false; onDraw draws it only when the flag
        // is set.
        innerBitmap = BitmapFactory.decodeResource(getResources(), innerBmpRes);
    }

    public void setInnerBitmap(int resId) {
        // Setting the flag is what makes onDraw draw the new bitmap.
        hasInnerBmp = true;
        innerBitmap = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    public void setInnerBitmap(Bitmap bitmap) {
        hasInnerBmp = true;
        innerBitmap = bitmap;
        invalidate();
    }

    public void setProgressColor(int resColor) {
        // The argument is a color resource id, not a color value.
        progressColor = getResources().getColor(resColor);
        invalidate();
    }

    /**
     * 是否显示除了内部PNG的progress画弧部分
     *
     * @param needShow 是否显示progress画弧部分，false的话不显示，包括progress和progressBg
     */
    public void setCircleProgressShow(boolean needShow) {
        circleShow = needShow;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The canvas is translated to the center, so the rects below are centered on (0,0).
        int cx = getWidth() / 2, cy = getHeight() / 2;
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        canvas.save();
        canvas.translate(cx, cy);
        if (circleShow) {
            paint.setColor(progressColor);
            paint.setStrokeWidth(progressStroke);
            // Sweep in degrees for progress/max; for example progress 25 of max 100 gives 90.
            int arcProgress = (int) (360 * (getProgress() * 1.0f / getMax()));
            int totalProgressDegree = progressEnd - progressStart;
            // With start 0, end 270 and progress 50 of 100, the sweep is 180, which fits: the
            // progress arc covers 0 to 180 and the background arc covers 180 to 270. At progress
            // 90 the sweep would be 324, so the else branch draws the whole 270-degree span in the
            // progress color.
            if (arcProgress <= totalProgressDegree) {
                if (arcRect == null) {
                    arcRect = new RectF(-innerRadius, -innerRadius, innerRadius, innerRadius);
                }
                canvas.drawArc(arcRect, progressStart, arcProgress, false, paint);
                paint.setColor(progressBgColor);
                paint.setStrokeWidth(progressBgStroke);
                canvas.drawArc(arcRect, progressStart + arcProgress, progressEnd - progressStart - arcProgress, false, paint);
            } else {
                if (arcRect == null) {
                    arcRect = new RectF(-innerRadius, -innerRadius, innerRadius, innerRadius);
                }
                canvas.drawArc(arcRect, progressStart, totalProgressDegree, false, paint);
            }
        }
        if (hasInnerBmp && this.innerBitmap != null) {
            if (innerBmpRect == null) {
                // Inset 8 px on each side inside the arc radius; innerRadius 18 gives a 20×20 box
                // centered on the origin.
                innerBmpRect = new Rect(-innerRadius + 8, -innerRadius + 8, innerRadius - 8, innerRadius - 8);
            }
            // A null source rect scales the whole bitmap into innerBmpRect.
            canvas.drawBitmap(innerBitmap, null, innerBmpRect, paint);
        }
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int chosenWidth, chosenHeight;

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        // Even an exact size is capped at the ring's diameter. AT_MOST takes the smaller of the
        // two sizes, and UNSPECIFIED uses the diameter.
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            chosenWidth = Math.min(widthSpecSize, circleRadius * 2);
        } else {
            int defaultWidth = circleRadius * 2;
            if (widthSpecMode == MeasureSpec.AT_MOST) {
                chosenWidth = Math.min(defaultWidth, widthSpecSize);
            } else {
                chosenWidth = defaultWidth;
            }
        }

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        if (heightSpecMode == MeasureSpec.EXACTLY) {
            chosenHeight = Math.min(heightSpecSize, circleRadius * 2);
        } else {
            int defaultHeight = circleRadius * 2;
            if (heightSpecMode == MeasureSpec.AT_MOST) {
                chosenHeight = Math.min(defaultHeight, heightSpecSize);
            } else {
                chosenHeight = defaultHeight;
            }
        }

        // The view is a square of the smaller side, and circleRadius shrinks to fit it, a change
        // that stays in the field. For example, radius 20, strokes 4 and 2, AT_MOST 30 wide and
        // 100 high: the square is 30, circleRadius becomes 15 and innerRadius becomes 13.
        int chosenActualSize = Math.min(chosenWidth, chosenHeight);
        if (circleRadius > chosenActualSize / 2) {
            circleRadius = chosenActualSize / 2;
        }
        innerRadius = circleRadius - (Math.max(progressBgStroke, progressStroke) / 2);
        setMeasuredDimension(chosenActualSize, chosenActualSize);
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 rounds positive values to the nearest pixel; 2 dp at density 2.75 gives 5.5 +
        // 0.5, which is 6.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }
}
