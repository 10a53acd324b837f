/*
 * Sets each RecyclerView item's offsets. Every side starts at its inset value, and sides that
 * touch the list's outer border switch to the matching edge value. For a grid, the row and column
 * come from the adapter position and span count. In a vertical grid with three or more spans,
 * horizontal space is then evened out across columns. A plain linear list puts edges at both ends
 * of the scroll axis and on both cross-axis sides of every item.
 */
package app.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public int insetLeft;
    public int insetTop;
    public int insetRight;
    public int insetBottom;
    public int edgeLeft;
    public int edgeTop;
    public int edgeRight;
    public int edgeBottom;

    /**
     * @param insetLeft 左间距
     * @param insetTop 上间距
     * @param insetRight 右间距
     * @param insetBottom 下间距
     * @param edgeLeft 左边距
     * @param edgeTop 上边距
     * @param edgeRight 右边距
     * @param edgeBottom 下边距
     */
    public GridSpacingDecoration(int insetLeft, int insetTop, int insetRight, int insetBottom,
                                 int edgeLeft, int edgeTop, int edgeRight, int edgeBottom) {
        this.insetLeft = insetLeft;
        this.insetTop = insetTop;
        this.insetRight = insetRight;
        this.insetBottom = insetBottom;
        this.edgeLeft = edgeLeft;
        this.edgeTop = edgeTop;
        this.edgeRight = edgeRight;
        this.edgeBottom = edgeBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // Clearing first means no offset from an earlier call on this Rect can remain.
        outRect.set(0, 0, 0, 0);
        outRect.left = insetLeft;
        outRect.top = insetTop;
        outRect.right = insetRight;
        outRect.bottom = insetBottom;
        // The layout manager must be a LinearLayoutManager or a subclass such as
        // GridLayoutManager; any other type makes this cast fail.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            //上下左右的边界均空出Decoration的间距
            int itemCount = layoutManager.getItemCount();
            int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            // remain is how many items sit in a partly filled last row or column, and 0 when it is
            // full.
            int remain = itemCount % spanCount;
            //对左右有间距影响
            int position = parent.getChildAdapterPosition(view);
            if (layoutManager.getOrientation() == RecyclerView.VERTICAL) { //Vertical

                // With spanCount 3, position 4 falls in column 1, so it keeps the inset on its
                // left.
                int column = position % spanCount;
                if (column == 0) {    //左边界
                    outRect.left = edgeLeft;
                }

                if (position < spanCount) {  //最顶部
                    outRect.top = edgeTop;
                }

                // A zero here marks the last column; with spanCount 3, positions 2 and 5 qualify.
                int columnRight = (position + 1) % spanCount;   //右边界
                if (columnRight == 0) {
                    outRect.right = edgeRight;
                }

                //对上下有间距影响
                if (remain == 0) {
                    //完全充满
                    if (position > (itemCount - spanCount - 1)) {
                        // With itemCount 6 and spanCount 3, positions 3 to 5 form the last row and
                        // get edgeBottom.
                        outRect.bottom = edgeBottom;
                    }
                } else {
                    //没有充满一行(存在空白位)
                    if (position > (itemCount - remain - 1)) {
                        // With itemCount 7 and spanCount 3, remain is 1, so only position 6 is in the
                        // last row.
                        outRect.bottom = edgeBottom;
                    }
                }

                // Worked example: edges 16 and 16, insets 4 and 4, spanCount 3. The gap total is
                // 32 + 2*8 = 48, giving 16 per column. Column 0 gets left 16 and right 0, the last
                // column gets left 0 and right 16, and the middle column gets 8 and 8. Every
                // column then loses the same 16 pixels of width.
                if (spanCount >= 3) {
                    int horizontalGap = edgeLeft + edgeRight + (spanCount - 1) * (insetLeft + insetRight);
                    int averageGap = (int) (horizontalGap * 1.0f / spanCount);
                    if (column == 0) {
                        outRect.right = Math.max(0, averageGap - outRect.left);
                    } else if (columnRight == 0) {
                        outRect.left = Math.max(0, averageGap - outRect.right);
                    } else {
                        // Middle columns split the average evenly; odd averages lose a pixel to
                        // truncation.
                        outRect.left = outRect.right = (int) (averageGap / 2.0f);
                    }
                }
            } else {    //Horizontal
                // In a horizontal grid, spans run down the screen. Positions below spanCount form
                // the first column, and multiples of spanCount form the top row.
                if (position < spanCount) {
                    outRect.left = edgeLeft;
                }
                if (position % spanCount == 0) {
                    outRect.top = edgeTop;
                }
                //对上下左右有间距影响
                if (remain == 0) {
                    //完全充满
                    if (position > (itemCount - spanCount - 1)) {
                        outRect.right = edgeRight;
                    }
                } else {
                    //没有充满一行(存在空白位)
                    if (position > (itemCount - remain - 1)) {
                        // The same last-column test as the vertical case's last-row test, but it
                        // sets the right edge.
                        outRect.right = edgeRight;
                    }
                }
                // The final span in each column is the bottom row.
                if ((position + 1) % spanCount == 0) {
                    outRect.bottom = edgeBottom;
                }
            }
        } else {
            int itemCount = layoutManager.getItemCount();
            if (layoutManager.getOrientation() == RecyclerView.VERTICAL) {            //Vertical
                // In a linear list, only the first and last adapter positions get edges along the
                // scroll axis.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = edgeTop;
                }
                if (parent.getChildAdapterPosition(view) == (itemCount - 1)) {
                    outRect.bottom = edgeBottom;
                }
                // Every item takes the cross-axis edges in place of the insets.
                outRect.left = edgeLeft;
                outRect.right = edgeRight;
            } else {                                //Horizontal
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = edgeLeft;
                }
                if (parent.getChildAdapterPosition(view) == (itemCount -1)) {
                    outRect.right = edgeRight;
                }
                outRect.top = edgeTop;
                outRect.bottom = edgeBottom;
            }
        }
    }
}
