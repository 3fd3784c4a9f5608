package unnamed

import androidx.recyclerview.widget.RecyclerView

/** Lays the list out again, its edge offsets included (they depend on the row count). */
fun refreshLayout(recyclerView: RecyclerView) {
    recyclerView.invalidateItemDecorations()
}

/** Scrolls smoothly to position (when there is one), then runs block once the scroll has started. */
fun scrollToPositionThen(recyclerView: RecyclerView, position: Int, block: () -> kotlin.Unit) {
    if (position >= 0) recyclerView.smoothScrollToPosition(position)
    recyclerView.post { block() }
}
