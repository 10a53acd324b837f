/*
 * Turns a view's on-screen exposure into percentage reports: ActiveView measures its visible area
 * against its total area through ViewGeometry and sends a GeometryChange to each registered
 * GeometryChangeListener. On attach it creates a main-thread coroutine scope, reports once,
 * installs a ThrottledRefresh as callback and hooks listeners onto every scrolling ancestor. The
 * ViewPager2 callback and visibility changes reach dispatch through notifyCallback. On detach it
 * reports with reason notFound, unhooks the ancestors and cancels the scope.
 */
package com.torvitec.monetize.mxads.banner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import geometry.ViewGeometry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.Ref
import listeners.NestedScrollListener
import listeners.PageChangeListener
import listeners.RecyclerScrollListener
import listeners.ScrollChangedListener
import throttle.ThrottledRefresh

class ActiveView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    companion object {
        const val initialIndex = 0
    }

    /**
     * percentageInView is a truncated integer percentage, and reason is null only while the view
     * is attached and shown.
     */
    data class GeometryChange(val percentageInView: Int, val reason: String?)

    interface GeometryChangeListener {
        fun onGeometryChanged(geometryChange: GeometryChange)
    }

    /**
     * Stays null until the first attach, so notifyCallback does nothing before then; detach leaves
     * it set while cancelling the scope it was built on.
     */
    var callback: ((Unit) -> Unit)? = null
    /**
     * Copy-on-write, so a listener may add or remove listeners during dispatch without breaking
     * the forEach, which walks a snapshot.
     */
    val geometryListeners = CopyOnWriteArrayList<GeometryChangeListener>()
    fun notifyCallback() {
        callback?.invoke(Unit)
    }

    val nestedScrollChangeListener = NestedScrollListener(this)
    val scrollChangedListener = ScrollChangedListener(this)
    val pageChangeListener = PageChangeListener(this)
    val recyclerScrollListener = RecyclerScrollListener(this)
    /**
     * Fires on every scroll frame of a ViewPager2 ancestor and leaves any rate limiting to
     * callback.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            notifyCallback()
        }
    }
    /**
     * Created on attach only when null and cleared on detach, so each attach after a detach gets a
     * fresh scope.
     */
    var scope: CoroutineScope? = null

    fun dispatchGeometryChange(detached: Boolean) {
        val viewArea = ViewGeometry.visibleArea(this)
        // Share of the view that is visible, in percent; 0 when either area is empty.
        val percentageInView =
            if (viewArea == 0f) 0 else {
                val viewTotalArea = ViewGeometry.totalArea(this)
                // Example: 5000 visible of 20000 total gives 25; 1 of 3 gives 33 because toInt
                // truncates.
                if (viewTotalArea == 0f) 0 else (viewArea * 100f / viewTotalArea).toInt()
            }
        val reason: String? = when {
            // The detached flag forces notFound whatever isAttachedToWindow reports during detach,
            // and this check beats hidden because it comes first.
            !isAttachedToWindow || detached -> "notFound"
            !isShown -> "hidden"
            else -> null
        }
        val geometryChange = GeometryChange(percentageInView, reason)
        geometryListeners.forEach { it.onGeometryChanged(geometryChange) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (scope == null) scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        // Gives listeners a first reading before any scroll or visibility event arrives.
        dispatchGeometryChange(false)
        // scope is non-null here because the line above created it when needed.
        callback = ThrottledRefresh(Ref.ObjectRef<Any>(), Ref.ObjectRef<Job>(), scope!!, 50L) { dispatchGeometryChange(false) }
        // Walk up the view hierarchy and listen to every scrolling container.
        var currentParent = parent
        while (true) {
            if (currentParent != null) {
                when (currentParent) {
                    is RecyclerView -> {
                        // Removing first keeps a repeated attach from registering the same
                        // listener twice on one container.
                        currentParent.removeOnScrollListener(recyclerScrollListener)
                        currentParent.addOnScrollListener(recyclerScrollListener)
                    }
                    is ViewPager -> {
                        currentParent.removeOnPageChangeListener(pageChangeListener)
                        currentParent.addOnPageChangeListener(pageChangeListener)
                    }
                    is ViewPager2 -> {
                        currentParent.unregisterOnPageChangeCallback(pageChangeCallback)
                        currentParent.registerOnPageChangeCallback(pageChangeCallback)
                    }
                    is ScrollView -> {
                        currentParent.viewTreeObserver.removeOnScrollChangedListener(scrollChangedListener)
                        currentParent.viewTreeObserver.addOnScrollChangedListener(scrollChangedListener)
                    }
                    is NestedScrollView -> currentParent.setOnScrollChangeListener(nestedScrollChangeListener)
                    else -> {}
                }
            } else {
                break
            }
            currentParent = currentParent.parent
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Sent before unhooking and cancelling so listeners get a final notFound report.
        dispatchGeometryChange(true)
        var currentParent = parent
        while (true) {
            if (currentParent != null) {
                when (currentParent) {
                    is RecyclerView -> {
                        currentParent.removeOnScrollListener(recyclerScrollListener)
                    }
                    is ViewPager -> {
                        currentParent.removeOnPageChangeListener(pageChangeListener)
                    }
                    is ViewPager2 -> currentParent.unregisterOnPageChangeCallback(pageChangeCallback)
                    is ScrollView -> {
                        currentParent.viewTreeObserver.removeOnScrollChangedListener(scrollChangedListener)
                    }
                    is NestedScrollView -> currentParent.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
                    else -> {}
                }
            } else {
                break
            }
            currentParent = currentParent.parent
        }
        // Cancels coroutines started in this scope; a later attach builds a new one.
        scope?.cancel()
        scope = null
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Called for visibility changes of this view or an ancestor, routed through callback
        // rather than dispatching directly.
        notifyCallback()
    }

}
