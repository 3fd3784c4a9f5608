package unnamed

import android.view.View

/** Visibility shorthands used by the side bar and its menu views. */
fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.showView() {
    visibility = View.VISIBLE
}

fun View.hideView() {
    visibility = View.GONE
}

/** A view that waits for content (the mini player before a song) starts hidden. */
fun View.prepareView() {
    visibility = View.GONE
}
