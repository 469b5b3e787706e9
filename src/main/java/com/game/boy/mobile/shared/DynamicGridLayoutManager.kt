/*
 * A grid layout manager that recomputes its span count from the current width on every layout
 * pass. It picks 12, 8 or 4 base spans by width in dp and divides that by columnDivisor.
 */
package com.game.boy.mobile.shared

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max
import util.SizeUtils

class DynamicGridLayoutManager protected constructor() : GridLayoutManager(null, 1) {
    var density = 0f
    var columnDivisor = 0

    fun toDp(px: Float): Int = SizeUtils.round(px / density)

    /**
     * Example: 1080 px at density 2.625 rounds to about 411 dp, which gives 4 base spans; with
     * columnDivisor 2 the result is 2, and it never drops below 1. columnDivisor must be nonzero
     * before layout.
     */
    fun computeSpanCount(width: Int): Int {
        val widthDp = toDp(width.toFloat())
        val baseSpans = when {
            widthDp >= 840 -> 12
            widthDp >= 600 -> 8
            else -> 4
        }

        return max(baseSpans / columnDivisor, 1)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // The span count is updated before super lays out the children, so this pass already uses
        // the new count.
        updateSpanCount(width)

        super.onLayoutChildren(recycler, state)
    }

    fun updateSpanCount(availableWidth: Int) {
        spanCount = computeSpanCount(availableWidth)
    }
}
