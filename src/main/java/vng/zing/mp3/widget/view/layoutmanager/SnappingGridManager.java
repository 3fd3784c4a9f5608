/*
 * Grid layout manager whose smooth scrolls go through a SnappingScroller built from its own
 * snapConfig. Whenever a new child requests focus, the list scrolls to snap that child. Saved
 * state is wrapped in a Bundle under "super_data", and exceptions from getPosition and addView are
 * swallowed.
 */
package vng.zing.mp3.widget.view.layoutmanager;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SnappingGridManager extends GridLayoutManager {
    public SnappingScroller.SnapConfig snapConfig = new SnappingScroller.SnapConfig();
    public View snapView;

    // GridLayoutManager keeps no context, so the span-only form passes none.
    public SnappingGridManager(int spanCount) {
        super(null, spanCount);
    }

    public SnappingGridManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The scroller gets the RecyclerView so that a zero-duration config can jump with scrollBy
        // instead of animating.
        SnappingScroller snappingScroller = new SnappingScroller(snapConfig, recyclerView.getContext());
        snappingScroller.recyclerView = recyclerView;
        snappingScroller.setTargetPosition(position);
        // stopScroll is called only while the list is not idle.
        if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE)
            recyclerView.stopScroll();
        startSmoothScroll(snappingScroller);
    }

    @Override
    public final boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        // snapView records the last focused child, so repeated focus requests from the same child
        // start no new scroll; returning true tells RecyclerView the manager has handled the
        // scroll.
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
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // The class loader must be set before the nested parcelable is read. A state that is
            // not a Bundle goes to the superclass unchanged.
            bundle.setClassLoader(getClass().getClassLoader());
            state = bundle.getParcelable("super_data");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public final void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
    }

    @Override
    public final int getPosition(View view) {
        // On any exception the stack trace is printed and -1, the value of
        // RecyclerView.NO_POSITION, is returned.
        try {
            return super.getPosition(view);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    @Override
    public final void addView(View child) {
        // If the superclass throws, the child is simply left unattached.
        try {
            super.addView(child);
        } catch (Exception ignore) {
        }
    }
}
