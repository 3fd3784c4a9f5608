/*
 * Shows a three-column grid of videos for one of five source kinds, chosen by mType and by the
 * data given to newInstance. loadData dispatches to one loader. Each loader subscribes a
 * ResultSubscriber, which fills the MvVideoAdapter on the first page and appends later pages
 * through updateList. While more pages remain, a trailing placeholder video whose id is
 * @VIEW_MORE_ID@ closes the list; clicking it reruns the loader with isRefresh true. The shared
 * offset field carries the next page position between requests.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.ZingArtist;
import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.data.model.ZingSongWithMV;
import com.quadeno.mp3.data.model.ZingSubGenre;
import com.quadeno.mp3.data.model.ZingVideo;
import com.quadeno.mp3.util.ParcelableList;

import java.util.ArrayList;

import vng.zing.mp3.R;
import vng.zing.mp3.widget.view.TvRecyclerView;
import vng.zing.mp3.widget.view.layoutmanager.SnappingGridManager;

public final class VideoListFragment extends HomeListFragment {
    /**
     * Set by newInstance when data is a ZingSubGenre; supplies the request type, the source tag
     * and the header title for the sub-genre loader.
     */
    private ZingSubGenre subGenre;
    /**
     * Set by newInstance for any other data, including null; read only by the artist loader and
     * the artist header title.
     */
    private ZingArtist artist;
    public boolean loadMoreEnabled = false;

    /**
     * Stores the adapter in mAdapter, enables its view-more option and header, and titles the
     * header with pendingTag, which onViewCreated fills.
     */
    @Override
    protected final RecyclerView.Adapter createAdapter(com.bumptech.glide.RequestManager imageLoader) {
        this.mAdapter = new MvVideoAdapter(getContext(), imageLoader);
        MvVideoAdapter adapter = (MvVideoAdapter) this.mAdapter;
        adapter.showViewMore = true;
        adapter.enableHeader();
        ((MvVideoAdapter) this.mAdapter).setHeaderTitle(this.pendingTag);
        return (MvVideoAdapter) this.mAdapter;
    }

    /**
     * Records the type, then stores data by its runtime class: a String becomes playlistId, which
     * loadSearch uses as the query; a Home goes to setHome; a ZingSubGenre goes to subGenre;
     * anything else is cast to ZingArtist, so null data leaves artist null.
     */
    public static VideoListFragment newInstance(int type, Object data) {
        final VideoListFragment fragment = new VideoListFragment();
        fragment.setType(type);
        if (data instanceof String) {
            fragment.setPlaylistId((String) data);
        } else if (data instanceof Home) {
            fragment.setHome((Home) data);
        } else if (data instanceof ZingSubGenre) {
            fragment.subGenre = (ZingSubGenre) data;
        } else {
            fragment.artist = (ZingArtist) data;
        }
        return fragment;
    }

    @Override
    protected final int getSpanCount() {
        // Matches the full-width span of 3 that the span lookup in onViewCreated gives to view
        // type 0.
        return 3;
    }

    @Override
    protected final RecyclerView.ItemDecoration createItemDecoration() {
        // Ten density-independent pixels converted to pixels on every side, so the gaps scale with
        // screen density.
        final int spaceLeft = ViewUtils.dpToPx(10);
        final int spaceTop = ViewUtils.dpToPx(10);
        final int spaceRight = spaceLeft;
        final int spaceBottom = spaceLeft;
        return new SpaceItemDecoration(spaceLeft, spaceTop, spaceRight, spaceBottom);
    }

    @Override
    public final void onViewCreated(final View view, Bundle savedInstanceState) {
        // Picks the header title by type. 201 and 203 use the Home title, 200 formats the query
        // into the all-results text, 204 uses the sub-genre title, and any other type formats the
        // artist title. A missing source leaves the title blank.
        if (this.mType != 201 && this.mType != 203) {
            if (this.mType == 200) {
                String title = "";
                if (this.playlistId != null) {
                    title = String.format(getString(R.string.all_results), getString(R.string.album_header), this.playlistId);
                }
                this.pendingTag = title;
            } else if (this.mType == 204) {
                String title = "";
                if (this.subGenre != null) {
                    title = this.subGenre.subGenreTitle;
                }
                this.pendingTag = title;
            } else {
                String title = "";
                if (this.artist != null) {
                    title = String.format(getString(R.string.artist_detail_all_results), getString(R.string.album_header), this.artist.title);
                }
                this.pendingTag = title;
            }
        } else {
            String title = "";
            if (this.home != null) {
                title = this.home.title;
            }
            this.pendingTag = title;
        }
        // pendingTag is assigned before the superclass setup runs; createAdapter reads the same
        // field for the header title.
        super.onViewCreated(view, savedInstanceState);

        // Runs only when viewCreated is true. The lookup makes items of view type 0 span all 3
        // columns and every other type take one column.
        if (this.viewCreated) {
            ((SnappingGridManager) this.layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public final int getSpanSize(int position) {
                    int spanSize = 1;
                    try {
                        // A null adapter, or any exception while reading the view type, falls back
                        // to a single column.
                        if (VideoListFragment.this.mAdapter == null || ((MvVideoAdapter) VideoListFragment.this.mAdapter).getItemViewType(position) != 0) {
                            return spanSize;
                        }
                        return 3;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return spanSize;
                    }
                }
            });
        }
    }

    @Override
    protected final void loadData() {
        // Each known type calls its loader with isRefresh false, which is the first-page path;
        // unknown types load nothing.
        switch (this.mType) {
            case 200:
                loadSearch(false);
                return;
            case 201:
                loadPathVideos(false);
                return;
            case 202:
                loadArtistVideos(false);
                return;
            case 203:
                loadUserVideos(false);
                return;
            case 204:
                loadSubGenre(false);
                return;
            default:
                return;
        }
    }

    public final void loadSubGenre(final boolean isRefresh) {
        // The full-screen loading indicator appears only for a first load; a view-more load keeps
        // the current grid visible.
        ViewUtils.setLoadingVisible(this.rootView, !isRefresh);
        /** @see VideoListFragment.ResultSubscriber.onNext */
        rx.Observable request = ZingApiClient.getInstance().getVideosBySubGenre(this.subGenre.subGenreType, this.offset);
        subscribeTask(request, new ResultSubscriber(new View.OnClickListener() {
            public final void onClick(View view) {
                // The clicked cell carries its ZingVideo under song_data and its position under
                // song_index; clicks without a ZingVideo are ignored.
                if (view != null && view.getTag(R.id.song_data) instanceof ZingVideo) {
                    // The placeholder fetches the next page instead of playing anything.
                    if ("@VIEW_MORE_ID@".equals(((ZingVideo) view.getTag(R.id.song_data)).getId())) {
                        VideoListFragment.this.loadSubGenre(true);
                        return;
                    }
                    // Copies the adapter items, so dropping the placeholder does not change the
                    // list the adapter shows.
                    ArrayList<ZingVideo> list = new ArrayList<>(((MvVideoAdapter) VideoListFragment.this.mAdapter).getItems());
                    ZingVideo viewmore = list.get(((MvVideoAdapter) VideoListFragment.this.mAdapter).getDataCount() - 1);
                    if ("@VIEW_MORE_ID@".equals(viewmore.getId())) {
                        // Remove view more btn
                        list.remove(viewmore);
                    }
                    // Wraps each remaining video as a ZingSongWithMV, so every loaded video goes
                    // into the list handed to playFromList, starting at the clicked index.
                    ArrayList<ZingSong> songs = new ArrayList<>(list.size());
                    for (int i = 0; i < list.size(); i++) {
                        songs.add(new ZingSongWithMV(list.get(i)));
                    }
                    VideoListFragment.this.playFromList(songs, (Integer) view.getTag(R.id.song_index), true);
                }
            }
        }, isRefresh, this.subGenre.sourceKey));
    }

    /**
     * Uses playlistId as the search query and tags the results with the search source; the click
     * handler follows the same steps as in loadSubGenre.
     */
    private void loadSearch(final boolean isRefresh) {
        ViewUtils.setLoadingVisible(this.rootView, !isRefresh);
        /** @see VideoListFragment.ResultSubscriber.onNext */
        rx.Observable request = ZingApiClient.getInstance().searchVideo(this.playlistId, "", "", "", this.offset);
        subscribeTask(request, new ResultSubscriber(new View.OnClickListener() {
            public final void onClick(View view) {
                if (view != null && view.getTag(R.id.song_data) instanceof ZingVideo) {
                    if ("@VIEW_MORE_ID@".equals(((ZingVideo) view.getTag(R.id.song_data)).getId())) {
                        VideoListFragment.this.loadSearch(true);
                        return;
                    }
                    ArrayList<ZingVideo> list = new ArrayList<>(((MvVideoAdapter) VideoListFragment.this.mAdapter).getItems());
                    ZingVideo viewmore = list.get(((MvVideoAdapter) VideoListFragment.this.mAdapter).getDataCount() - 1);
                    if ("@VIEW_MORE_ID@".equals(viewmore.getId())) {
                        // Remove view more btn
                        list.remove(viewmore);
                    }
                    ArrayList<ZingSong> songs = new ArrayList<>(list.size());
                    for (int i = 0; i < list.size(); i++) {
                        songs.add(new ZingSongWithMV(list.get(i)));
                    }
                    VideoListFragment.this.playFromList(songs, (Integer) view.getTag(R.id.song_index), true);
                }
            }
        }, isRefresh, "search"));
    }

    /**
     * Returns null when there is no Home, the Home reports no more items, or it has no link.
     * Otherwise it requests the Home detail at the current offset and converts it to a
     * ParcelableList through PathMapper.
     */
    private rx.Observable<ParcelableList<ZingVideo>> buildPathObservable() {
        if (this.home == null || !this.home.hasMore || TextUtils.isEmpty(this.home.linkUrl)) {
            return null;
        }
        return ZingApiClient.getInstance().getHomeDetail(this.home.type, this.home.linkUrl, this.offset).compose(new PathMapper(this));
    }

    private void loadPathVideos(final boolean isRefresh) {
        ViewUtils.setLoadingVisible(this.rootView, !isRefresh);
        // No source id is given here because PathMapper already tags the items with the Home link.
        subscribeTask(buildPathObservable(), new ResultSubscriber(new View.OnClickListener() {
            public final void onClick(View view) {
                if (view != null && view.getTag(R.id.song_data) instanceof ZingVideo) {
                    if ("@VIEW_MORE_ID@".equals(((ZingVideo) view.getTag(R.id.song_data)).getId())) {
                        VideoListFragment.this.loadPathVideos(true);
                        return;
                    }
                    ArrayList<ZingVideo> data = new ArrayList<>(((MvVideoAdapter) VideoListFragment.this.mAdapter).getItems());
                    // The last element is removed only when the copy is non-empty and that element
                    // is the placeholder.
                    if (!data.isEmpty() && "@VIEW_MORE_ID@".equals(data.get(data.size() - 1).getId())) {
                        // Remove view more btn
                        data.remove(data.size() - 1);
                    }
                    ArrayList<ZingSong> songs = new ArrayList<>(data.size());
                    for (int i = 0; i < data.size(); i++) {
                        songs.add(new ZingSongWithMV(data.get(i)));
                    }
                    VideoListFragment.this.playFromList(songs, (Integer) view.getTag(R.id.song_index), true);
                }
            }
        }, isRefresh, ""));
    }

    /**
     * Does nothing when no artist was given; otherwise it requests that artist's videos at the
     * current offset.
     */
    private void loadArtistVideos(final boolean isRefresh) {
        if (this.artist != null) {
            ViewUtils.setLoadingVisible(this.rootView, !isRefresh);
            /** @see VideoListFragment.ResultSubscriber.onNext */
            subscribeTask(ZingApiClient.getInstance().getArtistVideos(this.artist.getId(), "", this.offset, 100), new ResultSubscriber(new View.OnClickListener() {
                public final void onClick(View view) {
                    if (view != null && view.getTag(R.id.song_data) instanceof ZingVideo) {
                        if ("@VIEW_MORE_ID@".equals(((ZingVideo) view.getTag(R.id.song_data)).getId())) {
                            VideoListFragment.this.loadArtistVideos(true);
                            return;
                        }
                        ArrayList<ZingVideo> data = new ArrayList<>(((MvVideoAdapter) VideoListFragment.this.mAdapter).getItems());
                        if (!data.isEmpty() && "@VIEW_MORE_ID@".equals(data.get(data.size() - 1).getId())) {
                            // Remove view more btn
                            data.remove(data.size() - 1);
                        }
                        ArrayList<ZingSong> songs = new ArrayList<>(data.size());
                        for (int i = 0; i < data.size(); i++) {
                            songs.add(new ZingSongWithMV(data.get(i)));
                        }
                        VideoListFragment.this.playFromList(songs, (Integer) view.getTag(R.id.song_index), true);
                    }
                }
            }, isRefresh, ""));
        }
    }

    /**
     * Requests the favourite videos of the current user id at the current offset; this loader does
     * not show the loading indicator first.
     */
    private void loadUserVideos(final boolean isRefresh) {
        /** @see VideoListFragment.ResultSubscriber.onNext */
        subscribeTask(ZingApiClient.getInstance().getFavoriteVideos(vng.zing.mp3.controller.UserManager.getUserId(), this.offset), new ResultSubscriber(new View.OnClickListener() {
            public final void onClick(View view) {
                if (view != null && view.getTag(R.id.song_data) instanceof ZingVideo) {
                    if ("@VIEW_MORE_ID@".equals(((ZingVideo) view.getTag(R.id.song_data)).getId())) {
                        VideoListFragment.this.loadUserVideos(true);
                        return;
                    }
                    ArrayList<ZingVideo> list = new ArrayList<>(((MvVideoAdapter) VideoListFragment.this.mAdapter).getItems());
                    ZingVideo viewmore = list.get(((MvVideoAdapter) VideoListFragment.this.mAdapter).getDataCount() - 1);
                    if ("@VIEW_MORE_ID@".equals(viewmore.getId())) {
                        // Remove view more btn
                        list.remove(viewmore);
                    }
                    ArrayList<ZingSong> songs = new ArrayList<>(list.size());
                    for (int i = 0; i < list.size(); i++) {
                        songs.add(new ZingSongWithMV(list.get(i)));
                    }
                    VideoListFragment.this.playFromList(songs, (Integer) view.getTag(R.id.song_index), true);
                }
            }
        }, isRefresh, ""));
    }

    /**
     * Merges a follow-up page into the adapter's own list in place. The former last item is saved
     * and removed if it is the placeholder, the new videos are appended, and the saved item is
     * added again when more pages remain. For example, [a, b, VIEW_MORE] plus [c, d] gives [a, b,
     * c, d, VIEW_MORE] with more pages, or [a, b, c, d] without. An empty adapter list is left as
     * it is.
     */
    private void updateList(ArrayList<ZingVideo> newList, boolean loadMoreOffsetMore) {
        ArrayList<ZingVideo> list = ((MvVideoAdapter) this.mAdapter).getItems();
        ZingVideo viewmore = null;
        if (list != null && !list.isEmpty()) {
            viewmore = list.get(list.size() - 1);
            if (viewmore.getId().equals("@VIEW_MORE_ID@")) {
                // Remove view more btn
                list.remove(viewmore);
            }
            if (newList != null && !newList.isEmpty()) {
                list.addAll(newList);
            }
            if (loadMoreOffsetMore && viewmore != null) {
                list.add(viewmore);
            }
        }
        ((TvRecyclerView) this.recyclerView).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                ((TvRecyclerView) VideoListFragment.this.recyclerView).removeOnLayoutChangeListener(this);
                ((TvRecyclerView) VideoListFragment.this.recyclerView).restoreFocus();
            }
        });
        ((TvRecyclerView) this.recyclerView).saveFocus();
        ((MvVideoAdapter) this.mAdapter).notifyDataSetChanged();
    }

    /**
     * Handles one request's result. isRefresh separates a first load, which replaces the adapter
     * contents and shows errors full-screen, from a view-more load, which appends through
     * updateList and reports errors as a toast.
     */
    final class ResultSubscriber extends RequestSubscriber {
        private boolean isRefresh = false;
        private String sourceId;
        /**
         * Installed on the adapter as the click listener for every item, including the
         * placeholder.
         */
        private View.OnClickListener viewMoreListener;

        ResultSubscriber(View.OnClickListener listener, boolean isLoadMore, String sourceId) {
            this.viewMoreListener = listener;
            // The loaders pass their isRefresh value as isLoadMore, so true means a view-more
            // page.
            this.isRefresh = isLoadMore;
            this.sourceId = sourceId;
        }

        @Override
        public final void onCompleted() {
            super.onCompleted();
            // Together with onError, this hides the loading indicator however the request ends.
            ViewUtils.setLoadingVisible(VideoListFragment.this.rootView, false);
        }

        @Override
        public final void onError(Throwable e) {
            super.onError(e);
            ViewUtils.setLoadingVisible(VideoListFragment.this.rootView, false);
            // A first load has nothing to fall back on, so its error fills the root view; a
            // view-more failure keeps the grid and only shows the message.
            if (!this.isRefresh) {
                ViewUtils.showError(VideoListFragment.this.rootView, e);
            } else {
                ToastHelper.showText(e.getMessage());
            }
        }

        @Override
        public final void onNext(Object obj) {
            ParcelableList list = (ParcelableList) obj;
            boolean loadMoreOffsetMore = false;
            super.onNext(list);
            // A null or empty page shows the no-data state when nothing is displayed yet.
            // Otherwise updateList(null, false) takes a trailing placeholder off the list, since
            // no further items came back.
            if (list == null || list.mList == null || list.mList.isEmpty()) {
                if (VideoListFragment.this.mAdapter == null || ((MvVideoAdapter) VideoListFragment.this.mAdapter).getItemCount() <= 0) {
                    ViewUtils.showErrorState(VideoListFragment.this.rootView, true, VideoListFragment.this.getString(R.string.error_no_data));
                    return;
                } else {
                    VideoListFragment.this.updateList(null, false);
                    return;
                }
            }

            // Reached only for a non-empty page.
            VideoListFragment.this.loaded = true;
            // Items are tagged with sourceId only when one was given.
            if (!TextUtils.isEmpty(this.sourceId)) {
                MediaListUtils.setTagForAll(list.mList, this.sourceId);
            }

            // Set new offset
            VideoListFragment.this.offset = list.hasMore ? list.nextOffset : -1;

            // offset now holds nextOffset when the page reported more items, and -1 otherwise;
            // both branches below treat only a positive offset as more pages remaining. For
            // example, hasMore with nextOffset 30 keeps a placeholder, while hasMore false gives
            // -1 and no placeholder.
            if (!this.isRefresh) {

                if (VideoListFragment.this.offset > 0 && !list.mList.isEmpty()) {
                    loadMoreOffsetMore = true;
                }

                // Insert load more btn
                ArrayList<ZingVideo> videoList = list.mList;
                // First load: a new placeholder video with the view-more id is appended to the
                // page itself before the page replaces the adapter items.
                if (videoList != null && loadMoreOffsetMore) {
                    ZingVideo viewmore = new ZingVideo();
                    viewmore.id = "@VIEW_MORE_ID@";
                    videoList.add(viewmore);
                }

                // Add adapter data
                if (VideoListFragment.this.mAdapter != null) {
                    ((MvVideoAdapter) VideoListFragment.this.mAdapter).setItems(list.mList);
                }

                // Add click listener
                ((MvVideoAdapter) VideoListFragment.this.mAdapter).clickListener = this.viewMoreListener;

                // The adapter is attached, shown and focused only on a first load; later pages
                // reuse it through updateList.
                if (VideoListFragment.this.mAdapter != null && VideoListFragment.this.recyclerView != null) {
                    ((TvRecyclerView) VideoListFragment.this.recyclerView).setAdapter(VideoListFragment.this.mAdapter);

                    // Show recyclerview
                    ((TvRecyclerView) VideoListFragment.this.recyclerView).setVisibility(View.VISIBLE);

                    ((TvRecyclerView) VideoListFragment.this.recyclerView).requestFocus();
                }
            } else {
                // View-more load: updateList merges the page and keeps the placeholder while
                // offset stays positive.
                ArrayList<ZingVideo> videoList = list.mList;
                if (VideoListFragment.this.offset > 0) {
                    loadMoreOffsetMore = true;
                }
                updateList(videoList, loadMoreOffsetMore);

            }
            ((TvRecyclerView) VideoListFragment.this.recyclerView).restoreFocus();
        }
    }
}
