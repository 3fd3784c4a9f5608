/*
 * Builds a horizontal thumbnail row: a SuggestionAdapter supplies the items, and a nested
 * decoration sets each item's insets by its position in the list. The base class takes the sizes,
 * offsets and spacing; containerWidth and padding in the decoration come from its base.
 */
package unnamed

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ThumbnailViewHolder(view: View, requestManager: RequestManager,
                          thumbnailWidth: Int, thumbnailHeight: Int, thumbTextTopHeight: Int,
                          thumbTextBottomHeight: Int, startOffset: Int, endOffset: Int,
                          moreItemWidth: Int,
                          spacing: Int,
                          itemClickListener: View.OnClickListener,
                          itemMoreClickListener: View.OnClickListener) : BaseThumbnailViewHolder(view, thumbnailWidth, thumbnailHeight, startOffset, endOffset, spacing) {
    @JvmField
    val adapter = SuggestionAdapter(view.context, requestManager, thumbnailWidth, thumbnailHeight,
            thumbTextTopHeight, thumbTextBottomHeight, itemClickListener, itemMoreClickListener)

    /**
     * The cast throws if the item's layout params are not MarginLayoutParams.
     */
    init {
        (itemView.layoutParams as ViewGroup.MarginLayoutParams).also {
            it.leftMargin = startOffset
        }
    }

    override fun getAdapter(): ViewMoreAdapter<*, *> {
        return adapter
    }

    override fun createItemDecoration(): BaseItemDecoration {
        return SpacingItemDecoration(view.context)
    }

    inner class SpacingItemDecoration(context: Context) : BaseItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // A position of NO_POSITION (-1) takes the middle branch unless the adapter is empty,
            // in which case it matches the last-item branch.
            val position = parent.getChildViewHolder(view).bindingAdapterPosition
            if (position == 0) {
                // Example: containerWidth 100, padding 10, spacing 8, startOffset 16 gives 16 -
                // (100 - 10 - 24) = -50, a negative inset.
                outRect.left = startOffset - (containerWidth - padding - spacing * 3)
                outRect.right = (endOffset - (containerWidth - padding - spacing * 1.5f)).toInt()
            } else if (position == adapter.itemCount - 1) {
                // The last item uses the first item's two values with left and right swapped.
                outRect.left = (endOffset - (containerWidth - padding - spacing * 1.5f)).toInt()
                outRect.right = startOffset - (containerWidth - padding - spacing * 3)
            } else {
                outRect.right = (endOffset - (containerWidth - padding - spacing * 1.5f)).toInt()
                outRect.left = outRect.right
            }
            // Every position gets the same top inset.
            outRect.top = spacing
        }
    }
}
