/*
 * Adds gaps between the cells of a GridLayoutManager. Inner vertical edges each get half of
 * horizontalSpacing, so two neighbours together make one gap, and outer edges get none. Every row
 * except the last gets verticalSpacing below it. To find the last row, the code replays span sizes
 * from position 0 on each offset call, so the cost grows with the item count. Any other layout
 * manager causes an IllegalStateException.
 */
package com.bytedance.android.libui.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(private val horizontalSpacing: Int, private val verticalSpacing: Int) : RecyclerView.ItemDecoration() {

    /**
     * Replays row packing: remainedSpan counts the spans used in the current row, and an item that
     * would overflow starts a new row alone. For example, with spanCount 3 and sizes 2,2: i=0
     * gives 2, and i=1 gives 4 > 3, which resets to 2 in a new row.
     */
    private fun isInLastRow(position: Int, itemCount: Int, layoutManager: GridLayoutManager): Boolean {
        val spanCount = layoutManager.spanCount
        var remainedSpan = 0
        for (i in 0 until itemCount) {
            val spanSize = layoutManager.spanSizeLookup.getSpanSize(i)
            remainedSpan += spanSize
            if (remainedSpan == spanCount) {
                remainedSpan = 0
            } else if (remainedSpan > spanCount) {
                remainedSpan = spanSize
            }
            if (i == position) {
                val futureSpans = (i + 1 until itemCount).sumBy { layoutManager.spanSizeLookup.getSpanSize(it) }
                // Last row if this row's spans plus all later spans fit, e.g. spanCount 4, sizes
                // 1,1,1,1,2,1 at position 4: 2 + 1 = 3 ≤ 4. A row this item filled was reset to 0
                // above and counts as full.
                return (if (remainedSpan == 0) spanCount else remainedSpan) + futureSpans <= spanCount
            }
        }
        // Reached only when position is not below itemCount, which is then treated as the last
        // row.
        return true
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A view with no adapter position, such as one being removed, keeps the offsets it was
        // given.
        if (position == RecyclerView.NO_POSITION) return

        val layoutManager = parent.layoutManager as? GridLayoutManager
            ?: throw IllegalStateException("GridSpacingItemDecoration can only be used with GridLayoutManager")

        val spanCount = layoutManager.spanCount
        // With no adapter, itemCount is 0, the loop never runs, and every item counts as in the
        // last row.
        val itemCount = parent.adapter?.itemCount ?: 0
        val layoutParams = view.layoutParams as? GridLayoutManager.LayoutParams
            ?: throw IllegalStateException("GridSpacingItemDecoration can only be used with GridLayoutManager.LayoutParams")

        val spanSize = layoutParams.spanSize
        val spanIndex = layoutParams.spanIndex
        val lastRow = isInLastRow(position, itemCount, layoutManager)

        // A full-width item gets no side offsets, only the bottom gap.
        if (spanSize == spanCount) {
            // For items spanning the full width
            if (!lastRow) {
                outRect.left = 0
                outRect.right = 0
                outRect.bottom = verticalSpacing
            } else {
                outRect.left = 0
                outRect.right = 0
                outRect.bottom = 0
            }
        } else {
            val isFirstColumn = spanIndex == 0
            // For example, spanCount 4, spanIndex 2 and spanSize 2 give 4, which is the last
            // column.
            val isLastColumn = spanIndex + spanSize == spanCount
            when {
                isFirstColumn -> {
                    outRect.left = 0
                    // Halving uses integer division: a horizontalSpacing of 10 gives 5 + 5 = 10
                    // between cells, while 11 gives 5 + 5 = 10.
                    outRect.right = horizontalSpacing / 2
                }
                isLastColumn -> {
                    outRect.left = horizontalSpacing / 2
                    outRect.right = 0
                }
                else -> {
                    outRect.left = horizontalSpacing / 2
                    outRect.right = horizontalSpacing / 2
                }
            }
            if (!lastRow) {
                outRect.bottom = verticalSpacing
            } else {
                outRect.bottom = 0
            }
        }
    }
}
