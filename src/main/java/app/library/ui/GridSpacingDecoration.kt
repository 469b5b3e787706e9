/*
 * Spaces grid items evenly. Each item gets half the requested gap on every side, and the list gets
 * the same half as padding, so items end up a full gap from each other and from the edges.
 */
package app.library.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class GridSpacingDecoration(
    private val spacing: Int,
) : RecyclerView.ItemDecoration() {
    companion object {
        fun addSpacing(recyclerView: RecyclerView, totalSpacing: Int) {
            // Does nothing if any decoration is already set, so repeated calls do not stack
            // offsets. For example, 16 gives 8 per side and 16 between items; an odd 15 gives 7
            // because of integer division.
            if (recyclerView.getItemDecorationCount() == 0) {
                val halfSpacing = totalSpacing / 2
                recyclerView.addItemDecoration(GridSpacingDecoration(halfSpacing))
                recyclerView.setPadding(halfSpacing, halfSpacing, halfSpacing, halfSpacing)
                // Lets items scroll through the padding area instead of being cut off at it.
                recyclerView.setClipToPadding(false)
            }
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        outRect.top = spacing
        outRect.bottom = spacing
        outRect.left = spacing
        outRect.right = spacing
    }
}
