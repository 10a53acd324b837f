/*
 * Shows a paged three-column grid of H5 games fetched from the v2/games endpoint. onCreate builds
 * the grid and adapter, then starts the first load by raising the refresh state and calling
 * onRefresh on itself. Refresh and load-more events from MxRecyclerView both go to loadGames.
 * loadGames sends the cursor and page size, and its callback rewrites the shared games list, the
 * nextPage cursor and the list's refresh, load-more and empty-view states. The HTTP client is
 * built the first time a request is made and is kept in ApiClient for later requests.
 */
package com.torvonex.videoplayer.mxtransfer.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvitec.h5.game.H5Game
import com.torvonex.videoplayer.mxtransfer.common.http.GameList
import com.torvonex.videoplayer.mxtransfer.ui.view.list.MxRecyclerView
import com.torvonex.videoplayer.share.R

import api.ApiCallback
import api.ApiClient
import api.ApiConfig

import app.ThreadPools
import app.analytics.AnalyticsConstants
import app.event.BasicEvent
import app.report.CrashReporter
import app.ui.BaseActivity
import app.ui.decoration.GridSpacingDecoration
import app.util.TransferUtils

import binder.GameItemBinder

import helpers.CollectionHelpers

import loadmore.LoadMoreFooter

import com.drakeet.multitype.MultiTypeAdapter

import okhttp3.Dispatcher
import okhttp3.OkHttpClient

import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit

class GameCentreActivity : BaseActivity(), MxRecyclerView.OnActionListener {

    companion object {
        const val INITIAL_INDEX = 0
    }

    /**
     * Backing list of the adapter. A successful refresh clears it before adding, and a load more
     * appends to it.
     */
    private val games = arrayListOf<H5Game>()
    /**
     * Cursor from the last successful response. Null or empty means there is no further page, and
     * loadGames then returns early for load more.
     */
    private var nextPage: String? = null
    /**
     * Sent as the "size" query parameter, converted to a string.
     */
    private val pageSize = 15

    private var adapter: MultiTypeAdapter? = null

    override fun onLoadMore() {
        loadGames(true)
    }

    override fun onRefresh() {
        // A full reload asks for the first page. The current cursor is kept until the reload
        // succeeds.
        loadGames(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_centre)
        setSupportActionBar(findViewById(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        findViewById<MxRecyclerView>(R.id.recycler_view).apply {
            // Three columns per row, with predictive item animations turned off; the list is
            // always redrawn through notifyDataSetChanged.
            layoutManager = object : GridLayoutManager(
                this@GameCentreActivity, 3
            ) {
                override fun supportsPredictiveItemAnimations(): Boolean {
                    return false
                }
            }
            setOnActionListener(this@GameCentreActivity)
        }
        findViewById<RecyclerView>(R.id.recycler_view).let {
            // Worked example: if 16 dp is 32 px, edgePadding is 32 and halfPadding is 16, so the
            // decoration receives 8, 16, 8, 16, 32, 32, 32 and 0.
            val edgePadding = TransferUtils.dpToPx(this, 16)
            val halfPadding = (edgePadding shr 1)
            it.addItemDecoration(GridSpacingDecoration(
                halfPadding shr 1,
                halfPadding,
                halfPadding shr 1,
                halfPadding,
                edgePadding,
                edgePadding,
                edgePadding,
                0
            ))
        }
        // The adapter holds the same games list object that the callback edits, and it renders
        // each H5Game with GameItemBinder.
        adapter = MultiTypeAdapter(games).apply {
            register(H5Game::class.java, GameItemBinder(this@GameCentreActivity))
        }
        findViewById<MxRecyclerView>(R.id.recycler_view).adapter = adapter
        // Start the first load right away with the refresh indicator shown.
        val recyclerView = findViewById<MxRecyclerView>(R.id.recycler_view)
        // The initial load is skipped when refresh is disabled, when a load more is running, when
        // there is no swipe layout, or when a refresh is already showing.
        if (recyclerView.refreshEnabled && !recyclerView.loadingMore) {
            val layout = recyclerView.swipeRefreshLayout
            if (layout != null && !layout.isRefreshing) {
                // Setting the view's refreshing flag before onRefresh matters: loadGames checks
                // this flag to block load more until the refresh callback arrives.
                recyclerView.refreshing = true
                layout.setRefreshing(true)
                // The listener was set to this activity above, so this call reaches
                // loadGames(false).
                recyclerView.actionListener?.onRefresh()
                val listAdapter = recyclerView.adapter as MultiTypeAdapter?
                if (listAdapter != null) {
                    val items = listAdapter.items
                    if (!items.isEmpty()) {
                        val last = CollectionHelpers.fromEnd(items, 1)
                        if (last is LoadMoreFooter) {
                            // A trailing footer is reset to LOADING so that after the refresh it
                            // does not keep the state from an earlier load.
                            if (last.state != LoadMoreFooter.LOADING) {
                                last.setState(LoadMoreFooter.LOADING)
                            }
                        }
                    }
                }
            }
        }
        // Reports the entry into the game centre as a BasicEvent with the default tracker.
        CrashReporter.submit(BasicEvent("gameCentreEntered", AnalyticsConstants.defaultTracker))
    }

    private fun loadGames(loadMore: Boolean) {
        // Load more is a no-op when the last response gave no cursor, because there is no further
        // page to ask for, and while a refresh runs, so that no page of the old list joins the new.
        if (loadMore && (TextUtils.isEmpty(nextPage) || findViewById<MxRecyclerView>(R.id.recycler_view)?.refreshing == true)) return

        // The cursor and size are read now, so a later change to nextPage does not change this
        // request. A refresh starts from the first page.
        val next = if (loadMore) nextPage else ""
        val size = pageSize
        val callback = object : ApiCallback() {

            override fun onSuccess(results: Any?) {
                // The cast allows a null result. Every later read is null-safe, so a null result
                // acts like an empty page with no cursor.
                val gamesList = results as GameList?
                if (TransferUtils.isActivityValid(this@GameCentreActivity)) {
                    findViewById<MxRecyclerView>(R.id.recycler_view)?.swipeRefreshLayout?.setRefreshing(false)
                    // Load more stays enabled only while the response carries a next cursor.
                    findViewById<MxRecyclerView>(R.id.recycler_view)?.setLoadMoreEnable(
                        !gamesList?.next.isNullOrEmpty()
                    )
                    // Only a refresh replaces the list and decides the empty view. A load more
                    // that returns nothing leaves both unchanged.
                    if (!loadMore) {
                        games.clear()
                        val emptyView: TextView? = findViewById(R.id.empty_tv)
                        if (gamesList?.games.isNullOrEmpty()) {
                            emptyView?.visibility = View.VISIBLE
                        } else {
                            emptyView?.visibility = View.GONE
                        }
                    }
                    gamesList?.games?.let {
                        games.addAll(it)
                    }

                    // The cursor is overwritten even with null, which ends paging until the next
                    // refresh.
                    nextPage = gamesList?.next
                    adapter?.items = games
                    adapter?.notifyDataSetChanged()
                    // finishLoadMore(true) is called only when another page exists. On the last
                    // page, load more was already disabled above.
                    if (!gamesList?.next.isNullOrEmpty()) {
                        findViewById<MxRecyclerView>(R.id.recycler_view)?.finishLoadMore(true)
                    }
                }
            }

            // On failure nextPage and games are kept, so a failed refresh leaves the old list on
            // screen and load more can resume from the old cursor.
            override fun onFailure(code: Int, reason: String?) {
                if (!TransferUtils.isActivityValid(this@GameCentreActivity)) return

                findViewById<MxRecyclerView>(R.id.recycler_view)?.swipeRefreshLayout?.setRefreshing(false)
                findViewById<MxRecyclerView>(R.id.recycler_view)?.setLoadMoreEnable(!nextPage.isNullOrEmpty())
                findViewById<MxRecyclerView>(R.id.recycler_view)?.finishLoadMore(false)
                if (!loadMore) {
                    // The empty view is shown only if nothing was loaded before the failed
                    // refresh.
                    if (adapter?.items.isNullOrEmpty()) {
                        val emptyView: TextView? = findViewById(R.id.empty_tv)
                        emptyView?.visibility = View.VISIBLE
                    }
                }
            }
        }
        val map = CollectionHelpers.hashMapWith("next", next)
        map.put("size", size.toString())
        val url = ApiConfig.Endpoints.INSTANCE.baseUrl() + "v2/games"
        // Build the shared client once.
        if (ApiClient.client == null) {
            // Double-checked: the outer test avoids taking the lock once the client exists, and
            // the inner test stops two threads that both saw null from each building a client.
            synchronized(ApiClient.lock) {
                if (ApiClient.client == null) {
                    val service: ExecutorService = ThreadPools.getExecutor()
                    // Requests are run on the app's shared executor rather than on a pool of
                    // OkHttp's own.
                    val dispatcher = Dispatcher(service)
                    val builder = OkHttpClient.Builder()
                    val unit = TimeUnit.MILLISECONDS
                    // Connect timeout is 15 seconds and read timeout is 30 seconds.
                    builder.connectTimeout(15000L, unit)
                    builder.readTimeout(30000L, unit)
                    // Application interceptors run in the order they are added, so
                    // HeaderInterceptor sees each request before CommonInterceptor.
                    builder.addInterceptor(ApiClient.HeaderInterceptor())
                    builder.addInterceptor(ApiClient.CommonInterceptor())
                    builder.dispatcher(dispatcher)
                    builder.followRedirects(true)
                    builder.retryOnConnectionFailure(true)
                    ApiClient.client = builder.build()
                }
            }
        }
        // GameList::class.java is passed as the expected result type, and onSuccess casts the
        // result back to that type.
        ApiClient.get(ApiClient.client, url, map, null, GameList::class.java, callback)
    }
}
