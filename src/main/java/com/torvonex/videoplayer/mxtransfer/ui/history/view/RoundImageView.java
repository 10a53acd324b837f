/*
 * An image view that clips its drawing to a rectangle with rounded corners. onLayout records the
 * view size, onDraw builds the rounded outline from that size and the radius, and setRoundRadius
 * changes the radius and requests a redraw.
 */
package com.torvonex.videoplayer.mxtransfer.ui.history.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.util.TransferUtils;

public class RoundImageView extends AppCompatImageView {

    public int roundRadius = 2;
    public float viewWidth;
    public float viewHeight;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // The default of 2 is treated as dp and converted to pixels once, here.
        roundRadius = TransferUtils.dpToPx(getContext(), roundRadius);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Clipping is skipped until onLayout has stored a size at least as large as the radius.
        // For a 100x50 px view with radius 4, the edges run from 4 to 96 and from 4 to 46, and
        // each corner curves with the corner point as its control.
        if (viewWidth >= roundRadius && viewHeight > roundRadius) {
            Path path = new Path();
            path.moveTo(roundRadius, 0);
            path.lineTo(viewWidth - roundRadius, 0);
            path.quadTo(viewWidth, 0, viewWidth, roundRadius);
            path.lineTo(viewWidth, viewHeight - roundRadius);
            path.quadTo(viewWidth, viewHeight, viewWidth - roundRadius, viewHeight);
            path.lineTo(roundRadius, viewHeight);
            path.quadTo(0, viewHeight, 0, viewHeight - roundRadius);
            path.lineTo(0, roundRadius);
            path.quadTo(0, 0, roundRadius, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    /**
     * Takes pixels as given, unlike the constructor default, which is converted from dp.
     */
    public void setRoundRadius(int roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }
}
