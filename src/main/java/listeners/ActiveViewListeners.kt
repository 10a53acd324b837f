/*
 * Adapts four kinds of scroll and page callbacks to one call, ActiveView.notifyCallback. A view
 * inside a NestedScrollView, a scrolled view tree, a ViewPager or a RecyclerView is therefore
 * rechecked whenever its position may change. Each listener keeps the ActiveView it was made for.
 */
package listeners

import android.view.ViewTreeObserver
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.torvitec.monetize.mxads.banner.ActiveView

// The scrolling containers around an ActiveView: each move asks it to measure its visible share
// again (throttled by its callback).

class NestedScrollListener(val activeView: ActiveView) : NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) =
        activeView.notifyCallback()
}

class ScrollChangedListener(val activeView: ActiveView) : ViewTreeObserver.OnScrollChangedListener {
    override fun onScrollChanged() = activeView.notifyCallback()
}

class PageChangeListener(val activeView: ActiveView) : ViewPager.SimpleOnPageChangeListener() {
    /**
     * Called on every frame of a page swipe, not only when a page is chosen.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) =
        activeView.notifyCallback()

    override fun onPageSelected(position: Int) = activeView.notifyCallback()
}

class RecyclerScrollListener(val activeView: ActiveView) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = activeView.notifyCallback()
}
