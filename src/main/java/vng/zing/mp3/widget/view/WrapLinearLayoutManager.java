/*
 * Adapts LinearLayoutManager for a RecyclerView: exceptions from child layout and vertical
 * scrolling are caught, and predictive item animations are turned off.
 */
package vng.zing.mp3.widget.view;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that absorbs exceptions from layout and from vertical scrolling, and never scrolls to
 * reveal a child rectangle.
 */
public class WrapLinearLayoutManager extends LinearLayoutManager {
    // LinearLayoutManager keeps no context, so none is passed.
    public WrapLinearLayoutManager(int orientation) {
        super(null, orientation, false);
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler r, RecyclerView.State s) {
        try {
            // A failed layout pass is logged and not rethrown, so the RecyclerView keeps running.
            super.onLayoutChildren(r, s);
        } catch (Exception e) {
            Log.e("WrapLinearLayoutManager", "onLayoutChildren failed", e);
        }
    }

    @Override
    public final boolean supportsPredictiveItemAnimations() {
        // Returning false means RecyclerView does not run the pre-layout pass that predictive
        // animations need.
        return false;
    }

    @Override
    public final int scrollVerticallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // On failure 0 is returned, reporting to RecyclerView that no scroll distance was
            // consumed.
            return super.scrollVerticallyBy(dx, recycler, state);
        } catch (Exception e) {
            Log.getStackTraceString(e);
            return 0;
        }
    }

    @Override
    public final boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {
        return false;
    }

    @Override
    public final boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        return false;
    }
}
