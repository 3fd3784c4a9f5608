/*
 * Holds one titled section: a section title, the focused item's title and subtitle, and a
 * horizontal RecyclerView whose adapter comes from the subclass. bind fills the section title,
 * passes the first item to setItems, hands the list and section index to the adapter and attaches
 * it. onItemFocused forwards the item to itemListener and shows loading indicators on the title
 * lines, and onItemUnfocused hides them.
 */
package unnamed

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import vng.zing.mp3.R

abstract class SectionViewHolder(
    view: View,
    val requestManager: p41,
    val contentStart: Int,
    val contentEnd: Int,
    val sideMarginStart: Int,
    val sideMarginEnd: Int,
    val innerSpacing: Int,
    val spacingScale: Int,
    val itemListener: ItemClickHandler?
) : BaseViewHolder(view), FocusChangeListener2 {
    val recyclerView: RecyclerView = view.findViewById(R.id.rvPanel)
    val sectionTitle: TextView = view.findViewById(R.id.tvTitleSection)
    val title: TextView = view.findViewById(R.id.tvTitle)
    val subTitle: TextView = view.findViewById(R.id.tvSubTitle)

    /**
     * All three text lines get the same side margins that the decoration uses as the outer edges
     * of the row.
     */
    init {
        view.onFocusChangeListener = this
        LayoutInflater.from(view.context)
        // createItemDecoration is open and called from this constructor; the default decoration
        // reads adapter only when items are laid out, not here.
        recyclerView.addItemDecoration(createItemDecoration())
        val spacing = innerSpacing / 2

        (sectionTitle.layoutParams as ViewGroup.MarginLayoutParams).apply {
            leftMargin = sideMarginStart
            rightMargin = sideMarginEnd
        }

        (title.layoutParams as ViewGroup.MarginLayoutParams).apply {
            leftMargin = sideMarginStart
            rightMargin = sideMarginEnd
        }

        (subTitle.layoutParams as ViewGroup.MarginLayoutParams).apply {
            leftMargin = sideMarginStart
            rightMargin = sideMarginEnd
        }
    }

    final override fun onItemUnfocused(itemView: View, m: Focusable?) {
        LoadingIndicator.hide(title)
        LoadingIndicator.hide(subTitle)
    }

    abstract fun setItems(artwork: Focusable)

    /**
     * Only TitledItem values set the title and clear the subtitle; other values leave the previous
     * text in place while the indicators show.
     */
    override fun onItemFocused(itemView: View, m: Focusable?) {
        itemListener?.handle(m)

        LoadingIndicator.show(title)
        LoadingIndicator.show(subTitle)
        if (m is TitledItem) {
            title.text = m.title
            subTitle.text = ""
        }
    }

    fun bind(sectionInfo: Flaggable, i: Int) {
        sectionTitle.text = sectionInfo.title

        // Guards the first-item lookup against an empty list; the adapter is still updated with
        // the empty list.
        if (sectionInfo.items().isNotEmpty()) {
            setItems(ListUtils.first(sectionInfo.items()))
        }

        adapter.updateItems(sectionInfo.items())
        adapter.showViewMore = sectionInfo.showViewMore()
        adapter.tagPosition = i
        // tagPosition and viewMorePosition both receive the section index i.
        adapter.run {
            viewMorePosition = i
            tagType = 999
        }

        recyclerView.adapter = adapter
    }

    abstract val adapter: ViewMoreAdapter<*, *>
    open fun createItemDecoration(): SectionSpacingDecoration {
        return SectionSpacingDecoration()
    }

    open inner class SectionSpacingDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.N(view).d()

            when (position) {
                0 -> {
                    // Example: sideMarginStart 48, content width 20 and spacingScale 4 give left
                    // 48 - 8 = 40; with innerSpacing 24, right is 4. The last item mirrors this
                    // with sideMarginEnd, and a single item gets only these first-item offsets.
                    outRect.left = sideMarginStart - (contentEnd - contentStart - spacingScale * 3)
                    outRect.right = innerSpacing - (contentEnd - contentStart)
                }
                adapter.itemCount - 1 -> {
                    outRect.left = innerSpacing - (contentEnd - contentStart)
                    outRect.right = sideMarginEnd - (contentEnd - contentStart - spacingScale * 3)
                }
                else -> {
                    val spacing = innerSpacing  - (contentEnd - contentStart)
                    outRect.left = spacing
                    outRect.right = spacing

                }
            }
        }
    }
}
