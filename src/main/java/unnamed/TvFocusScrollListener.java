/*
 * When focus leaves a TvRecyclerView item for a view with a different parent, smooth-scrolls that
 * list to the adapter position of the item that lost focus. Moves within one list, or with either
 * view null, do nothing.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import vng.zing.mp3.widget.view.TvRecyclerView;

public final class TvFocusScrollListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
    @Override
    public final void onGlobalFocusChanged(View oldFocus, View newFocus) {
        if (oldFocus != null && newFocus != null) {
            ViewParent parent = oldFocus.getParent();
            if (parent != newFocus.getParent() && (parent instanceof TvRecyclerView)) {
                ((TvRecyclerView) parent).smoothScrollToPosition(((TvRecyclerView) parent).getChildAdapterPosition(oldFocus));
            }
        }
    }
}
