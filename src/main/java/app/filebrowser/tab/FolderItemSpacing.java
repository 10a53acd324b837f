/*
 * Item decoration for a RecyclerView with a LinearLayoutManager. Every item gets the four side
 * fields as offsets. The first item's leading edge and the last item's trailing edge then get
 * their own first and last values instead: top and bottom in a vertical list, left and right in a
 * horizontal one.
 */
package app.filebrowser.tab;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FolderItemSpacing extends RecyclerView.ItemDecoration {
    public int horizontalFirstSpace = 0;
    public int horizontalLastSpace = 0;
    public int verticalFirstSpace;
    public int verticalLastSpace;
    public int bottomSpace = 0;
    public int rightSpace = 0;
    public int topSpace = 0;
    public int leftSpace = 0;

    /**
     * Pixel values are truncated to int, so 12.75 becomes 12; the other spacings stay 0 until
     * their public fields are set.
     */
    public FolderItemSpacing(float verticalFirstSpace, float verticalLastSpace) {
        this.verticalFirstSpace = (int) verticalFirstSpace;
        this.verticalLastSpace = (int) verticalLastSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = leftSpace;
        outRect.top = topSpace;
        outRect.right = rightSpace;
        outRect.bottom = bottomSpace;
        // The cast needs a LinearLayoutManager; any other layout manager throws ClassCastException
        // here.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int allItemCount = linearLayoutManager.getItemCount();
        if (linearLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
            // In a one-item list, position 0 is also the last position, so both edges get their
            // first and last values.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = verticalFirstSpace;
            }
            if (parent.getChildAdapterPosition(view) == allItemCount - 1) {
                outRect.bottom = verticalLastSpace;
            }

        } else {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = horizontalFirstSpace;
            }
            if (parent.getChildAdapterPosition(view) == allItemCount - 1) {
                outRect.right = horizontalLastSpace;
            }
        }
    }
}
