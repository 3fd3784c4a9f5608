/*
 * Section row holder that hands its base class an AlbumAdapter built from its own arguments, plus
 * an item decoration that sets each item's left and right offsets. The offsets come from the base
 * class's edgeMargin, outerInset, innerInset, itemPadding and itemSpacing. The recycler's left
 * margin is also set to edgeMargin.
 */
package unnamed

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class SongViewHolder(itemView: View, requestManager: p41, albumDimensions: Int, albumMargin: Int,
                     window: Int, horizontalMargin: Int, verticalMargin: Int, numColumns: Int,
                     onItemClickListener: View.OnClickListener, onMoreClickListener: View.OnClickListener) : SectionViewHolder(itemView, albumDimensions, albumMargin, window, horizontalMargin, numColumns) {

    val adapter: AlbumAdapter

    init {
        // The adapter is built once here and returned on every createAdapter call.
        adapter = AlbumAdapter(
            itemView.context, requestManager, albumDimensions, albumMargin, numColumns,
            onItemClickListener, onMoreClickListener
        )
        (recyclerView.getLayoutParams() as ViewGroup.MarginLayoutParams).leftMargin = edgeMargin
    }

    override fun createAdapter(): BaseListAdapter<*, *> {
        return adapter
    }

    override fun createItemDecoration(): SectionItemDecoration {
        return SpacingItemDecoration(itemView.context)
    }


    inner class SpacingItemDecoration(context: Context?) : SectionItemDecoration() {
        init {
            // This throws NullPointerException when constructed with a null context.
            context!!
        }

        // The first and last items use the edge margin on their outer side.
        override fun getItemOffsets(out: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(out, view, parent, state)
            val position = parent.N(view).d()
            if (position == 0) {
                // With edgeMargin 16, outerInset 8, innerInset 4 and itemPadding 2, left is 16 -
                // (8 - 4 - 4) = 16. In a one-item list, only this branch runs, so the right side
                // also gets edgeMargin there.
                out.left = edgeMargin - (outerInset - innerInset - itemPadding * 2)
                // The right offset depends on whether the first item is also the last one.
                out.right = if (position == adapter.itemCount - 1) edgeMargin - (outerInset - innerInset - itemPadding * 2) else itemSpacing - (outerInset - innerInset)
            } else if (position == adapter.itemCount - 1) {
                // For the last item, the inner (left) side uses the item spacing and the outer
                // side uses the edge formula.
                out.left = itemSpacing - (outerInset - innerInset)
                out.right = edgeMargin - (outerInset - innerInset - itemPadding * 2)
            } else {
                // Middle items get the same offset on both sides. For example, with itemSpacing
                // 12, outerInset 8 and innerInset 4, each side is 12 - 4 = 8.
                out.right = itemSpacing - (outerInset - innerInset)
                out.left = out.right
            }
        }
    }
}
