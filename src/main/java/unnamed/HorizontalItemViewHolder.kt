/*
 * Builds a row holder whose horizontal list is driven by a MultiTextImageAdapter made from the
 * constructor arguments, while the base holder gets the view and sizing values. The constructor
 * then sets the list's left margin to the edge inset, and the base class obtains the adapter and
 * the spacing decoration through the two overrides. The inner decoration computes horizontal
 * offsets per item from the base class's pixel sizes, treating the first and last positions apart
 * from middle ones.
 */
package unnamed

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class HorizontalItemViewHolder(
    view: View,
    requestManager: p41,
    startMargin: Int,
    endMargin: Int,
    parentEdgeInset: Int,
    itemHeight: Int,
    itemInset: Int,
    itemWidth: Int,
    itemClickListener: View.OnClickListener,
    moreClickListener: View.OnClickListener
) : BaseItemViewHolder(
    view,
    startMargin,
    endMargin,
    parentEdgeInset,
    itemHeight,
    itemWidth
) {
    @JvmField
    val adapter: MultiTextImageAdapter

    init {
        adapter = MultiTextImageAdapter(
            view.context,
            requestManager,
            startMargin,
            endMargin,
            itemWidth,
            itemClickListener,
            moreClickListener
        )
        // The cast throws ClassCastException if the list's layout params are not margin params.
        val marginLayoutParams: ViewGroup.MarginLayoutParams = recyclerView.getLayoutParams() as ViewGroup.MarginLayoutParams
        marginLayoutParams.leftMargin = parentEdgeInset
    }

    override fun getAdapter(): MultiTextImageAdapter {
        return adapter
    }

    override fun createItemDecoration(): BaseItemViewHolder.BaseItemDecoration {
        return ItemSpacingDecoration(containerView.getContext())
    }

    inner class ItemSpacingDecoration(context: Context?) :
        BaseItemViewHolder.BaseItemDecoration() {
        init {
            context!!
        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Any top and bottom offsets the base sets stay; left and right are replaced below.
            super.getItemOffsets(outRect, view, parent, state)
            val position: Int = parent.N(view).d()
            if (position == 0) {
                // With parent 1080, item 900, inset 16 and start margin 48, left is 48 − (1080 −
                // 900 − 32) = −100; negative offsets pull neighbours into the gap.
                outRect.left = startMarginInPixels - (parentWidthInPixels - itemWidthInPixels - 2 * parentEdgeInsetInPixels)
                outRect.right = endMarginInPixels - (parentWidthInPixels - itemWidthInPixels)
            } else if (position == adapter.getItemCount() - 1) {
                outRect.left = endMarginInPixels - (parentWidthInPixels - itemWidthInPixels)
                // Mirrors the first item, putting the start-based value on the right edge.
                outRect.right = startMarginInPixels - (parentWidthInPixels - itemWidthInPixels - 2 * parentEdgeInsetInPixels)
            } else {
                outRect.left = endMarginInPixels - (parentWidthInPixels - itemWidthInPixels)
                outRect.right = outRect.left
            }
        }
    }
}
