package geometry;

import android.graphics.Rect;
import android.view.View;

/**
 * The areas, in square pixels, that ActiveView compares to know what share of it is on screen.
 */
public final class ViewGeometry {
    /** The part of the view that shows on screen; 0 when it is not shown. */
    public static float visibleArea(View view) {
        Rect rect = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(rect)) return 0f;
        return (float) rect.width() * rect.height();
    }

    /** The whole view, shown or not. */
    public static float totalArea(View view) {
        return (float) view.getWidth() * view.getHeight();
    }
}
