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

    public SnappingGridManager(int spanCount) {
        super(spanCount);
    }

    public SnappingGridManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final void L0(RecyclerView recyclerView, int position) {
        // A new scroller is built on every call, but all of them share snapConfig, so changes to
        // it affect later scrolls.
        SnappingScroller snappingScroller = new SnappingScroller(snapConfig, recyclerView.getContext());
        snappingScroller.recyclerView = recyclerView;
        snappingScroller.a = position;
        // p0 is called only while the list is not idle.
        if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE)
            recyclerView.p0();
        M0(snappingScroller);
    }

    @Override
    public final boolean o0(RecyclerView parent, RecyclerView.v state, View child) {
        // A scroll starts only when the requested child differs from the last one, so repeated
        // requests for the same child start nothing. Always returns true.
        if(snapView != child) {
            snapView = child;
            L0(parent, Q(child));
        }
        return true;
    }

    @Override
    public final Parcelable q0() {
        Bundle bundle = new Bundle();
        // The parent state is nested under "super_data"; restoring must read that key back out.
        bundle.putParcelable("super_data", super.q0());
        return bundle;
    }

    @Override
    public final void d0(AccessibilityEvent event) {
        super.d0(event);
    }

    @Override
    public final int Q(View view) {
        try {
            return super.Q(view);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    @Override
    public final void b(View child) {
        // Any exception is swallowed, so the child may end up not attached.
        try {
            super.b(child);
        } catch (Exception ignore) {
        }
    }
}
