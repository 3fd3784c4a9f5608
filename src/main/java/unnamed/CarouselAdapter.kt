/*
 * Lays out a horizontal song carousel inside a section holder. At construction the inner list is
 * lifted by half the spacing. The base class then asks for an item adapter and a spacing
 * decoration, and both are built here with the shared spacing value. The decoration sets each
 * item's horizontal gaps from its adapter position.
 */
package unnamed

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class CarouselAdapter(
    itemView: View,
    requestManager: p41,
    sideMarginStart: Int,
    sideMarginEnd: Int,
    innerSpacing: Int,
    spacingScale: Int,
    contentStart: Int,
    contentEnd: Int,
    val spacing: Int,
    itemClickListener: View.OnClickListener,
    moreClickListener: View.OnClickListener,
    tn: ItemClickHandler
) : SongSectionViewHolder(
    itemView, requestManager, sideMarginStart, sideMarginEnd,
    innerSpacing, spacingScale, contentStart, contentEnd, itemClickListener, moreClickListener, tn
) {
    init {
        // Pull the list up by half the spacing so the items overlap the section above
        (recyclerView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = -spacing / 2
    }

    override fun createAdapter(
        sideMargin: Int,
        innerSpacing: Int
    ): ItemViewHolder {
        val context: Context = itemView.context
        return CarouselViewHolder(
            context, requestManager, sideMargin,
            innerSpacing, spacing, itemClickListener, moreClickListener, this
        )
    }

    override fun createItemDecoration(): SectionSpacingDecoration = CarouselItemDecoration()

    inner class CarouselItemDecoration : SectionSpacingDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // The base offsets are computed first, and only left and right are overwritten below,
            // so top and bottom keep the base values.
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.N(view).d()
            // First and last items get their own outer margins; the rest share the inner spacing
            when (position) {
                0 -> {
                    // Example: sideMarginStart 16, contentStart 4, contentEnd 10 and spacing 12
                    // give 16 - (6 - 4) = 14.
                    outRect.left = sideMarginStart - (contentEnd - contentStart - spacing / 3)
                    outRect.right = innerSpacing - (contentEnd - contentStart)
                }
                // With a single item, position 0 matches the first branch, so the last-item
                // margins never apply.
                adapter.itemCount - 1 -> {
                    outRect.left = innerSpacing - (contentEnd - contentStart)
                    outRect.right = sideMarginEnd - (contentEnd - contentStart - spacingScale * 3)
                }
                else -> {
                    // Both sides get the same gap, which turns negative when the content width
                    // (contentEnd - contentStart) exceeds innerSpacing.
                    outRect.right = innerSpacing - (contentEnd - contentStart)
                    outRect.left = outRect.right
                }
            }
        }
    }
}
