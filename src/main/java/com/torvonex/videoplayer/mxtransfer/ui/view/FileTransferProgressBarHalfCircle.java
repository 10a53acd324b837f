/*
 * A bar with rounded ends that shows transfer progress. It draws a background round rect, a fill
 * round rect whose width follows a percentage, centered text, and an optional status icon to the
 * left of the text. initView creates the paints and rect objects. setProgressPercent and
 * onSizeChanged size the fill rect from outerRect, while onDraw rebuilds the background, outer and
 * inner rects from the current size on every frame. progressText, statusIcon and iconEnabled are
 * public fields that onDraw reads directly.
 */
package com.torvonex.videoplayer.mxtransfer.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import app.res.ColorIds;
import app.res.DrawableIds;
import app.theme.ThemeManager;

public class FileTransferProgressBarHalfCircle extends View {
    public String progressText = "";

    /**
     * Static, so all instances share them; each onDraw overwrites them with that view's own size.
     */
    public static int viewWidth;
    public static int viewHeight;
    /**
     * initView converts these from dp and then sets both to 0, so the rects span the full width.
     */
    public int paddingLeft = 9;
    public int paddingRight = 9;

    public int strokeColor;
    public int textSize = 14;
    public Paint strokePaint = null;
    public Paint bgPaint = null;
    public Paint totalBgPaint = null;
    public Paint successPaint = null;
    public Paint textPaint = null;


    public RectF innerRect = null;
    public RectF outerRect = null;
    public RectF progressRect = null;
    public RectF backgroundRect = null;

    private int progressPercent;

    /**
     * Corner radius in px used for both the background and the fill round rect.
     */
    public int cornerRadius = 200;

    public Bitmap statusIcon;

    public Bitmap alertIcon;
    public Bitmap checkIcon;
    /**
     * When true, onDraw needs statusIcon to be set.
     */
    public boolean iconEnabled = false;

    public FileTransferProgressBarHalfCircle(Context context) {
        super(context);

        initView();
    }

    /**
     * Uses outerRect from the last onDraw, size change or restore; a percent set before the view
     * has its size is laid out again by onSizeChanged. Example: 300 px wide at 40 percent gives
     * 120. A percent over 100 is ignored and the previous fill is kept.
     */
    public void setProgressPercent(int percent) {
        // Width is cast to int before scaling, and the division is integer division, so 33 percent
        // of 250 gives 82.
        long drawWidth = (int) (outerRect.right - outerRect.left) * percent / 100;
        float scaledMaximumWidth = outerRect.right - outerRect.left;
        if (drawWidth > scaledMaximumWidth) {
            return;
        }
        progressPercent = percent;
        successPaint.setColor(getResources().getColor(ColorIds.transfer_success_background));
        // The fill starts at the left padding, so its right edge adds paddingLeft to the scaled
        // width.
        progressRect.set(outerRect.left, outerRect.top, drawWidth + paddingLeft, outerRect.bottom);
        invalidate();
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewWidth = this.getWidth();
        viewHeight = this.getMeasuredHeight();
        // The bars are drawn 2 px shorter than the measured height.
        viewHeight = viewHeight - 2;
        backgroundRect.set(0 + paddingLeft, 0, 0 + viewWidth - paddingRight, 0 + viewHeight);
        outerRect.set(0 + paddingLeft, 0, 0 + viewWidth - paddingRight, 0 + viewHeight);
        innerRect.set(0 + paddingLeft + 2, 0 + 1, 0 + viewWidth - paddingRight - 2, 0 + viewHeight);

        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, bgPaint);
        // The fill is drawn over the background with the same corner radius, so it reads as the
        // filled part of the bar.
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, successPaint);

        canvas.save();
        canvas.restore();

        // Text centers on half of outerRect.right, with its baseline 12 px below the vertical
        // middle. With an icon, the text moves right by half the icon width and the icon sits just
        // before it. Example: right 300, text width 100, icon width 24 gives text x = 112 and icon
        // x = 88, so the icon spans 88 to 112.
        int textWidth = (int) textPaint.measureText(progressText);
        if (iconEnabled) {
            canvas.drawText(progressText,
                    (outerRect.right * 1.0f / 2) - (textWidth / 2) + (statusIcon.getWidth() / 2),
                    (outerRect.bottom - outerRect.top) / 2.0f + 12, textPaint);
        } else {
            canvas.drawText(progressText,
                    (outerRect.right * 1.0f / 2) - (textWidth / 2),
                    (outerRect.bottom - outerRect.top) / 2.0f + 12, textPaint);
        }

        if (iconEnabled) {
            // The icon is vertically centered on the bar's middle.
            canvas.drawBitmap(statusIcon,
                    (outerRect.right * 1.0f / 2) - (textWidth / 2) - (statusIcon.getWidth() / 2),
                    (outerRect.bottom - outerRect.top) / 2.0f - (statusIcon.getHeight() / 2),
                    new Paint());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A percent set before layout or before a resize is laid out on this view's size.
        outerRect.set(0 + paddingLeft, 0, 0 + w - paddingRight, 0 + h - 2);
        long fillWidth = (int) (outerRect.right - outerRect.left) * progressPercent / 100;
        if (fillWidth <= outerRect.right - outerRect.left) {
            progressRect.set(outerRect.left, outerRect.top, fillWidth + paddingLeft, outerRect.bottom);
        }
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes whatever their mode, so wrap_content gets the full size the parent
        // allows.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public void onRestoreInstanceState(Parcelable parcelable) {
        Log.d("MyProgressBar", "=====onRestoreInstanceState====");
        if (outerRect == null) {
            outerRect = new RectF();
        }
        // Rebuilds outerRect from this view's own size so setProgressPercent has a width before
        // the next draw.
        outerRect.set(0 + paddingLeft, 0, 0 + getWidth() - paddingRight, 0 + getMeasuredHeight() - 2);
        super.onRestoreInstanceState(parcelable);
    }

    public final void initView() {
        paddingLeft = (int) (paddingLeft * getContext().getResources().getDisplayMetrics().density + 0.5f);
        paddingRight = (int) (paddingRight * getContext().getResources().getDisplayMetrics().density + 0.5f);
        paddingLeft = 0;
        paddingRight = 0;
        alertIcon = BitmapFactory.decodeResource(getResources(), DrawableIds.icon_alert);
        checkIcon = BitmapFactory.decodeResource(getResources(), DrawableIds.icon_check);
        // In the dark theme both icons are replaced with their dark variants.
        if (ThemeManager.getInstance().isDarkTheme()) {
            checkIcon = BitmapFactory.decodeResource(getResources(), DrawableIds.icon_check__dark);
            alertIcon = BitmapFactory.decodeResource(getResources(), DrawableIds.icon_alert__dark);
        }
        innerRect = new RectF();
        backgroundRect = new RectF();
        outerRect = new RectF();
        progressRect = new RectF();

        strokeColor = Color.parseColor("#ffffb721");
        strokePaint = new Paint();
        strokePaint.reset();
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(3.0f);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);

        bgPaint = new Paint();
        bgPaint.setColor(getResources().getColor(ColorIds.transfer_pb_background));
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);

        totalBgPaint = new Paint();
        totalBgPaint.setColor(getResources().getColor(ColorIds.transfer_bar_total_size_background));
        totalBgPaint.setStyle(Paint.Style.FILL);
        totalBgPaint.setAntiAlias(true);

        successPaint = new Paint();
        successPaint.setStyle(Paint.Style.FILL);
        successPaint.setColor(getResources().getColor(ColorIds.transfer_success_background));
        successPaint.setAntiAlias(true);

        textPaint = new Paint();
        // The text color is resolved through the current theme rather than read straight from
        // resources.
        int textColor = ThemeManager.getInstance().getTheme().getColor(getContext(), ColorIds.mxskin__transfer_bar_text_color__light);
        textPaint.setColor(textColor);
        // For example, 14 sp at scaledDensity 3 gives 42.5, which truncates to 42 px.
        textPaint.setTextSize((int) (textSize * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f));//SP转为px
    }

    public FileTransferProgressBarHalfCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FileTransferProgressBarHalfCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
