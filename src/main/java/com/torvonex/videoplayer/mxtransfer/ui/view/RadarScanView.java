/*
 * Draws a square radar graphic: a shaded sector whose size and rotation follow sweepAngle, with
 * two concentric rings drawn over it. onMeasure forces the height to equal the measured width, so
 * onDraw can use width / 2 as the centre on both axes. animHandler drives the motion. Each message
 * with what 1 advances sweepAngle, requests a redraw and queues the next tick while stopped is
 * false. Something must send the first message 1 to start the loop.
 */
package com.torvonex.videoplayer.mxtransfer.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import app.res.ColorIds;

public class RadarScanView extends View {

    /**
     * Checked only when a tick is about to reschedule itself. Setting it to true lets an already
     * queued tick run once more, and after that no tick follows.
     */
    public boolean stopped = false;

    public int ringColor = Color.BLACK;        //雷达动画圆环的颜色
    public int outlineColor = Color.BLACK;     //雷达边框的颜色
    public int fillColor = Color.WHITE;        //雷达开始下的起始颜色
    public int gradientStartColor = Color.WHITE;       //颜色渐变开始的颜色
    public int gradientEndColor = Color.TRANSPARENT;   //颜色渐变结束的颜色

    public Paint ringPaint;                    //雷达波的画笔
    public Paint sweepPaint;                   //雷达图的画笔
    public Paint outlinePaint;                 //边框的画笔
    public RectF bounds;                       //雷达画笔需要绘制的区域

    /**
     * Kept between 0 and 360 by animHandler. At 0 the sector has no width.
     */
    public int sweepAngle;                     //雷达扇形旋转的角度值

    public RadarScanView(Context context) {
        this(context, null);
    }

    public RadarScanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringColor = context.getResources().getColor(ColorIds.transparent_white);
        fillColor = context.getResources().getColor(ColorIds.transparent_white);
        outlineColor = context.getResources().getColor(ColorIds.transparent_white);
        gradientStartColor = context.getResources().getColor(ColorIds.transparent_start_white);
        gradientEndColor = context.getResources().getColor(ColorIds.transparent_end_white);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2);

        sweepPaint.setColor(fillColor);
        sweepPaint.setStyle(Paint.Style.FILL);

        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setColor(outlineColor);
        outlinePaint.setStrokeWidth(2);

        bounds = new RectF();
    }


    @Override
    public void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        bounds.set(0, 0, width, height);

        // The gradient is rebuilt every frame from the two gradient colours and replaces the flat
        // fill colour on sweepPaint. Using width / 2 as the y centre relies on the square size set
        // in onMeasure.
        SweepGradient sweepGradient = new SweepGradient(width / 2, width / 2, gradientStartColor, gradientEndColor);
        sweepPaint.setShader(sweepGradient);

        canvas.save();
        // Rotating by sweepAngle before drawing an arc of sweepAngle degrees moves the wedge's
        // start as well as widening it. At 90 the canvas turns 90 degrees and a 90 degree wedge is
        // drawn from there. save/restore keeps the rotation off the rings.
        canvas.rotate(sweepAngle, width / 2, height / 2);
        canvas.drawArc(bounds, 0, sweepAngle, true, sweepPaint);
        canvas.restore();

        //绘制同心圆
        ringPaint.setColor(getResources().getColor(ColorIds.transparent_start_white));
        // Ring colours are re-read from resources every frame, overriding the ringColor set in the
        // constructor. Integer math gives an inner radius of two thirds of the outer: width 300
        // gives radii 100 and 150.
        canvas.drawCircle(width/2, height/2, width / 2 * 2 / 3, ringPaint);
        ringPaint.setColor(getResources().getColor(ColorIds.transparent_end_white));
        canvas.drawCircle(width/2, height/2, width / 2, ringPaint);
    }

    /**
     * 设置view的高度
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = getMeasuredWidth();
        setMeasuredDimension(size, size);
    }

    /**
     * Handler() with no looper binds to the thread that creates the view. postInvalidate lets the
     * redraw request come from any thread.
     */
    public Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Moving 4 degrees every 50 ms reaches 360 after 90 ticks. The next tick makes
                // 364, which resets to 0, so one cycle is 91 ticks, about 4.5 seconds.
                sweepAngle += 4;
                if (sweepAngle > 360) {
                    sweepAngle = 0;
                }
                postInvalidate();
                if (!stopped) {
                    sendEmptyMessageDelayed(1, 50);
                }
            }
        }
    };
}
