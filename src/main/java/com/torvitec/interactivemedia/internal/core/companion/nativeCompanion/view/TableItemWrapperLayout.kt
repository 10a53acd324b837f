/*
 * Forwards this layout's own window attach and detach events to each WindowAttachListener in
 * items, after LinearLayout has handled them. Each callback walks a copy of the list kept in a
 * reused field, not the live list.
 */
package com.torvitec.interactivemedia.internal.core.companion.nativeCompanion.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import java.util.LinkedList

internal class TableItemWrapperLayout(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {

    private val items = LinkedList<WindowAttachListener>()
    private val itemsSnapshot = LinkedList<WindowAttachListener>()

    // Copies the listeners so they can be iterated while the list is modified.
    fun getItemsSnapshot(): List<WindowAttachListener> {
        if (items.isEmpty()) {
            return emptyList()
        }
        itemsSnapshot.clear()
        itemsSnapshot.addAll(items)
        // The same itemsSnapshot instance is returned on every non-empty call, so the next call
        // replaces its contents.
        return itemsSnapshot
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        getItemsSnapshot().forEach {
            it.onAttachedToWindow()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        getItemsSnapshot().forEach {
            it.onDetachedFromWindow()
        }
    }

    interface WindowAttachListener{
        fun onAttachedToWindow()
        fun onDetachedFromWindow()
    }
}
