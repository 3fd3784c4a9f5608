package vng.zing.mp3.widget.view.layoutmanager;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SnappingLinearLayoutManager extends LinearLayoutManager {
    public SnappingScroller.SnapConfig snapConfig = new SnappingScroller.SnapConfig();
    public View snapView;

    public SnappingLinearLayoutManager(int orientation) {
        super(orientation);
    }

    @Override
    public final boolean N0() {
        return false;
    }

    @Override
    public final void L0(RecyclerView recyclerView, int position) {
        // -1 is what Q returns when the lookup fails; no scroll is started for it.
        if(position == -1)
            return;

        SnappingScroller snappingScroller = new SnappingScroller(snapConfig, recyclerView.getContext());
        snappingScroller.recyclerView = recyclerView;
        snappingScroller.a = position;
        if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE)
            recyclerView.p0();
        M0(snappingScroller);
    }

    @Override
    public final boolean o0(RecyclerView parent, RecyclerView.v state, View child) {
        // Only a change of child starts a scroll; returning true always reports the request as
        // handled.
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
    public final void m0(RecyclerView.r recycler, RecyclerView.v state) {
        // An IndexOutOfBoundsException is logged and this layout pass ends where it failed.
        try {
            super.m0(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final int Q(View view) {
        // Failures are reported as -1 without logging.
        try {
            return super.Q(view);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public final void b(View child) {
        try {
            super.b(child);
        } catch (Exception ignore) {
        }
    }
}
