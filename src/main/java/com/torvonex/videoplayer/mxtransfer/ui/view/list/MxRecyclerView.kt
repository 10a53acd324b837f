package com.torvonex.videoplayer.mxtransfer.ui.view.list

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.drakeet.multitype.MultiTypeAdapter

import loadmore.LoadMoreFooter

/**
 * A RecyclerView inside a SwipeRefreshLayout, its parent in the layout. Pulling the list down asks
 * the listener to refresh; scrolling down to the end, while load more is on, adds a LoadMoreFooter
 * row to the MultiTypeAdapter's items and asks the listener to load more.
 */
class MxRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    interface OnActionListener {
        fun onLoadMore()
        fun onRefresh()
    }

    var actionListener: OnActionListener? = null

    var loadingMore = false

    private var loadMoreEnabled = false

    val swipeRefreshLayout: SwipeRefreshLayout?
        get() = parent as? SwipeRefreshLayout

    val refreshEnabled: Boolean
        get() = swipeRefreshLayout?.isEnabled == true

    var refreshing: Boolean
        get() = swipeRefreshLayout?.isRefreshing == true
        set(value) {
            swipeRefreshLayout?.isRefreshing = value
        }

    init {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0 && !canScrollVertically(1)) {
                    // adapter changes wait until the scroll callback is over
                    post { loadMore() }
                }
            }
        })
    }

    fun setOnActionListener(listener: OnActionListener) {
        actionListener = listener
        swipeRefreshLayout?.setOnRefreshListener { listener.onRefresh() }
    }

    /**
     * Turned off, load more also ends the one under way and drops its footer.
     */
    fun setLoadMoreEnable(enable: Boolean) {
        loadMoreEnabled = enable
        if (!enable) {
            loadingMore = false
            if (footer() != null) removeFooter()
        }
    }

    /**
     * A load that worked drops the footer; a failed one leaves it showing the failure, and the
     * next scroll to the end tries again.
     */
    fun finishLoadMore(success: Boolean) {
        loadingMore = false
        val footer = footer() ?: return
        if (success) {
            removeFooter()
        } else {
            footer.setState(LoadMoreFooter.FAILED)
            adapter?.let { it.notifyItemChanged(it.itemCount - 1) }
        }
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        (adapter as? MultiTypeAdapter)?.register(LoadMoreFooter::class.java, LoadMoreFooter.Binder())
        // the footer takes a whole row of a grid
        (layoutManager as? GridLayoutManager)?.let { grid ->
            grid.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int =
                    if (listAdapter()?.items?.getOrNull(position) is LoadMoreFooter) grid.spanCount else 1
            }
        }
        super.setAdapter(adapter)
    }

    private fun listAdapter() = adapter as? MultiTypeAdapter

    private fun footer() = listAdapter()?.items?.lastOrNull() as? LoadMoreFooter

    private fun loadMore() {
        val listener = actionListener ?: return
        val list = listAdapter() ?: return
        if (!loadMoreEnabled || loadingMore) return
        loadingMore = true
        val footer = footer()
        if (footer == null) {
            list.items = list.items + LoadMoreFooter()
            list.notifyItemInserted(list.itemCount - 1)
        } else {
            footer.setState(LoadMoreFooter.LOADING)
            list.notifyItemChanged(list.itemCount - 1)
        }
        listener.onLoadMore()
    }

    private fun removeFooter() {
        val list = listAdapter() ?: return
        list.items = list.items.dropLast(1)
        list.notifyItemRemoved(list.itemCount)
    }
}
