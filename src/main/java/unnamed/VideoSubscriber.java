/*
 * Places a page of sub-genre videos into the grid of DiscoverySubGenreFragment. Each response
 * updates page, tags videos with the sub-genre sourceKey, and either replaces the grid for a first
 * page or appends to it for a load-more, with a view-more placeholder kept at the end while pages
 * remain. It then attaches VideoItemClickListener and shows the grid; completion hides loading,
 * and failures show a full error for a first page but only a toast for a load-more.
 */
package unnamed;

import android.view.View;

import com.quadeno.mp3.data.model.ZingVideo;
import com.quadeno.mp3.util.ParcelableList;

import java.util.ArrayList;

import vng.zing.mp3.R;
import vng.zing.mp3.widget.view.TvRecyclerView;

final class VideoSubscriber extends BaseFragment.RequestSubscriber {
    final DiscoverySubGenreFragment fragment;
    final boolean loadMore;

    VideoSubscriber(DiscoverySubGenreFragment subGenreFragment, boolean loadMore) {
        subGenreFragment.super();
        this.fragment = subGenreFragment;
        this.loadMore = loadMore;
    }

    @Override
    public final void onNext(Object obj) {
        ParcelableList parcelableList = (ParcelableList) obj;

        super.onNext(parcelableList);
        if (parcelableList != null) {
            // With hasMore and nextOffset 20, the next request asks for offset 20; without hasMore
            // page becomes -1.
            this.fragment.page = parcelableList.hasMore ? parcelableList.nextOffset : -1;
            if (this.fragment.selectedSubGenre != null) {
                MediaListUtils.setTagForAll(parcelableList.mList, this.fragment.selectedSubGenre.sourceKey);
            }

            if (!this.loadMore) {
                // A placeholder item at the end lets the user load the next page
                if (this.fragment.page > 0 && !parcelableList.mList.isEmpty()) {
                    ZingVideo zingVideo = new ZingVideo();
                    zingVideo.id = "@VIEW_MORE_ID@";
                    parcelableList.mList.add(zingVideo);
                }

                ((MvVideoAdapter) this.fragment.mAdapter).setItems(parcelableList.mList);
                ((TvRecyclerView) this.fragment.recyclerView).setAdapter(this.fragment.mAdapter);
            } else if (this.loadMore) {
                ArrayList items = ((MvVideoAdapter) this.fragment.mAdapter).getItems();

                // When the adapter holds no items the fetched page is not appended.
                if (items != null && !items.isEmpty()) {
                    ZingVideo lastItem = (ZingVideo) items.get(items.size() - 1);
                    // A placeholder is lifted off the end so new videos go before it, and put back
                    // after them while pages remain.
                    if (lastItem.getId().equals("@VIEW_MORE_ID@")) {
                        items.remove(lastItem);
                    }
                    items.addAll(parcelableList.mList);
                    if (this.fragment.page > 0) {
                        items.add(lastItem);
                    }
                }

                ((TvRecyclerView) this.fragment.recyclerView).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    // Once the appended page is laid out, focus goes back where it was.
                    @Override
                    public final void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                        v.removeOnLayoutChangeListener(this);
                        ((TvRecyclerView) v).restoreFocus();
                    }
                });
                ((TvRecyclerView) this.fragment.recyclerView).saveFocus();

                ((MvVideoAdapter) this.fragment.mAdapter).setItems(items);
                ((MvVideoAdapter) this.fragment.mAdapter).notifyDataSetChanged();
            }

            ((MvVideoAdapter) this.fragment.mAdapter).clickListener = new VideoItemClickListener(this);

            if (((TvRecyclerView) this.fragment.recyclerView).getVisibility() != View.VISIBLE) {
                ((TvRecyclerView) this.fragment.recyclerView).setVisibility(View.VISIBLE);
            }
        } else {
            ViewUtils.showErrorState(this.fragment.rootView, true,
                    this.fragment.getString(R.string.error_unknow));
        }
    }

    @Override
    public final void onCompleted() {
        super.onCompleted();
        ViewUtils.setLoadingVisible(this.fragment.rootView, false);
    }

    @Override
    public final void onError(Throwable th) {
        super.onError(th);

        ViewUtils.setLoadingVisible(this.fragment.rootView, false);
        if (!this.loadMore) {
            ViewUtils.showError(this.fragment.rootView, th);
        } else {
            ToastHelper.showText(th.getMessage());
        }
    }
}
