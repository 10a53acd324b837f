/*
 * Vertical linear layout manager whose smooth scrolls move the target item to the top of the list,
 * at half the default speed.
 */
package app.share.permission;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothScrollLayoutManager extends LinearLayoutManager {

    public final FolderChooseFragment fragment;

    public SmoothScrollLayoutManager(FolderChooseFragment fragment, Context context) {
        super(context, LinearLayoutManager.VERTICAL, false);
        this.fragment = fragment;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is made for each call, since a smooth scroller is used for one run.
        SmoothScroller smoothScroller = new SmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    class SmoothScroller extends LinearSmoothScroller {

        public SmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // align the target view's start with the start of the list
            return boxStart - viewStart;
        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // LinearSmoothScroller returns milliseconds per pixel, and its default is 25f per dpi,
            // so this is twice as slow; at 480 dpi each pixel takes about 0.104 ms, so 1000 px
            // takes about 104 ms.
            return 50f / displayMetrics.densityDpi; // 自己调节滚动顺滑的阀值
        }
    }

}
