/*
 * Shows the signed-in user's own songs in a SongAdapter, fetched page by page and kept in step
 * with broadcasts. loadSongs asks for the first page at offset 0 and replaces songList. onLoadMore
 * asks from songList's last index and appends into that same list object. Added, removed or
 * updated song broadcasts trigger a full reload that then focuses the first row, while blocked
 * song or artist broadcasts only redraw rows through adapter payloads. The header, cover images
 * and play-button focus are set up when the view is created for a logged-in user and again after
 * each full load.
 */
package vng.zing.mp3.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.quadeno.mp3.data.model.ZingList;
import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.data.model.ZingVersionList;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.BaseSubscriber;
import unnamed.FocusFirstRunnable;
import unnamed.Intrinsics;
import unnamed.Lazy;
import unnamed.LibrarySongRepo;
import unnamed.Observable;
import unnamed.RefreshSongsMapper;
import unnamed.SongAdapter;
import unnamed.SongListRefresher;
import unnamed.ThumbnailLoader;
import unnamed.ZingMp3Repository;
import unnamed.mx;

import vng.zing.mp3.R;
import vng.zing.mp3.controller.UserControl;

public final class MyDetailSongsFragment extends DetailSongsFragment {

    public final static int DEFAULT_OFFSET = 0;

    /**
     * Number of songs requested per call, for both the first page and each further page.
     */
    public int pageSize = 100;
    /**
     * Read from the "xSource" argument in onCreate, null when there are no arguments;
     * tagSongSource stamps it onto songs.
     */
    public String source;
    /**
     * List currently shown. Each full load replaces it and onLoadMore grows it in place, so its
     * identity tells a load-more callback whether a reload has replaced its list.
     */
    public ZingVersionList<ZingSong> songList;

    /**
     * The main-thread handler is built on the first getValue only; it posts the focus step after a
     * reload.
     */
    public final Lazy mainHandler2 = AppUtils.lazy(MainHandlerFactory.INSTANCE);

    public BroadcastReceiver songUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // A null intent or action is ignored.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            final String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case "vng.zing.mp3.action.MY_SONG_ADDED":
                case "vng.zing.mp3.action.MY_SONG_REMOVED":
                case "vng.zing.mp3.action.MY_SONG_UPDATED": {
                    MyDetailSongsFragment.this.getRecyclerView().A0();
                    // Reloads from offset 0 with focus true, so the first row gets focus once the
                    // new data arrives.
                    MyDetailSongsFragment.this.loadSongs(true);
                    return;
                }
                case "vng.zing.mp3.action.MY_BLOCKED_SONG_UPDATED":
                case "vng.zing.mp3.action.MY_BLOCKED_ARTIST_UPDATED": {
                    // Blocked-state changes refetch nothing: every row from 0 to the item count is
                    // redrawn with a footer payload.
                    final SongAdapter adapter = (SongAdapter) MyDetailSongsFragment.this.adapter;
                    if (adapter != null) {
                        final int count = adapter != null ? adapter.getItemCount() : 0;
                        adapter.notifyItemRangeChanged(0, count, new SongAdapter.SongFooterPayload());
                    }
                    return;
                }
                case "vng.zing.mp3.action.MY_BLOCKED_SONG_REMOVED": {
                    // An empty or missing "id" extra does nothing; otherwise every row receives a
                    // payload carrying that song id.
                    final String stringExtra = intent.getStringExtra("id");
                    if (!TextUtils.isEmpty(stringExtra)) {
                        final SongAdapter adapter2 = (SongAdapter) MyDetailSongsFragment.this.adapter;
                        if (adapter2 != null) {
                            final int count = adapter2 != null ? adapter2.getItemCount() : 0;
                            Intrinsics.checkNotNull(stringExtra);
                            adapter2.notifyItemRangeChanged(0, count, new SongAdapter.RefreshSongPayload(stringExtra));
                        }
                    }
                    return;
                }
                case "vng.zing.mp3.action.MY_BLOCKED_ARTIST_REMOVED": {
                    // Same as the blocked-song case, but the payload carries an artist id.
                    final String stringExtra2 = intent.getStringExtra("id");
                    if (!TextUtils.isEmpty(stringExtra2)) {
                        final SongAdapter adapter3 = (SongAdapter) MyDetailSongsFragment.this.adapter;
                        if (adapter3 != null) {
                            final int count = adapter3 != null ? adapter3.getItemCount() : 0;
                            Intrinsics.checkNotNull(stringExtra2);
                            adapter3.notifyItemRangeChanged(0, count, new SongAdapter.RefreshArtistSongPayload(stringExtra2));
                        }
                    }
                    return;
                }
                default:
                    return;
            }
        }
    };

    @Override
    public void loadData() {
        // The initial load moves no focus.
        loadSongs(false);
    }

    @Override
    public void onLoadMore() {
        if (!isLoadMoreEnabled()) {
            return;
        }
        // Kept so the callback can compare it with songList when the page arrives.
        final ZingVersionList currentList = songList;
        if (currentList != null) {
            // Continues from the list's own last index, e.g. a list reporting lastIndex 100 with
            // pageSize 100 requests getMySongs2(100, 100).
            Observable request = ZingMp3Repository.getInstance().getMySongs2(currentList.getLastIndex(), pageSize).flatMap(new SongListRefresher(this));
            Intrinsics.checkNotNullExpressionValue(request, "getInstance().getMySongs\u2026ust(it)\n                }");
            this.subscribe(request, new BaseSubscriber() {
                @Override
                public void onError(final Throwable e) {
                    Intrinsics.checkNotNullParameter(e, "e");
                    super.onError(e);
                    MyDetailSongsFragment.this.resetLoadMore();
                    // After a failed page the scroll listener is switched off, so scrolling
                    // triggers no further requests.
                    MyDetailSongsFragment.this.setScrollListenerEnabled(false);
                }

                @Override
                public void onNext(final Object result) {
                    final ZingVersionList zingVersionList = (ZingVersionList) result;
                    Intrinsics.checkNotNullParameter(zingVersionList, "result");
                    super.onNext(zingVersionList);
                    // A page for a list that a reload has since replaced is dropped.
                    if (currentList != MyDetailSongsFragment.this.songList) {
                        MyDetailSongsFragment.this.resetLoadMore();
                        return;
                    }
                    // Paging metadata is taken from the new page, and its items are appended to
                    // the existing list rather than replacing it.
                    currentList.setLastIndex(zingVersionList.getLastIndex());
                    currentList.setTotal(zingVersionList.getTotal());
                    currentList.setVersion(zingVersionList.getVersion());
                    currentList.getItems2().addAll(zingVersionList.getItems2());
                    currentList.setMore(zingVersionList.isMore());
                    final SongAdapter adapter = (SongAdapter) MyDetailSongsFragment.this.adapter;
                    if (adapter != null) {
                        adapter.hasMore = currentList.isMore();
                    }
                    final SongAdapter adapter2 = (SongAdapter) MyDetailSongsFragment.this.adapter;
                    if (adapter2 != null) {
                        // The adapter receives the whole accumulated list, not just the new page.
                        adapter2.replaceDataAndNotifyRange(currentList.getItems2());
                    }
                    MyDetailSongsFragment.this.resetLoadMore();
                    // Scrolling keeps requesting pages only while the server reports more.
                    MyDetailSongsFragment.this.setScrollListenerEnabled(currentList.isMore());
                }
            });
        }
    }

    @Override
    public BroadcastReceiver getReceiver() {
        return songUpdateReceiver;
    }

    @Override
    public ArrayList<ZingSong> getSongs() {
        final ZingList songList = this.songList;
        ArrayList list;
        // Returns the live item list itself, so a caller that changes it changes songList; an
        // empty new list is returned when nothing is loaded.
        if (songList == null || (list = songList.getItems2()) == null) {
            list = new ArrayList();
        }
        return list;
    }

    @Override
    public void initData() {
        final Context context = getContext();
        // The header is filled only when a context is attached, but the play button gets focus in
        // every case.
        if (context != null && context.getResources() != null) {
            // The count comes from LibrarySongRepo, not from the loaded page; it picks the plural
            // form and is formatted for display next to the user's secondary id.
            final int songCount = LibrarySongRepo.INSTANCE.getSongCount();
            this.getTvAlbumTitle().setText(R.string.fav_song_header);
            this.getTvSubtitle().setText(this.getResources().getQuantityString(R.plurals.my_song_with_owner, songCount, UserControl.getInstance().getUserSecondaryId(), AppUtils.formatCount(songCount)));
            AppUtils.hideView(this.getBtnFav());
        }
        this.getBtnPlay().requestFocus();
    }

    @Override
    public void initListeners() {
        // Loads a 50x50 bitmap of the song icon, blurred, into the crossfading background target.
        this.getRequestManager().asBitmap().load(R.drawable.ic_my_song).override(50, 50).transform(this.getBlurTransformation(), true).e(mx.a).into(this.getSafeCrossFadeTargets().getTarget());
        ThumbnailLoader.INSTANCE.loadPlaylistThumb(this.getRequestManager(), this.getImgCover(), R.drawable.ic_my_song);
    }

    public final void loadSongs(final boolean focus) {
        // Every full load restarts at offset 0 and replaces songList, dropping pages added by
        // onLoadMore.
        final Observable request = ZingMp3Repository.getInstance().getMySongs2(0, pageSize).flatMap(new RefreshSongsMapper(this));
        Intrinsics.checkNotNullExpressionValue(request, "getInstance().getMySongs\u2026rvable.just(it)\n        }");
        this.subscribe(request, new BaseSubscriber() {
            @Override
            public void onError(final Throwable e) {
                Intrinsics.checkNotNullParameter(e, "e");
                super.onError(e);
                final MyDetailSongsFragment fragment = MyDetailSongsFragment.this;
                // Records the failure, swaps the loading state for the error view and stops
                // load-more scrolling.
                fragment.hasError = true;
                fragment.hideLoading();
                MyDetailSongsFragment.this.showError(e);
                MyDetailSongsFragment.this.setScrollListenerEnabled(false);
            }

            @Override
            public void onNext(final Object result) {
                final ZingVersionList<ZingSong> zingVersionList = (ZingVersionList<ZingSong>) result;
                Intrinsics.checkNotNullParameter(zingVersionList, "result");
                super.onNext(zingVersionList);
                MyDetailSongsFragment.this.hideLoading();
                final MyDetailSongsFragment fragment = MyDetailSongsFragment.this;
                // State is set before initData so the refreshed header reflects the new load.
                fragment.hasError = false;
                fragment.isLoaded = true;
                fragment.songList = zingVersionList;
                fragment.initData();
                // A non-empty result fills the adapter and shows the list; an empty one shows the
                // empty state and hides the recycler view.
                if (!AppUtils.isListEmpty(fragment.songList)) {
                    final ZingList loadedList = fragment.songList;
                    if (loadedList != null) {
                        final SongAdapter adapter = (SongAdapter) fragment.adapter;
                        if (adapter != null) {
                            adapter.hasMore = loadedList.isMore();
                        }
                        final SongAdapter adapter2 = (SongAdapter) fragment.adapter;
                        if (adapter2 != null) {
                            adapter2.setData(loadedList.getItems2());
                        }
                        fragment.showContent();
                        fragment.hideError();
                        AppUtils.showView(fragment.getRecyclerView());
                    }
                } else {
                    fragment.hideError();
                    fragment.showEmpty();
                    AppUtils.hideView(fragment.getRecyclerView());
                }
                // Load-more scrolling follows the isMore flag of the new first page.
                MyDetailSongsFragment.this.setScrollListenerEnabled(zingVersionList.isMore());
                // Posting defers the focus step to a later main-loop message, after the adapter
                // update above has been handled.
                if (focus) {
                    ((Handler) MyDetailSongsFragment.this.mainHandler2.getValue()).post(new FocusFirstRunnable(MyDetailSongsFragment.this));
                }
            }
        });
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = this.getArguments();
        this.source = ((arguments != null) ? arguments.getString("xSource") : null);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Header text and images are set up only for a logged-in user.
        if (UserControl.getInstance().isLoggedIn()) {
            this.initListeners();
            this.initData();
        }
    }

    /**
     * Does nothing when the list is null or empty or when source is empty. Each song gets source
     * as its source name only if it has none yet, and every song gets "xPlayingType" set to
     * "typeMySong".
     */
    public final void tagSongSource(final ArrayList<ZingSong> songList) {
        final String source = this.source;
        if (songList != null) {
            if (!AppUtils.isEmpty(songList)) {
                if (!TextUtils.isEmpty(source)) {
                    for (final ZingSong sourceable : songList) {
                        if (TextUtils.isEmpty((sourceable == null || sourceable.getSourceInfo() == null) ? null : sourceable.getSourceInfo().sourceName)) {
                            Intrinsics.checkNotNullParameter(sourceable, "sourceable");
                            sourceable.getCachedSourceInfo().sourceName = source;
                        }
                        sourceable.getCachedSourceInfo().getExtras().putString("xPlayingType", "typeMySong");
                    }
                }
            }
        }
    }
}
