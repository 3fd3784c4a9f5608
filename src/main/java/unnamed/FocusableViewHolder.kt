package unnamed

import android.view.View

abstract class FocusableViewHolder(
    view: View
) : BaseViewHolder(view) {
    var listener: FocusChangeListener2? = null

    /**
     * Forwards only when a listener is set and the view's tag is a Focusable; otherwise the event
     * is dropped.
     */
    override fun onItemFocused(v: View) {
        listener?.run {
            if (v.tag is Focusable) onItemFocused(v, v.tag as Focusable)
        }
    }

    override fun onItemUnfocused(v: View) {
        listener?.run {
            if (v.tag is Focusable) onItemUnfocused(v, v.tag as Focusable)
        }
    }
}
