/*
 * Draws the scanner overlay hooks of ViewfinderView: a dark mask with a rounded hole over the
 * finder area, white strokes on only the four corners of that rounded frame, and a scan line
 * bitmap that steps down the frame. getViewFinderArea computes the square finder rect once and
 * caches it, while the draw hooks receive the frame as an argument. scanLineTop carries the line
 * position from one draw to the next.
 */
package com.torvonex.videoplayer.mxtransfer.ui.scanzxing.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.torvonex.videoplayer.share.R;

import compat.ContextColors;

/**
 * 扫一扫样式
 */
public final class ViewfinderView2 extends ViewfinderView {

  public Rect viewFinderRect;

  /* 用于画圆角矩形 */
  public final Paint strokePaint;

  /* 透明圆角矩形 */
  public final Paint maskPaint;

  /* 透明 */
  public static final PorterDuffXfermode CLEAR_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

  /* 遮罩颜色 */
  public final int maskColor;

  /* 圆角大小 */
  public final int cornerRadius;

  /* 扫描边线宽 */
  public final int strokeWidth;

  /* 构造函数 */
  public ViewfinderView2(Context context, AttributeSet attrs) {
    super(context, attrs);
    strokePaint = new Paint();
    maskPaint = new Paint();
    maskPaint.setXfermode(CLEAR_XFERMODE);
    maskColor = ContextColors.getColor(context, R.color.color_b3000000);
    cornerRadius = context.getResources().getDimensionPixelOffset(R.dimen.dp_16);
    strokeWidth = context.getResources().getDimensionPixelOffset(R.dimen.dp_4);
  }

  /* 画四个角 */
  @Override
  public void drawCorners(Canvas canvas, Rect framingRect) {
    strokePaint.setStrokeWidth(strokeWidth);
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setColor(Color.WHITE);
    Path clipPath = new Path();
    // This local value is the half-side of the square clip around each frame corner; the field of
    // the same name, reached below through ViewfinderView2.this, is the round-rect radius.
    int cornerRadius = getResources().getDimensionPixelOffset(R.dimen.dp_32);
    clipPath.addRect(buildCornerRect(framingRect.left, framingRect.top, cornerRadius), Path.Direction.CW);
    clipPath.addRect(buildCornerRect(framingRect.right, framingRect.top, cornerRadius), Path.Direction.CW);
    clipPath.addRect(buildCornerRect(framingRect.left, framingRect.bottom, cornerRadius), Path.Direction.CW);
    clipPath.addRect(buildCornerRect(framingRect.right, framingRect.bottom, cornerRadius), Path.Direction.CW);
    canvas.save();
    // Clipping to the four corner squares leaves only the corner sections of the rounded stroke
    // visible, and save with restore keeps the clip from affecting later drawing.
    canvas.clipPath(clipPath);
    canvas.drawRoundRect(new RectF(framingRect), ViewfinderView2.this.cornerRadius, ViewfinderView2.this.cornerRadius,
        strokePaint);
    canvas.restore();
  }

  /* 画取景框的背景图 */
  @Override
  public void drawMask(Canvas canvas, Rect frame) {
    canvas.drawColor(maskColor);
    // maskPaint has DST_OUT and the default opaque colour, so this removes the mask colour inside
    // the rounded frame and leaves the see-through hole.
    canvas.drawRoundRect(frame.left, frame.top, frame.right, frame.bottom, cornerRadius, cornerRadius, maskPaint);
  }

  /* 画移动的中间横线 */
  @Override
  public void drawScanLine(Canvas canvas, Rect frame) {
    // Zero means the line has not started yet. Each call moves it 30 px. For example, with frame
    // top 200 and bottom 600 the values run 230, 260, up to 590, then 620, then back to 200.
    if (scanLineTop == 0) {
      scanLineTop = frame.top;
    }

    if (scanLineTop >= frame.bottom) {
      scanLineTop = frame.top;
    } else {
      scanLineTop += 30;
    }

    // The bitmap is stretched to the frame width plus 20 px on each side, with its bottom edge at
    // scanLineTop.
    Rect linerect = new Rect(frame.left - 20, scanLineTop - scanLineBitmap.getHeight(), frame.right + 20, scanLineTop);
    canvas.drawBitmap(scanLineBitmap, null, linerect, strokePaint); //按linerect的大小画bitmap
  }

  /* 四个边角的rect */
  public final RectF buildCornerRect(int x, int y, int cornerLength) {
    return new RectF(x - cornerLength, y - cornerLength, x + cornerLength, y + cornerLength);
  }

  /* 扫描框的位置 */
  @Override
  public Rect getViewFinderArea() {
    if (viewFinderRect == null) {
      // The finder is a square 62% of the view width, centred horizontally, with 7/25 of the spare
      // height above it. For example, 1080x1920 gives width 669, left 205 and top 350. The rect is
      // cached from the first call and not recomputed if the size changes.
      int width = (int) (getWidth() * 0.62f);
      int left = (getWidth() - width) / 2;
      int top = (getHeight() - width) * 7 / 25;
      viewFinderRect = new Rect(left, top, left + width, top + width);
    }
    return viewFinderRect;
  }

  /* 扫描边框上移动的bitmap */
  @Override
  public int getScanLineResId() {
    return R.drawable.scan_highlight;
  }
}
