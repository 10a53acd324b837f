/*
 * A text view that draws drawableTop above its text at a fixed size of drawableWidth by
 * drawableHeight. onMeasure sets the drawable's bounds, and onDraw attaches it as the top compound
 * drawable. Both setters invalidate, so a change is picked up on the next draw.
 */
package app.selected.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatTextView;

public class DrawableTextView extends AppCompatTextView {

    public Drawable drawableTop;
    /**
     * The size fields default to 0, which gives the drawable empty bounds until they are assigned.
     */
    public int drawableWidth;
    public int drawableHeight;

    public DrawableTextView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setCompoundDrawables(null, drawableTop, null, null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (drawableTop != null) {
            // setCompoundDrawables draws with the bounds already on the drawable, so they have to
            // be set before it is attached in onDraw.
            drawableTop.setBounds(0, 0, drawableWidth, drawableHeight);
        }
    }

    public void setDrawableTop(Drawable drawableTop) {
        this.drawableTop = drawableTop;
        invalidate();
    }

    public void setDrawableTop(int resID) {
        drawableTop = getContext().getResources().getDrawable(resID);
        invalidate();
    }
}
