/*
 * Base for a TV screen built around one vertical list. onViewCreated finds rvMainList and wires a
 * snapping linear layout manager, a focus-scroll listener and an optional item decoration, calling
 * subclass hooks at fixed points. onContentReady adds a one-shot listener that scrolls the list to
 * the top when focus lands on its first item. The view used for padding is the list itself.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import vng.zing.mp3.R;
import vng.zing.mp3.widget.view.TvRecyclerView;
import vng.zing.mp3.widget.view.layoutmanager.SnappingLinearLayoutManager;
import vng.zing.mp3.widget.view.layoutmanager.SnappingScroller;

public class RecyclerViewFragment<AdapterTemplate extends RecyclerView.Adapter, RecyclerViewTemplate extends RecyclerView> extends BaseTvFragment {
    public AdapterTemplate adapter;
    public LinearLayoutManager layoutManager;
    public RecyclerViewTemplate recyclerView;
    public SnappingScroller.SnapConfig scrollConfig;

    /**
     * Subclasses return a decoration to add; null adds none.
     */
    public RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    public void configureLayout() {
    }

    public void afterViewSetup() {
    }

    public void beforeViewSetup() {
    }

    public void onViewReady() {
    }

    public boolean isFirstItemFocused(final TvRecyclerView tvRecyclerView) {
        // Runs the configureLayout hook on every check, so that hook must tolerate repeated calls.
        configureLayout();
        RecyclerViewTemplate recyclerView = this.recyclerView;
        // Asks this fragment's layout manager for the position of the given view; false while the
        // list or its layout manager is missing.
        return recyclerView != null && recyclerView.getLayoutManager() != null && this.recyclerView.getLayoutManager().getPosition(tvRecyclerView) == 0;
    }

    @Override // unnamed.BaseFragment
    public final void onContentReady() {
        RecyclerViewTemplate recyclerView = this.recyclerView;
        if (recyclerView != null) {
            ViewTreeObserver viewTreeObserver = recyclerView.getViewTreeObserver();
            // Once focus reaches the first item, scroll to the top and stop listening
            viewTreeObserver.addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
                @Override // android.view.ViewTreeObserver.OnGlobalFocusChangeListener
                public final void onGlobalFocusChanged(final View oldFocus, final View newFocus) {
                    if (newFocus != null && (newFocus.getParent() instanceof TvRecyclerView) && RecyclerViewFragment.this.isFirstItemFocused((TvRecyclerView) newFocus.getParent()) && RecyclerViewFragment.this.recyclerView != null) {
                        // Removing the listener first makes the scroll happen once; later focus
                        // moves to the first item do not scroll.
                        RecyclerViewFragment.this.recyclerView.getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
                        RecyclerViewFragment.this.recyclerView.scrollToPosition(0);
                    }
                }
            });
        }
    }

    @Override // unnamed.BackStackFragment, androidx.fragment.app.Fragment
    public final void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup only runs when viewCreated is set; onViewReady is called either way.
        if (this.viewCreated) {
            // Hook order is beforeViewSetup, find the list, afterViewSetup, snap settings,
            // configureLayout, then the layout manager and decoration, so configureLayout sees the
            // snap config but not yet the layout manager.
            beforeViewSetup();
            this.recyclerView = (RecyclerViewTemplate) view.findViewById(R.id.rvMainList);
            com.bumptech.glide.Glide.with(this);
            afterViewSetup();
            this.adapter = null;
            SnappingScroller.SnapConfig snapConfig = new SnappingScroller.SnapConfig();
            this.scrollConfig = snapConfig;
            snapConfig.resetAnchor();
            // Snap range 0.5 and duration 200 go into the config object that is handed to the
            // layout manager below.
            this.scrollConfig.setSnapRange(0.5f);
            this.scrollConfig.duration = 200;
            configureLayout();
            getContext();
            SnappingLinearLayoutManager snappingLinearLayoutManager = new SnappingLinearLayoutManager(1);
            this.layoutManager = snappingLinearLayoutManager;
            snappingLinearLayoutManager.snapConfig = this.scrollConfig;
            this.recyclerView.getViewTreeObserver().addOnGlobalFocusChangeListener(new TvFocusScrollListener());
            this.recyclerView.setLayoutManager(this.layoutManager);
            RecyclerView.ItemDecoration itemDecoration = createItemDecoration();
            if (itemDecoration != null) {
                this.recyclerView.addItemDecoration(itemDecoration);
            }
        }
        onViewReady();
    }

    @Override // unnamed.BaseTvFragment
    public View getPaddedView() {
        // Null until onViewCreated has set up the list.
        return this.recyclerView;
    }
}
