/*
 * Draws thin divider lines over a RecyclerView and reserves spacing around certain rows. The
 * constructor fixes the stroke, the color and orientation 1. getItemOffsets then leaves
 * dividerSpacing gaps, and a strokes lines at the indexes in positions. For orientation 1, each
 * line is placed dividerSpacing above its row, so it lies inside that row's gap.
 */
package app.ui.navigation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torvonex.videoplayer.share.R;

import app.ui.AppContext;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Shared by all instances and set once in the static block, which needs AppContext.context to
     * be set before this class first loads.
     */
    public static int dividerSpacing;
    public static int dividerColor;

    public float strokeWidth;

    public int[] positions;
    public int[] skipPositions;
    public int orientation;

    public Paint paint;

    static {
        dividerSpacing = AppContext.context.getResources().getDimensionPixelSize(R.dimen.dp_8);
        dividerColor = Color.parseColor("#ebecef");
    }

    public DividerItemDecoration(int[] positions, int[] skipPositions) {
        this.strokeWidth = 2.0f;
        this.orientation = 1;
        this.positions = positions;
        this.skipPositions = skipPositions;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, so the 2-pixel line is smoothed.
        this.paint = new Paint(1);
        this.paint.setStrokeWidth(this.strokeWidth);
        this.paint.setColor(dividerColor);
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        ((RecyclerView.LayoutParams) view.getLayoutParams()).a();
        // Any row not matched below keeps zero offsets on all sides.
        rect.set(0, 0, 0, 0);
        // Only whether skipPositions is non-empty matters here; its entries are never read. The
        // value c returns for the view picks the gap: 2 gets bottom spacing, while 0 and 3 get top
        // spacing.
        if (skipPositions != null && skipPositions.length > 0) {
            int position = recyclerView.c(view);
            if (position == 2) {
                rect.set(0, 0, 0, dividerSpacing);
            } else if (position == 0 || position == 3) {
                rect.set(0, dividerSpacing, 0, 0);
            }
        }
    }

    @Override
    public void a(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        switch (this.orientation) {
            case 0:
                for (int i : this.positions) {
                    // Orientation 0 treats each entry as an index among the currently attached
                    // children, not as a list position.
                    View view = recyclerView.getChildAt(i);
                    if (view != null) {
                        canvas.drawLine(view.getX(), view.getY(), view.getX(), (float) view.getHeight(), this.paint);
                    }
                }
                return;
            case 1:
                int[] positions = this.positions;
                int length = positions.length;
                for (int i = 0; i < length; i++) {
                    int position = positions[i];
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        View child = layoutManager.b(position);
                        if (child != null) {
                            canvas.drawLine(0.0f, child.getY() - ((float) dividerSpacing), (float) recyclerView.getRight(), child.getY() - ((float) dividerSpacing), this.paint);
                        }
                    } else {
                        // Without a layout manager, no line is drawn for any entry.
                        return;
                    }
                }
                return;
            default:
        }
    }
}
