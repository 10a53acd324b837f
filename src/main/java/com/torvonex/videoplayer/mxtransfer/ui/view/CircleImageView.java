/*
 * Shows a BitmapDrawable cut to the circle inscribed in the view, then paints a fill colour over
 * that circle and a border ring. onLayout rebuilds clipPath and borderPath from the view size, and
 * onDraw uses them. The bitmap is drawn with SRC_IN into an offscreen layer that already holds the
 * circle, so only pixels inside the circle remain. Other drawables, and edit mode, are drawn as a
 * plain ImageView. Border colour, fill colour and border width come from XML attributes, and the
 * scale type is set to centre crop at setup.
 */
package com.torvonex.videoplayer.mxtransfer.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import app.core.transfer.res.StyleableIds;

public class CircleImageView extends AppCompatImageView {

  public Path clipPath, borderPath;
  public Paint borderPaint;
  public float borderWidth = 0.0f;
  public RectF tempBounds = new RectF();
  public static final ImageView.ScaleType DEFAULT_SCALE_TYPE = ImageView.ScaleType.CENTER_CROP;
  public static final PorterDuffXfermode SRC_IN_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
  public int borderColor = 0x44000000;
  public int fillColor = 0x00000000;

  public CircleImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setUp(attrs);
  }

  private void setUp(AttributeSet attrs) {

    //读取自定义配置
    if (attrs != null) {
      // Attributes are read by index into StyleableIds.CIRCLE_IMAGE_VIEW; index 1 is not read.
      TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.CIRCLE_IMAGE_VIEW);
      // Index 0 is the border colour, index 3 the fill colour and index 2 the border width;
      // missing attributes keep the field defaults.
      borderColor = a.getColor(0, borderColor);
      fillColor = a.getColor(3, fillColor);
      borderWidth = a.getDimension(2, borderWidth);
      a.recycle();
    }

    borderPath = new Path();
    clipPath = new Path();

    borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // The stroke width is copied into the paint only here, so changing borderWidth later does not
    // change the drawn stroke.
    borderPaint.setStrokeWidth(borderWidth);

    super.setScaleType(DEFAULT_SCALE_TYPE);
  }

  public float getBorderWidth() {
    return borderWidth;
  }

  @Override
  public void onDetachedFromWindow() {
    // Because the drawable is dropped on detach, a reattached view shows no image until one is set
    // again.
    setImageDrawable(null);
    super.onDetachedFromWindow();
  }

  @Override
  public void onDraw(Canvas canvas) {
    Drawable drawable = getDrawable();
    if (!isInEditMode() && drawable instanceof BitmapDrawable) {
      Paint bitmapPaint = ((BitmapDrawable) drawable).getPaint();
      Rect oldDrawableBound = drawable.getBounds();
      tempBounds.set(oldDrawableBound);
      Matrix imageMatrix = getImageMatrix();
      imageMatrix.mapRect(tempBounds);
      // An offscreen layer lets SRC_IN keep only the parts of the bitmap inside the circle drawn
      // into this layer. It covers the drawable as the image matrix lays it out on the view.
      int layer = canvas.saveLayer(tempBounds, null, Canvas.ALL_SAVE_FLAG);

      bitmapPaint.setAntiAlias(true);
      // 绘制圆形path
      canvas.drawARGB(0, 0, 0, 0);
      // The opaque white circle becomes the destination that SRC_IN keeps the bitmap against. It
      // is drawn with the drawable's own paint, whose colour is changed here.
      bitmapPaint.setColor(0xffffffff);
      canvas.drawPath(clipPath, bitmapPaint);
      // 绘制bitmap
      Xfermode xfermode = bitmapPaint.getXfermode();
      bitmapPaint.setXfermode(SRC_IN_XFERMODE);
      super.onDraw(canvas);
      bitmapPaint.setXfermode(xfermode);
      canvas.restoreToCount(layer);
      // The fill is drawn after the layer is merged, on top of the clipped image. The default
      // fillColor is fully transparent, so nothing shows unless an attribute sets one.
      borderPaint.setStyle(Paint.Style.FILL);
      borderPaint.setColor(fillColor);
      canvas.drawPath(clipPath, borderPaint);
      // 绘制图片描边
      borderPaint.setStyle(Paint.Style.STROKE);
      borderPaint.setColor(borderColor);
      canvas.drawPath(borderPath, borderPaint);
    } else {
      super.onDraw(canvas);
    }
  }

  @Override
  public void onLayout(boolean change, int left, int top, int right, int bottom) {
    super.onLayout(change, left, top, right, bottom);

    // Paths are rebuilt only when the bounds changed. Both use half the shorter side, so a 100x80
    // view gives centre (50, 40) and radius 40.
    if (change) {
      // 初始化圆形逻辑
      Path clipPath = this.clipPath;
      clipPath.reset();
      int w = getWidth();
      int h = getHeight();
      clipPath.addCircle(cx(w), cy(h), Math.min(w, h) * 0.5f, Path.Direction.CW);

      // 初始化描边逻辑
      Path path = this.borderPath;
      path.reset();
      float halfBorderWidth = getBorderWidth() * 0.5f;
      int w1 = getWidth();
      int h1 = getHeight();
      // The border circle shrinks by half the stroke width so the whole stroke lies inside the
      // clip circle; with a 4 px border the ring spans radius 36 to 40.
      path.addCircle(cx(w1), cy(h1), Math.min(w1, h1) * 0.5f - halfBorderWidth, Path.Direction.CW);
    }
  }

  private float cx(int width) {
    return width * 0.5f;
  }

  private float cy(int height) {
    return height * 0.5f;
  }
}
