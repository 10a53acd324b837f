/*
 * Draws the scanner overlay on the framing rectangle supplied by the CameraManager. If
 * resultBitmap is set, that image is drawn faded over the frame. Otherwise a white rounded
 * outline, black marks on the middle third of each edge and a moving scan-light strip are drawn,
 * and a redraw of the frame area is scheduled every 80 ms to animate it. Nothing is drawn until
 * setCameraManager is called and the manager returns both framing rects.
 */
package com.torvonex.videoplayer.mxtransfer.ui.scanzxing.zxing.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.res.ColorIds;
import app.res.DrawableIds;
import app.video.transfer.core.ui.scanner.barcode.camera.CameraManager;

public final class ViewfinderView extends View {
  /**
   * Pixel radius used for both corners' x and y in the outline; strokeWidth below is also in
   * pixels.
   */
  public int cornerRadius = 60;

  public int strokeWidth = 10;
  public CameraManager cameraManager;
  public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public final Paint strokePaint = new Paint();
  /**
   * When set, it replaces the outline and scan line, and no further redraw is scheduled.
   */
  public Bitmap resultBitmap;
  public final int maskColor;
  public final int resultColor;
  /**
   * Zero means not started; the first animated draw moves it to frame.top.
   */
  public int scanLineY;
  public Bitmap scanLightBitmap;

  public ViewfinderView(Context context, AttributeSet attrs) {
    super(context, attrs);

    Resources resources = getResources();
    maskColor = resources.getColor(ColorIds.viewfinder_mask);
    resultColor = resources.getColor(ColorIds.result_view);
    resources.getColor(ColorIds.viewfinder_laser);
    resources.getColor(ColorIds.possible_result_points);
    resources.getColor(ColorIds.status_text);
    scanLightBitmap = BitmapFactory.decodeResource(resources, DrawableIds.scan_light);
  }

  @Override
  @SuppressLint("DrawAllocation")
  public void onDraw(Canvas canvas) {
    CameraManager cameraManager = this.cameraManager;
    if (cameraManager == null) {
      return;
    } else {
      Rect frame = cameraManager.getFramingRect();
      Rect previewFrame = cameraManager.getFramingRectInPreview();
      // Both rects must be non-null, or nothing is drawn this pass.
      if (frame != null && previewFrame != null) {
        fillPaint.setColor(resultBitmap != null ? resultColor : maskColor);
        if (resultBitmap != null) {
          // An alpha of 160 out of 255 is about 63% opaque.
          fillPaint.setAlpha(160);
          canvas.drawBitmap(resultBitmap, null, frame, fillPaint);
        } else {
          strokePaint.setStrokeWidth(strokeWidth);
          strokePaint.setStyle(Paint.Style.STROKE);
          strokePaint.setColor(Color.WHITE);
          RectF roundRect = new RectF(frame);
          canvas.drawRoundRect(roundRect, (float) cornerRadius, (float) cornerRadius, strokePaint);
          strokePaint.setColor(Color.BLACK);
          // Each mark spans the middle third by integer division: for top 100 and bottom 400 the
          // height is 300, so the left edge is marked from y 200 to 300.
          canvas.drawLine(
              (float) frame.left
              , (float) (frame.top + (frame.bottom - frame.top) / 3)
              , (float) frame.left
              , (float) (frame.top + (frame.bottom - frame.top) * 2 / 3)
              , strokePaint);
          canvas.drawLine(
              (float) (frame.left + (frame.right - frame.left) / 3)
              , (float) frame.top
              , (float) (frame.left + (frame.right - frame.left) * 2 / 3)
              , (float) frame.top
              , strokePaint);
          canvas.drawLine(
              (float) frame.right
              , (float) (frame.top + (frame.bottom - frame.top) / 3)
              , (float) frame.right
              , (float) (frame.top + (frame.bottom - frame.top) * 2 / 3)
              , strokePaint);
          canvas.drawLine(
              (float) (frame.left + (frame.right - frame.left) / 3)
              , (float) frame.bottom
              , (float) (frame.left + (frame.right - frame.left) * 2 / 3)
              , (float) frame.bottom
              , strokePaint);
          // 画扫描线
          if (scanLineY == 0) {
            scanLineY = frame.top;
          }
          // The line advances 30 px per draw and then restarts. For top 100 and bottom 400, the
          // first draw sets 100 and steps to 130; later draws give 160 up to 400, and the draw
          // after that resets to 100.
          if (scanLineY >= frame.bottom) {
            scanLineY = frame.top;
          } else {
            scanLineY += 30;
          }
          // The scan-light bitmap is stretched to the frame's width and to a 30 px strip, from 10
          // px above the line to 20 px below it.
          Rect rect = new Rect(frame.left, scanLineY - 10, frame.right, scanLineY + 20);
          canvas.drawBitmap(scanLightBitmap, null, rect, fillPaint);

          // The 6 px margin covers the 5 px of the default 10 px stroke that lies outside the
          // frame. 80 ms gives about 12.5 redraws per second.
          postInvalidateDelayed(80L, frame.left - 6, frame.top - 6, frame.right + 6, frame.bottom + 6);
        }
      }
    }
  }


  /**
   * Does not invalidate the view; the change shows on the next onDraw.
   */
  public void setCameraManager(CameraManager cameraManager) {
    this.cameraManager = cameraManager;
  }
}
