package unnamed;

import android.view.View;

/**
 * The search lists' focus listener (kind 0: keyword list, 1: result rows, 2: hub grid): the list's
 * screen keeps the view in its list that took focus as its focusedView, which its key rules read.
 */
public final class FocusListener extends DefaultFocusChangeListener {
    public final int kind;
    public final TvRecyclerFragment<?> fragment;

    public FocusListener(int kind, TvRecyclerFragment<?> fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        for (View v = newFocus; v != null && v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() == fragment.recyclerView) {
                fragment.focusedView = newFocus;
                return;
            }
        }
    }
}
