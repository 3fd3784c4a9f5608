/*
 * Shows a four-column grid of albums or playlists whose source is picked by the numeric type from
 * newInstance: a home section path, search, topic, category, artist, the user's favorites,
 * uploads, recents or recent playlists. The header is chosen in onCreateView and the first page is
 * fetched in loadData; AlbumsSubscriber or the recent-page callback then fills the shared adapter.
 * Paging rests on the shared offset field and a "@VIEW_MORE_ID@" sentinel tile at the end of the
 * list, whose click reloads the same source in append mode. Each later page goes through
 * addAlbums, which keeps focus on the grid.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadeno.mp3.data.model.CateTopicMix;
import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.RecentAlbum;
import com.quadeno.mp3.data.model.ZingAlbum;
import com.quadeno.mp3.data.model.ZingArtist;
import com.quadeno.mp3.util.ParcelableList;

import java.util.ArrayList;

import vng.zing.mp3.R;
import vng.zing.mp3.widget.view.TvRecyclerView;
import vng.zing.mp3.widget.view.layoutmanager.SnappingGridManager;

/**
 * The extra from newInstance lands in exactly one of playlistId, home, artist or topic, and the
 * loaders read only the field that matches mType.
 */
public final class AlbumListFragment extends HomeListFragment {

    public boolean loadingMore = false;
    private ZingArtist artist;
    private CateTopicMix topic;

    @Override
    protected final RecyclerView.Adapter createAdapter(ImageLoader3 imageLoad) {
        // Stored in the inherited mAdapter field, which every loader, setAlbums, addAlbums and the
        // span lookup cast back to AlbumAdapter.
        this.mAdapter = new AlbumAdapter(getContext(), imageLoad);
        ((AlbumAdapter)mAdapter).showExtraInfo = false;
        ((AlbumAdapter)mAdapter).setup();
        ((AlbumAdapter)mAdapter).setTitle(pendingTag);
        return (AlbumAdapter)mAdapter;
    }

    @Override
    protected final int getSpanCount() {
        // Matches the full-row span of 4 that the span lookup in onViewCreated returns for view
        // type 0.
        return 4;
    }

    @Override
    protected final RecyclerView.ItemDecoration createItemDecoration() {
        // Both gaps are given in dp and turned into pixels here, so the spacing stays the same
        // across screen densities.
        int space5 = ViewUtils.dpToPx(5);
        int space = ViewUtils.dpToPx(20);
        return new BaseTvFragment.SpaceItemDecoration(space5, 0, space5, space);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Picks the header text from whichever extra this type uses and falls back to "" when that
        // extra is null. Types 100 and 105 to 109 use the home title. Type 101 formats the search
        // header with playlistId. Type 104 formats the artist header. Every other type, such as
        // 102 and 103, uses the topic title.
        switch (mType) {
            case 100:
            case 105:
            case 106:
            case 107:
            case 108:
            case 109:
                pendingTag = home != null ? home.title : "";
                break;

            case 101:
                pendingTag = playlistId != null ? String.format(getString(R.string.all_results), getString(R.string.playlist_header), playlistId) : "";
                break;

            case 104:
                pendingTag = artist != null ? String.format(getString(R.string.artist_detail_all_results), getString(R.string.album_header), artist.title) : "";
                break;

            default:
                pendingTag = topic != null ? topic.title : "";
                break;
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The span lookup is installed only when the superclass reports the view as created,
        // because it casts layoutManager, which is set up there.
        if (viewCreated) {
            ((SnappingGridManager)layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public final int getSpanSize(int position) {
                    // With 4 spans, an ordinary tile takes 1 span, so four albums fit in a row. A
                    // view-type-0 item takes all 4 spans and sits alone on its row.
                    int res = 1;
                    try {
                        // view type 0 takes the whole row
                        if (mAdapter != null && ((AlbumAdapter)mAdapter).getItemViewType(position) == 0) {
                            res = 4;
                        }
                    } catch (Exception e) {
                        // An exception thrown while asking the adapter for the view type turns
                        // into a single-span item, so a bad position cannot break layout.
                        res = 1;
                    }
                    return res;
                }
            });
        }
    }

    @Override
    protected final void loadData() {
        // Every branch passes moreMode false, so this always loads the first page and replaces the
        // grid. Later pages are loaded only by clicking the sentinel tile. A type with no case
        // here loads nothing.
        switch (mType) {
            case 100:
            case 108:
                loadAlbumsByPath(false);
                break;

            case 101:
                loadSearchAlbums(false);
                break;

            case 102:
                loadTopicAlbums(false);
                break;

            case 103:
                loadCategoryAlbums(false);
                break;

            case 104:
                loadArtistAlbums(false);
                break;

            case 105:
                // The sort type 100 given here is handed back to the same loader when the
                // view-more tile is clicked, so every later page uses the same order.
                loadFavoriteAlbums(100, false);
                break;

            case 106:
                loadUploadedAlbums(100, false);
                break;

            case 107:
                loadRecentAlbums(100, false);
                break;

            case 109:
                loadRecentPlaylists(false);
                break;
        }
    }

    /**
     * Returns null when home is null or has an empty path. Otherwise it requests home's playlists
     * at the current offset, and each list that comes back has all of its items tagged with
     * home.shareLink.
     */
    private btz<ParcelableList<ZingAlbum>> buildAlbumSource() {
        return (home != null) && !TextUtils.isEmpty(home.mPath) ?
                ZingApiClient
                .getInstance()
                .getPlaylists(home.mType, home.mPath, offset)
                .a(new btz.c() {
                    @Override
                    public final Object at(Object obj) {
                        return ((btz) obj).a(new bux() {
                            @Override
                            public final Object at(Object item) {
                                ParcelableList list = (ParcelableList) item;
                                if (home != null) {
                                    MediaListUtils.setTagForAll(list.mList, home.shareLink);
                                }
                                return btz.aP(list);
                            }
                        });
                    }
                }) : null;
    }

    private void setAlbums(ArrayList<ZingAlbum> albums, boolean hasMore) {
        if (albums != null && hasMore) {
            RecentAlbum viewMore = new RecentAlbum();
            viewMore.mId = "@VIEW_MORE_ID@";
            albums.add(viewMore);
        }
        if (mAdapter != null) {
            ((AlbumAdapter)mAdapter).setItems(albums);
        }
    }

    /**
     * Shows the recycler view only after data has been bound, and requests focus so remote
     * navigation starts inside the grid.
     */
    private void attachAdapter() {
        if (mAdapter != null && recyclerView != null) {
            ((TvRecyclerView)recyclerView).setAdapter(mAdapter);
            ((TvRecyclerView)recyclerView).setVisibility(View.VISIBLE);
            ((TvRecyclerView)recyclerView).requestFocus();
        }
    }

    /**
     * Appends a page in place. A trailing sentinel is removed first, the new albums are added, and
     * the sentinel goes back at the end only if this page was non-empty and more remain. For
     * example, 20 items plus the tile, followed by 20 more with hasMore, gives 40 items plus the
     * tile. When the adapter holds no items, the list is left as it is.
     */
    private void addAlbums(ArrayList<ZingAlbum> albums, boolean hasMore) {
        if (mAdapter != null && recyclerView != null) {
            ArrayList<ZingAlbum> curSongs = ((AlbumAdapter)mAdapter).getItems();
            if (curSongs != null && !curSongs.isEmpty()) {
                ZingAlbum viewMore = curSongs.get(curSongs.size() - 1);
                if (viewMore.getId().equals("@VIEW_MORE_ID@")) {
                    curSongs.remove(viewMore);
                }
                curSongs.addAll(albums);
                if (!albums.isEmpty() && hasMore) {
                    curSongs.add(viewMore);
                }
            }
            ((TvRecyclerView)recyclerView).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    ((TvRecyclerView)recyclerView).removeOnLayoutChangeListener(this);
                    ((TvRecyclerView)recyclerView).restoreFocus();
                }
            });
            ((TvRecyclerView)recyclerView).saveFocus();
            ((AlbumAdapter)mAdapter).notifyDataSetChanged();
        }
    }

    /**
     * Pages through recent playlists with a callback instead of a subscriber. The offset is
     * advanced by the number of albums received, so 20 albums at offset 0 leave offset at 20 for
     * the next click on the view-more tile.
     */
    private void loadRecentPlaylists(final boolean moreMode) {
        ViewUtils.setLoadingVisible(rootView, !moreMode);

        RequestManager.getInstance().loadRecentPage(offset, (source, data) -> {
            // Other sources, data that is not an Object array, or arrays shorter than two elements
            // are ignored, and the loading view then stays as it was.
            if ("GET_RECENT_PLAYLIST".equals(source) && data instanceof Object[]) {
                Object[] param = (Object[])data;
                if (param.length >= 2) {
                    final ArrayList<ZingAlbum> albums = (ArrayList<ZingAlbum>)param[0];
                    final Boolean hasMore = (Boolean)param[1];

                    // loaded and offset are updated on the callback's thread before the UI work is
                    // posted, so a later page request sees the new offset.
                    loaded = true;
                    offset += (albums != null ? albums.size() : 0);

                    runOnMainThread(new Runnable() {
                        @Override
                        public final void run() {
                            ViewUtils.setLoadingVisible(rootView, false);
                            if (!moreMode) {
                                // The view-more tile is added only when the server reports more
                                // and the offset has moved past zero.
                                setAlbums(albums, hasMore && offset > 0);
                                // bind click action
                                ((AlbumAdapter)mAdapter).onItemClickListener = new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View v) {
                                        if (v != null && v.getTag() instanceof ZingAlbum) {
                                            ZingAlbum album = (ZingAlbum)v.getTag();
                                            if ("@VIEW_MORE_ID@".equals(album.getId())) {
                                                loadRecentPlaylists(true);
                                            } else {
                                                postNavigation(recyclerView, album, NavigationHandler.ClickAction.OPEN_PLAYLIST_DETAIL);
                                            }
                                        }
                                    }
                                };
                                attachAdapter();
                            } else {
                                addAlbums(albums, offset > 0 && hasMore);
                            }
                            // restore focus
                            ((TvRecyclerView)recyclerView).restoreFocus();
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds the request through buildAlbumSource, which can be null when home has no path.
     * Clicking the sentinel reloads with moreMode true, which reads the offset left by the
     * previous response.
     */
    private void loadAlbumsByPath(final boolean moreMode) {
        // show loading view
        ViewUtils.setLoadingVisible(rootView, !moreMode);

        // The empty tag keeps AlbumsSubscriber from re-tagging items here, because
        // buildAlbumSource already tags them with home.shareLink.
        subscribeTask(buildAlbumSource(), new AlbumsSubscriber(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (v != null && v.getTag() instanceof ZingAlbum) {
                    ZingAlbum album = (ZingAlbum)v.getTag();
                    if ("@VIEW_MORE_ID@".equals(album.getId())) {
                        loadAlbumsByPath(true);
                    } else {
                        postNavigation(recyclerView, album, NavigationHandler.ClickAction.OPEN_PLAYLIST_DETAIL);
                    }
                }
            }
        }, moreMode, ""));
    }

    private void loadSearchAlbums(final boolean moreMode) {
        // show loading view
        ViewUtils.setLoadingVisible(rootView, !moreMode);

        // playlistId holds the search text for type 101, and the results are tagged with "search".
        subscribeTask(ZingApiClient.getInstance().searchPlaylists(playlistId, "", "", "", offset),
                new AlbumsSubscriber(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        if (v != null && v.getTag() instanceof ZingAlbum) {
                            ZingAlbum album = (ZingAlbum)v.getTag();
                            if ("@VIEW_MORE_ID@".equals(album.getId())) {
                                loadSearchAlbums(true);
                            } else {
                                postNavigation(recyclerView, album, NavigationHandler.ClickAction.OPEN_PLAYLIST_DETAIL);
                            }
                        }
                    }
                }, moreMode, "search"));
    }

    private void loadTopicAlbums(final boolean moreMode) {
        // Does nothing when no topic was supplied, so the loading view is never shown and the grid
        // stays empty.
        if (topic != null) {
            // show loading view
            ViewUtils.setLoadingVisible(rootView, !moreMode);

            subscribeTask(ZingApiClient.getInstance().getTopicPlaylists(topic.getId(), offset),
                    new AlbumsSubscriber(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            if (v != null && v.getTag() instanceof ZingAlbum) {
                                ZingAlbum album = (ZingAlbum)v.getTag();
                                if ("@VIEW_MORE_ID@".equals(album.getId())) {
                                    loadTopicAlbums(true);
                                } else {
                                    postNavigation(recyclerView, album, NavigationHandler.ClickAction.OPEN_PLAYLIST_DETAIL);
                                }
                            }
                        }
                    }, moreMode, topic.sourceKey));
        }
    }

    private void loadCategoryAlbums(final boolean moreMode) {
        if (topic != null) {
            // show loading view
            ViewUtils.setLoadingVisible(rootView, !moreMode);

            subscribeTask(ZingApiClient.getInstance().getPlaylists(topic.getId(), "", offset),
                    new AlbumsSubscriber(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            if (v != null && v.getTag() instanceof ZingAlbum) {
                                ZingAlbum album = (ZingAlbum)v.getTag();
                                if ("@VIEW_MORE_ID@".equals(album.getId())) {
                                    loadCategoryAlbums(true);
                                } else {
                                    postNavigation(recyclerView, album, NavigationHandler.ClickAction.OPEN_PLAYLIST_DETAIL);
                                }
                            }
                        }
                    }, moreMode, topic.sourceKey));
        }
    }

    private void loadArtistAlbums(final boolean moreMode) {
        // The artist's sourceKey tags every result, and the request passes 100 along with the
        // offset.
        if (artist != null) {
            // show loading view
            ViewUtils.setLoadingVisible(rootView, !moreMode);

            subscribeTask(ZingApiClient.getInstance().getArtistPlaylists(artist.getId(), "", offset, 100),
                    new AlbumsSubscriber(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            if (v != null && v.getTag() instanceof ZingAlbum) {
                                ZingAlbum album = (ZingAlbum)v.getTag();
                                if ("@VIEW_MORE_ID@".equals(album.getId())) {
                                    loadArtistAlbums(true);
                                } else {
                                    postNavigation(recyclerView, album, NavigationHandler.ClickAction.OPEN_PLAYLIST_DETAIL);
                                }
                            }
                        }
                    }, moreMode, artist.sourceKey));
        }
    }

    private void loadUploadedAlbums(final int sortType, final boolean moreMode) {

        // The favorite, uploaded and recent loaders never show the loading view themselves, but
        // AlbumsSubscriber still hides it on completion or error.
        subscribeTask(ZingApiClient
                .getInstance()
                .getUploadedPlaylists(UserSessionManager.getInstance().getUserId(),
                        offset, sortType),
                new AlbumsSubscriber(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        if (v != null && v.getTag() instanceof ZingAlbum) {
                            ZingAlbum album = (ZingAlbum)v.getTag();
                            if ("@VIEW_MORE_ID@".equals(album.getId())) {
                                loadUploadedAlbums(sortType, true);
                            } else {
                                postNavigation(recyclerView, album, NavigationHandler.ClickAction.OPEN_PLAYLIST_DETAIL);
                            }
                        }
                    }
                }, moreMode, "mUpload"));
    }

    private void loadFavoriteAlbums(final int sortType, final boolean moreMode) {

        subscribeTask(ZingApiClient
                .getInstance()
                .getFavoritePlaylists(UserSessionManager.getInstance().getUserId(),
                        offset, sortType),
                new AlbumsSubscriber(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        if (v != null && v.getTag() instanceof ZingAlbum) {
                            ZingAlbum album = (ZingAlbum)v.getTag();
                            if ("@VIEW_MORE_ID@".equals(album.getId())) {
                                loadFavoriteAlbums(sortType, true);
                            } else {
                                postNavigation(recyclerView, album, NavigationHandler.ClickAction.OPEN_PLAYLIST_DETAIL);
                            }
                        }
                    }
                }, moreMode, "mFav"));
    }

    private void loadRecentAlbums(final int sortType, final boolean moreMode) {

        // The response is mapped before the subscriber sees it, so onNext always receives a list
        // of ZingAlbum.
        subscribeTask(ZingApiClient
                .getInstance()
                .getRecentPlaylists(offset, sortType)
                .a(new bux() {
                    @Override
                    public final Object at(Object obj) {
                        ParcelableList<RecentAlbum> list = (ParcelableList<RecentAlbum>) obj;
                        ParcelableList<ZingAlbum> albums = new ParcelableList<>();
                        // mList is created on the first element only, so an empty response keeps
                        // the mList that the new ParcelableList was built with. totalCount is
                        // raised to at least the number of copied items, so 3 recent albums give a
                        // totalCount of at least 3.
                        for (RecentAlbum album : list.mList) {
                            if (albums.mList == null) {
                                albums.mList = new ArrayList<>();
                            }
                            albums.mList.add(album);
                            if (albums.totalCount < albums.mList.size()) {
                                albums.totalCount = albums.mList.size();
                            }
                        }
                        // isVisible and order are copied because AlbumsSubscriber works out the
                        // next offset from exactly these two fields.
                        albums.isVisible = list.isVisible;
                        albums.order = list.order;
                        return btz.aP(albums);
                    }
                }),
                new AlbumsSubscriber(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        if (v != null && v.getTag() instanceof ZingAlbum) {
                            ZingAlbum album = (ZingAlbum)v.getTag();
                            if ("@VIEW_MORE_ID@".equals(album.getId())) {
                                loadRecentAlbums(sortType, true);
                            } else {
                                postNavigation(recyclerView, album, NavigationHandler.ClickAction.OPEN_PLAYLIST_DETAIL);
                            }
                        }
                    }
                }, moreMode, "mRecent"));
    }

    /**
     * Any extra that is not a String, Home or ZingArtist is cast to CateTopicMix. A null extra
     * reaches that branch too and leaves topic null.
     */
    public static AlbumListFragment newInstance(int type, Object extra) {
        AlbumListFragment instance = new AlbumListFragment();
        instance.setType(type);

        if (extra instanceof String) {
            instance.setPlaylistId((String)extra);
        } else if (extra instanceof Home) {
            instance.setHome((Home)extra);
        } else if (extra instanceof ZingArtist) {
            instance.artist = (ZingArtist)extra;
        } else {
            instance.topic = (CateTopicMix)extra;
        }

        return instance;
    }

    /**
     * Handles one page response. appendMode chooses between replacing the grid and appending to
     * it, and also how errors are shown. searchKey, when it is not empty, tags every received
     * item.
     */
    final class AlbumsSubscriber extends BaseTvFragment.RequestSubscriber {

        private boolean appendMode = false;
        private View.OnClickListener clickListener;
        private String searchKey;

        AlbumsSubscriber(View.OnClickListener listener, boolean moreMode, String key) {
            super();

            clickListener = listener;
            appendMode = moreMode;
            searchKey = key;
        }

        @Override
        public final void onCompleted() {
            super.onCompleted();

            // hide loading view
            ViewUtils.setLoadingVisible(rootView, false);
        }

        @Override
        public final void onError(Throwable e) {
            super.onError(e);

            // A failed first page replaces the view with an error state. A failed page after that
            // only shows a toast, so the albums already listed stay visible.
            ViewUtils.setLoadingVisible(rootView, false);
            if (!appendMode) {
                ViewUtils.showError(rootView, e);
            } else {
                ToastHelper.showInfoMessage(getContext(), e.getMessage());
            }
        }

        @Override
        public final void onNext(Object data) {
            ParcelableList list = (ParcelableList)data;
            super.onNext(list);

            loaded = true;
            // The next offset comes from the response. For example, isVisible true with order 40
            // sets offset to 40 and shows the view-more tile, while isVisible false sets it to -1,
            // which hides the tile on the following render.
            offset = list.isVisible ? list.order : -1;

            if (!TextUtils.isEmpty(searchKey)) {
                MediaListUtils.setTagForAll(list.mList, searchKey);
            }

            if (!appendMode) {
                // The tile is added only for a non-empty first page that has a positive next
                // offset. In append mode, addAlbums also leaves the tile out when the new page is
                // empty.
                setAlbums(list.mList, (offset > 0) && !list.mList.isEmpty());
                // bind click action
                ((AlbumAdapter)mAdapter).onItemClickListener = clickListener;
                attachAdapter();
            } else {
                addAlbums(list.mList, offset > 0);
            }
            // restore focus
            ((TvRecyclerView)recyclerView).restoreFocus();
        }
    }
}
