/*
 * Receives the built genre sections for DiscoveryMvFragment. A non-null list hides loading, clears
 * any error and marks the data loaded; a non-empty one also installs the sub-genre click handler,
 * fills the adapter and shows the list. A null list shows the error state, and a failure hides
 * loading and posts the error with a retry that reloads.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

import vng.zing.mp3.R;
import vng.zing.mp3.widget.view.TvRecyclerView;

final class GenreSubscriber extends BaseFragment.RequestSubscriber {
    final DiscoveryMvFragment fragment;

    GenreSubscriber(DiscoveryMvFragment discoveryMvFragment) {
        // Qualified super call, since RequestSubscriber is an inner class needing the fragment as
        // its enclosing instance.
        discoveryMvFragment.super();
        this.fragment = discoveryMvFragment;
    }

    @Override
    public final void onNext(Object obj) {
        ArrayList list = (ArrayList) obj;

        super.onNext(list);
        if (list != null) {
            ViewUtils.setLoadingVisible(this.fragment.rootView, false);
            this.fragment.clearErrorState();
            this.fragment.dataLoaded = true;
            // An empty list still counts as loaded, so onResume won't fetch again, but the adapter
            // is left untouched.
            if (!list.isEmpty()) {
                this.fragment.subGenreHandler = new SubGenreClickHandler(this).addListener(this.fragment.eventListener);
                ((HomeAdapter) this.fragment.mAdapter).items = list;
                ((TvRecyclerView) this.fragment.recyclerView).setAdapter(this.fragment.mAdapter);
                if (((TvRecyclerView) this.fragment.recyclerView).getVisibility() != View.VISIBLE) {
                    ((TvRecyclerView) this.fragment.recyclerView).setVisibility(View.VISIBLE);
                }
                return;
            }
            return;
        }
        ViewUtils.showErrorState(this.fragment.rootView, true, this.fragment.getString(R.string.error_unknow));
    }

    @Override
    public final void onCompleted() {
        super.onCompleted();
    }

    @Override
    public final void onError(Throwable th) {
        super.onError(th);
        this.fragment.hideLoadingView();
        this.fragment.postErrorEvent(th, new RetryClickListener(this));
    }
}
