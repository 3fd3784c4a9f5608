package unnamed

import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.Animation
import vng.zing.mp3.R

/**
 * A list row that grows while it has focus (or plays) and shows the focus border then. Focus is
 * forwarded to the listener with the row's tag.
 */
abstract class FocusableViewHolder(
    view: View, val borderBgFocus: Drawable? = null, var listener: FocusChangeListener2? = null
) : ViewHolderBase(view), SizedItem {
    @JvmField val focusView: View? = view.findViewById(R.id.focusView)
    @JvmField val thumbnail: android.widget.ImageView? = view.findViewById(R.id.thumbnail)
    @JvmField val contentView: View = view.findViewById(R.id.contentView) ?: view

    init {
        view.setOnFocusChangeListener { v, hasFocus ->
            focusView?.background = if (hasFocus) borderBgFocus else null
            if (hasFocus) { startAnimation(); onItemFocused(v) } else { stopAnimation(); onItemUnfocused(v) }
        }
    }

    abstract fun getFocusView(): View?
    abstract fun getItemView(): View
    override fun primaryView(): View = itemView
    override fun secondaryView(): View = contentView

    open fun getScaleUpAnimation(): Animation? = null
    open fun getScaleDownAnimation(): Animation? = null

    open fun startAnimation() {
        getScaleUpAnimation()?.let { it.fillAfter = true; contentView.startAnimation(it) }
    }

    open fun stopAnimation() {
        getScaleDownAnimation()?.let { it.fillAfter = true; contentView.startAnimation(it) }
    }

    /**
     * Forwards only when a listener is set and the view's tag is an Artwork; otherwise the event
     * is dropped.
     */
    open fun onItemFocused(v: View) {
        listener?.run {
            if (v.tag is Artwork) bindItem(v, v.tag as Artwork)
        }
    }

    open fun onItemUnfocused(v: View) {
        listener?.run {
            if (v.tag is Artwork) onItemAttached(v, v.tag as Artwork)
        }
    }
}
