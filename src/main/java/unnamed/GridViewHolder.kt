/*
 * Lays out one horizontal row of grid items. It builds a GridItemAdapter from the constructor
 * arguments, indents the inherited recyclerView by startSideMargin, and supplies an item
 * decoration that gives the first and last items wider outer gaps than the gaps between items.
 */
package unnamed

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class GridViewHolder(
    parent: View,
    requestManager: p41,
    start: Int,
    end: Int,
    startSideMargin: Int,
    endSideMargin: Int,
    spacing: Int,
    spacingScale: Int,
    onItemClickListener: View.OnClickListener,
    onMoreClickListener: View.OnClickListener
) : BaseGridViewHolder(parent, start, end, startSideMargin, endSideMargin, spacingScale) {

    override val adapter: GridItemAdapter = GridItemAdapter(
        parent.context,
        requestManager,
        start,
        end,
        spacingScale,
        onItemClickListener,
        onMoreClickListener
    )

    init {
        (recyclerView.layoutParams as ViewGroup.MarginLayoutParams)
            .apply { leftMargin = this@GridViewHolder.startSideMargin }
    }

    override fun createItemDecoration(): BaseGridSpacingDecoration {
        return GridSpacingDecoration(itemView.context)
    }

    inner class GridSpacingDecoration(context: Context) : BaseGridSpacingDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.N(view).d()

            // An item count of 1 matches only the first branch, so a lone item gets the first-item
            // offsets.
            when (position) {
                0 -> {
                    // Example: startSideMargin 48, content width 20 and spacingScale 4 give left
                    // 48 - 12 = 36; with endSideMargin 24, right is 24 - 20 = 4. The last item
                    // mirrors this.
                    outRect.left = startSideMargin - (contentEnd - contentStart - spacingScale * 2)
                    outRect.right = endSideMargin - (contentEnd - contentStart)
                }
                adapter.itemCount - 1 -> {
                    outRect.left = endSideMargin - (contentEnd - contentStart)
                    outRect.right = startSideMargin - (contentEnd - contentStart - spacingScale * 2)
                }
                else -> {
                    val standardSpacing = endSideMargin - (contentEnd - contentStart)
                    outRect.left = standardSpacing
                    outRect.right = standardSpacing
                }
            }
        }
    }
}
