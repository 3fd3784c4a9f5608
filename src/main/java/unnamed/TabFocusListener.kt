/*
 * Watches focus changes across the view tree. When focus leaves an item inside a TvRecyclerView
 * for a view with a different parent, that list records the item. If the new focus is a MenuView,
 * the fragment's own recyclerView also records the row holding that list.
 */
package unnamed

import android.view.View
import android.view.ViewTreeObserver
import vng.zing.mp3.fragment.base.TabRvFragment
import vng.zing.mp3.widget.view.MenuView
import vng.zing.mp3.widget.view.TvRecyclerView

internal class TabFocusListener(val fragment: TabRvFragment<*>) : ViewTreeObserver.OnGlobalFocusChangeListener {

    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
        if(oldFocus == null || newFocus == null) {
            return;
        }
        val parent = oldFocus.parent
        if (parent != newFocus.parent && parent is TvRecyclerView) {

            parent.rememberFocusedChild(oldFocus)
            if (newFocus is MenuView) {
                fragment.recyclerView.rememberFocusedChild(parent.getParent() as View)
            }
        }
    }
}
