/*
 * A base fragment for list screens that finds the TvRecyclerView in its layout, adds an item
 * decoration, and turns reaching the end of the list into onScrolledToEnd calls through an
 * EndlessScrollListener. onViewCreated2 assigns recyclerView, so it must run before anything that
 * calls getRecyclerView. The scroll listener takes the layout manager present when it is built.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import vng.zing.mp3.R;
import vng.zing.mp3.widget.view.TvRecyclerView;

public abstract class BaseRecyclerFragment<T extends RecyclerView.Adapter<ViewHolderBase>> extends BaseNetworkFragment {

    public T adapter;
    public EndlessScrollListener scrollListener;
    public TvRecyclerView recyclerView;

    /**
     * Subclasses can override this hook; the default returns an EmptyItemDecoration, which
     * onViewCreated2 adds once per view set-up.
     */
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new EmptyItemDecoration();
    }

    /**
     * Called from the scroll listener's onLoadMore, and from onStart when a load is still pending.
     */
    public abstract void onScrolledToEnd();

    public final TvRecyclerView getRecyclerView() {
        TvRecyclerView recyclerView = this.recyclerView;
        // Throws Kotlin's UninitializedPropertyAccessException when called before onViewCreated2
        // has assigned the view; the throw null is never reached.
        if (recyclerView == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
        return recyclerView;
    }

    /**
     * Enabling reuses an existing listener. Disabling removes it from the view's scroll listeners and
     * clears the field, so the next enable builds a new one from the current layout manager.
     */
    public final void setScrollListenerEnabled(boolean enabled) {
        if ((enabled) && (scrollListener == null)) {
            scrollListener = new EndlessScrollListener(getRecyclerView().getLayoutManager()) {
                @Override
                public void onLoadMore() {
                    BaseRecyclerFragment.this.onScrolledToEnd();
                }
            };
        }

        if (scrollListener != null) {

            if (enabled) {
                getRecyclerView().addOnScrollListener(scrollListener);
            } else {
                getRecyclerView().removeOnScrollListener(scrollListener);
                scrollListener = null;
            }
        }
    }

    public final void clearScrolledFlag() {
        // Clears the listener's loading flag and does nothing when there is no listener; onStart
        // reads the same flag to decide whether to call onScrolledToEnd again.
        EndlessScrollListener scrollListener = this.scrollListener;
        if (scrollListener != null) {
            scrollListener.loading = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // If a load was requested and the listener still has loading set, onScrolledToEnd
        // runs again on start.
        if (loadRequested) {
            if ((scrollListener == null || !scrollListener.loading))
                return;

            onScrolledToEnd();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        ViewTreeObserver viewTreeObserver = getRecyclerView().getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.removeOnGlobalFocusChangeListener(null);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_rv;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated2 runs only while viewKept is false; it adds a decoration each time it
        // runs, so running it again on the same view would add a second one.
        if (!viewKept) onViewCreated2(view, savedInstanceState);
    }

    /** The list screen's own view set-up, after BaseNetworkFragment's initViews; once per view. */
    public void onViewCreated2(View view, Bundle savedInstanceState) {
        View rvMainList = view.findViewById(R.id.rvMainList);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(rvMainList, "findViewById(...)");
        // The cast needs the rvMainList view in layout_rv to be a TvRecyclerView; the check above
        // throws if the id is missing.
        this.recyclerView = (TvRecyclerView) rvMainList;
        getRecyclerView().addItemDecoration(createItemDecoration());
    }
}
