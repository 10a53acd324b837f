/*
 * Clips an ImageView's drawing to a rounded-corner path, using a radius and an orientation read
 * from XML attributes. onLayout caches the current size, and onDraw picks a shape from it. All
 * four corners are rounded when both sides are at least twice the radius; otherwise the two
 * corners on the side chosen by orientation are rounded, and nothing is clipped when neither side
 * fits. ImageView then draws the image inside whatever clip was applied.
 */
package com.torvonex.videoplayer.mxtransfer.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import app.core.transfer.res.StyleableIds;

/**
 * 圆角矩形的ImageView。支持四个角同时圆角，或只在上、下、左、右一侧圆角。
 *
 * 可以设置圆角的半径和圆角的方向
 *
 */
@SuppressLint("AppCompatCustomView")
public class RoundAngleImageView extends ImageView {
    /**
     * Pixel radius from the radius attribute, 0 when absent.
     */
    public int cornerRadius;
    public int viewWidth, viewHeight; //实际控件大小
    public Path clipPath;
    /**
     * Used only when one side is shorter than twice the radius: 1 rounds the left corners, 2 the
     * top, 3 the right and 4 the bottom. Any other value leaves the view unclipped in that case.
     */
    public int orientation = 0;

    public RoundAngleImageView(Context context) {
        this(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Canvas.clipPath is not supported on hardware-accelerated canvases before API 18, so
        // older devices render this view in software.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // 解析自定义组件属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.RoundAngleImageView);
        // 圆角大小，默认0
        cornerRadius = typedArray.getDimensionPixelOffset(StyleableIds.RoundAngleImageView_radius, 0);
        orientation = typedArray.getInt(StyleableIds.RoundAngleImageView_round_angle_orientation, 0);
        // TypedArray objects are pooled by the framework and must be recycled once read.
        typedArray.recycle();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // 获取控件的宽高
        viewWidth = getWidth();
        // onDraw reads these cached sizes, so both are 0 until the first layout.
        viewHeight = getHeight();

    }

    @Override
    public void onDraw(Canvas canvas) {
        // With radius 20, a 100 × 60 view takes this branch and a 100 × 30 view takes the next. A
        // 30 × 30 view takes none of them and draws unclipped.
        if(viewWidth >= cornerRadius * 2 && viewHeight >= cornerRadius * 2) {
            if (clipPath == null) {
                clipPath = new Path();
            }
            // The path object is kept between frames and reset each time, so shapes do not
            // accumulate.
            clipPath.reset();
            clipPath.moveTo(cornerRadius, 0);

            // 利用二次贝塞尔函数Path.quadTo(x0, y0, x1, y1), 分别是控制点和结束点的坐标。
            clipPath.lineTo(viewWidth - cornerRadius, 0);
            // Each quadTo uses the corner point as its control point. The edge bends through a
            // curve that joins the next edge cornerRadius away from the corner.
            clipPath.quadTo(viewWidth, 0, viewWidth, cornerRadius);

            clipPath.lineTo(viewWidth, viewHeight - cornerRadius);
            clipPath.quadTo(viewWidth, viewHeight, viewWidth - cornerRadius, viewHeight);

            clipPath.lineTo(cornerRadius, viewHeight);
            clipPath.quadTo(0, viewHeight, 0, viewHeight - cornerRadius);

            clipPath.lineTo(0, cornerRadius);
            clipPath.quadTo(0, 0, cornerRadius, 0);

            canvas.clipPath(clipPath);
        } else if(viewWidth >= cornerRadius * 2) {
            if (clipPath == null) {
                clipPath = new Path();
            }
            clipPath.reset();
            // Height is below twice the radius here, so only the top pair or the bottom pair of
            // corners is rounded, across the width.
            if(orientation == 2) {
                //圆角在上面
                clipPath.moveTo(cornerRadius, 0);
                clipPath.lineTo(viewWidth - cornerRadius, 0);
                clipPath.quadTo(viewWidth, 0, viewWidth, cornerRadius);
                clipPath.lineTo(viewWidth, viewHeight);
                //左下角和右下角为直角
                clipPath.lineTo(0, viewHeight);
                //圆角在左上角
                clipPath.lineTo(0, cornerRadius);
                clipPath.quadTo(0, 0, cornerRadius, 0);
            } else if(orientation == 4) {
                //左上角和右上角为直角
                clipPath.moveTo(0, 0);
                clipPath.lineTo(viewWidth, 0);
                clipPath.lineTo(viewWidth, viewHeight - cornerRadius);
                clipPath.quadTo(viewWidth, viewHeight, viewWidth - cornerRadius, viewHeight);
                clipPath.lineTo(cornerRadius, viewHeight);
                clipPath.quadTo(0, viewHeight, 0, viewHeight - cornerRadius);
                clipPath.lineTo(0, 0);
            }

            // For any orientation other than 2 or 4 the path stays empty after reset. Clipping to
            // an empty path would hide the whole image, so the clip is skipped and the image is
            // drawn uncut.
            if (!clipPath.isEmpty()) {
                canvas.clipPath(clipPath);
            }
        } else if(viewHeight >= cornerRadius * 2) {
            if (clipPath == null) {
                clipPath = new Path();
            }
            clipPath.reset();
            // Width is below twice the radius here, so only the left pair or the right pair of
            // corners is rounded, down the height.
            if(orientation == 1) {
                //圆角在左上角和左下角
                clipPath.moveTo(cornerRadius, 0);
                //右上角和右下角是直角
                clipPath.lineTo(viewWidth, 0);
                clipPath.lineTo(viewWidth, viewHeight);
                clipPath.lineTo(cornerRadius, viewHeight);
                clipPath.quadTo(0, viewHeight, 0, viewHeight - cornerRadius);
                clipPath.lineTo(0, cornerRadius);
                clipPath.quadTo(0, 0, cornerRadius, 0);
            } else if(orientation == 3) {
                //圆角在右上角和右下角
                clipPath.moveTo(0, 0);
                //左上角是直角，
                clipPath.lineTo(viewWidth - cornerRadius, 0);
                clipPath.quadTo(viewWidth, 0, viewWidth, cornerRadius);
                clipPath.lineTo(viewWidth, viewHeight - cornerRadius);
                clipPath.quadTo(viewWidth, viewHeight, viewWidth - cornerRadius, viewHeight);
                //左下角是直角
                clipPath.lineTo(0, viewHeight);
                clipPath.lineTo(0, 0);
            }

            // Same guard as above, for orientations other than 1 and 3.
            if (!clipPath.isEmpty()) {
                canvas.clipPath(clipPath);
            }
        }

        // Runs after any clip is set, so the image is cut to the path.
        super.onDraw(canvas);
    }
}
