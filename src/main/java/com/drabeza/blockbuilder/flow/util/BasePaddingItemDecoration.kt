package com.drabeza.blockbuilder.flow.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts [offset] pixels between the items of a list, and before the first item or after the last
 * one when [showAtTop] or [showAtBottom] is set.
 */
open class BasePaddingItemDecoration(
    private val offset: Int,
    private val showAtTop: Boolean,
    private val showAtBottom: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        if (position > 0 || showAtTop) outRect.top = offset
        if (position == state.itemCount - 1 && showAtBottom) outRect.bottom = offset
    }
}
