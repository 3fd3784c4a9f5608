/*
 * Linear layout manager with the same snapping smooth scroll, focus-driven snapping,
 * Bundle-wrapped saved state and exception-tolerant getPosition and addView as the grid variant.
 * It also turns off predictive item animations, ignores scroll requests for NO_POSITION and
 * swallows IndexOutOfBoundsException during layout.
 */
package vng.zing.mp3.widget.view.layoutmanager;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SnappingLinearLayoutManager extends LinearLayoutManager {
    public SnappingScroller.SnapConfig snapConfig = new SnappingScroller.SnapConfig();
    public View snapView;

    // LinearLayoutManager keeps no context, so the orientation-only form passes none.
    public SnappingLinearLayoutManager(int orientation) {
        super(null, orientation, false);
    }

    public SnappingLinearLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public SnappingLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public final boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // NO_POSITION is what getPosition returns when the lookup fails; no scroll is started for it.
        if(position == RecyclerView.NO_POSITION)
            return;

        SnappingScroller snappingScroller = new SnappingScroller(snapConfig, recyclerView.getContext());
        snappingScroller.recyclerView = recyclerView;
        snappingScroller.setTargetPosition(position);
        // Stopping any scroll in progress first prevents a fling or an earlier snap from fighting
        // the new scroller.
        if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE)
            recyclerView.stopScroll();
        startSmoothScroll(snappingScroller);
    }

    @Override
    public final boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        // Same focus handling as the grid variant; if the focused child's position cannot be
        // found, getPosition yields -1 and the call below returns early.
        if(snapView != child) {
            snapView = child;
            smoothScrollToPosition(parent, state, getPosition(child));
        }
        return true;
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("super_data", super.onSaveInstanceState());
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A Bundle carries the superclass state under "super_data"; any other state is passed
        // through unchanged.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(getClass().getClassLoader());
            super.onRestoreInstanceState(bundle.getParcelable("super_data"));
            return;
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public final void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An IndexOutOfBoundsException raised during layout is printed and dropped, leaving the
        // children as the superclass had placed them.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final int getPosition(View view) {
        // -1 equals RecyclerView.NO_POSITION, which smoothScrollToPosition treats as "do nothing".
        try {
            return super.getPosition(view);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public final void addView(View child) {
        try {
            super.addView(child);
        } catch (Exception ignore) {
        }
    }
}
