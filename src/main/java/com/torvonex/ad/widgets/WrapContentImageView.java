/*
 * Sizes the image view so its height follows the drawable's aspect ratio at the given width; it
 * falls back to the normal measure when there is no drawable, when the height is fixed, or when
 * the drawable has no positive intrinsic size.
 */
package com.torvonex.ad.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class WrapContentImageView extends AppCompatImageView {

    public WrapContentImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        if (d == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int dh = d.getIntrinsicHeight();
        int dw = d.getIntrinsicWidth();
        // Drawables with no intrinsic size report -1; this guard also keeps dw from being 0 in the
        // division below.
        if (dh < 1 || dw < 1) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // 非exactly情况下设置宽度为指定值
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer math truncates: width 300 with a 400x200 drawable gives 300 * 200 / 400 = 150.
        int height = width * dh / dw;

        setMeasuredDimension(width, height);
    }
}
