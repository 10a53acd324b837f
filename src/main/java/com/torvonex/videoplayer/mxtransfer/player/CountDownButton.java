/*
 * An image view that draws an arc starting at the top of the view and growing clockwise while a
 * countdown runs, then notifies a listener when the circle closes. A CountDownTimer ticks every
 * strokeTime ms and posts message 999 to a handler. Each message handled while started adds 2
 * degrees and redraws. At 360 degrees the handler stops the timer and calls onTimeOver. start()
 * resets the angle and begins counting; stop() cancels the count and clears the arc.
 */
package com.torvonex.videoplayer.mxtransfer.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CountDownButton extends AppCompatImageView {

    public Context context;
    public int sweepAngle = 0; // 线条从上顶部开始绘制的角度
    public float drawWidth; // 减去了线条间距，所以值比控件宽度要小
    public float drawHeight; // 减去了线条间距，所以值比控件高度要小
    public Paint paint;
    public float strokeInset = 5f;   // 线条离图形有一定的距离
    /**
     * Ticks advance the arc only while the state is STATE_STARTED, so tick messages already queued
     * when stop() runs have no effect.
     */
    public TimerState state = TimerState.STATE_STOPPED;

    public OnTimeOverListener timeOverListener;

    /**
     * Called on the handler's thread once the arc reaches a full circle.
     */
    public interface OnTimeOverListener {
        void onTimeOver();
    }

    public void setTimeOverListener(OnTimeOverListener listener) {
        this.timeOverListener = listener;
    }


    public enum TimerState{
        STATE_STARTED,
        STATE_STOPPED;
    }

    public TimerState getState() {
        return state;
    }

    /**
     * 线条每次绘制的时间
     */
    public long strokeTime = 50;

    /**
     * 驱动线条绘制的倒计时器
     */
    public CountDownTimer countDownTimer;

    /**
     * 在主线程处理计时消息并刷新绘制
     */
    public Handler handler;


    /**
     * 线条一次绘制的时长
     */
    public long totalDuration = 19000;

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        // Binds to the looper of the thread that constructs the view, so invalidate() runs on that
        // thread.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == 999){
                    if(state == TimerState.STATE_STARTED) {
                        sweepAngle += 2; // 每次绘制两度，共绘制180次。数字越大，这个画线的速度越快
                        invalidate();
                        // At 50 ms per tick, 180 ticks close the circle after about 9000 ms, well
                        // before the 19000 ms timer ends, so cancel() stops the remaining ticks.
                        if (sweepAngle >= 360){
                            state = TimerState.STATE_STOPPED;
                            countDownTimer.cancel();
                            timeOverListener.onTimeOver();
                        }
                    }
                }
            }
        };
        // Built once from the field values at construction, so later changes to totalDuration or
        // strokeTime do not affect this timer.
        countDownTimer = new CountDownTimer(totalDuration, strokeTime) {
            @Override
            public void onTick(long millisUntilFinished) {
                Message message = Message.obtain();
                message.what = 999;
                message.obj = millisUntilFinished;
                handler.sendMessage(message);
            }

            @Override
            public void onFinish() {
                handler.sendEmptyMessage(998);
            }
        };
    }

    /**
     * Starts the arc from the top; the listener hears onTimeOver when it closes.
     */
    public void start() {
        // Restarting mid-run also begins again from the top, since CountDownTimer.start() restarts
        // its countdown.
        sweepAngle = 0;
        state = TimerState.STATE_STARTED;
        countDownTimer.start();
    }

    /**
     * Stops a running countdown and clears the arc.
     */
    public void stop() {
        // The state is set before cancelling so that any tick message still in the queue is
        // ignored.
        state = TimerState.STATE_STOPPED;
        countDownTimer.cancel();
        sweepAngle = 0;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWidth = getWidth() - strokeInset;
        drawHeight = getHeight() - strokeInset;

        // The arc's bounds run from strokeInset to the view size minus strokeInset: a 100x100 view
        // gives RectF(5, 5, 95, 95), and -90 puts the start at the top.
        canvas.drawArc(new RectF(strokeInset, strokeInset, drawWidth, drawHeight), -90, sweepAngle, false, paint);
    }
}
