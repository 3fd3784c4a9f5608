/*
 * Shows a TV screen with a list of songs for one of several sources: an album, a chart, a home
 * feed section, an artist mix, or a paged search, home, artist or user list. Music videos are
 * wrapped as songs. Play All, Add to now playing and Favorite buttons sit above the list. A static
 * factory fills the source fields, and onResume picks a loader from them in a fixed order:
 * sourceType first, then mixArtist, then chart, home or album. Every loader ends in showSongs,
 * which creates the adapter once and sets paging state. The paged sources share offset, hasMore,
 * pendingLoad, loadDone and restored with the endless scroll listener built in onViewCreated.
 * dispatchKeyEvent moves D-pad focus between the buttons and the list, and the playback methods
 * copy the adapter's songs, filter blocked ones and hand the list to PlayerBridge.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadeno.mp3.data.model.Chart;
import com.quadeno.mp3.data.model.ChartHome;
import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.MixArtist;
import com.quadeno.mp3.data.model.RealTime;
import com.quadeno.mp3.data.model.ZingAlbum;
import com.quadeno.mp3.data.model.ZingAlbumInfo;
import com.quadeno.mp3.data.model.ZingArtist;
import com.quadeno.mp3.data.model.ZingBase;
import com.quadeno.mp3.data.model.ZingRealTimeVideo;
import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.data.model.ZingSongWithMV;
import com.quadeno.mp3.data.model.ZingVideo;
import com.quadeno.mp3.util.ParcelableList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.R;
import vng.zing.mp3.activity.MainActivity;
import vng.zing.mp3.widget.view.TvRecyclerView;
import vng.zing.mp3.widget.view.ZImageView;
import vng.zing.mp3.widget.view.layoutmanager.SnappingLinearLayoutManager;

/**
 * Which source is shown depends only on which factory filled these fields; no Bundle of arguments
 * is used, so every mode flag, source object and paging value lives in plain fields set before the
 * fragment is attached.
 */
public final class PlaylistDetailFragment extends BaseTvFragment implements View.OnClickListener {
    ChartHome chartHome;
    Home homeSource;
    /**
     * Set only by newHomeInstance. onResume reads it to pick the home loader, and the three
     * playback methods read it to skip requestPlaylistSongs.
     */
    boolean homeMode;
    Home.ChartMore chartMore;
    /**
     * Set by both chart factories. It hides the favorite button in onViewCreated, routes onResume
     * to loadChartSongs and is copied onto the adapter in every showSongs call.
     */
    boolean chartMode;
    /**
     * Empty unless newChartMoreInstance set it. A non-empty value selects the getChart request in
     * loadChartSongs and the id logged by requestPlaylistSongs; when it is empty, chartHome's type
     * decides instead.
     */
    private String chartId;
    ZingAlbum album;
    /**
     * Filled only by loadAlbum's onNext. toggleAlbumFavorite does nothing while it is null, so the
     * favorite button has no effect for chart, home, mix and paged sources, and for an album until
     * its info has arrived.
     */
    ZingAlbumInfo albumInfo;
    /**
     * Set for album and mix instances. playAllSongs and playSongAt record the album as recent only
     * when this is true and album is non-null.
     */
    boolean albumMode;
    private FrameLayout playAllButton;
    private ImageView playAllIcon;
    private TextView playAllLabel;
    private FrameLayout addToPlaylistButton;
    private ImageView addToPlaylistIcon;
    private TextView addToPlaylistLabel;
    View favoriteButton;
    private ImageView favoriteIcon;
    private TextView favoriteLabel;
    private View favoriteLoading;
    private TvRecyclerView songList;
    private View imageFrame;
    /**
     * When set (and sourceType is -1), songs come straight from its own list with no network
     * request, and requestPlaylistSongs logs nothing.
     */
    private MixArtist mixArtist;
    SongAdapter songAdapter = null;
    /**
     * Cleared before every paged request and set from the response. showSongs reads it to decide
     * whether to keep the scroll listener attached and whether the adapter shows more to come.
     */
    private boolean hasMore;
    /**
     * loadDone, once true, makes onLoadMore ignore further scroll callbacks. restored becomes true
     * after the first successful page and stops onResume from reloading a paged source. loadFailed
     * marks a failed first page.
     */
    boolean loadFailed, loadDone, restored;
    /**
     * Paging cursor passed to each paged request and replaced by the offset the response returns.
     * loadUserSongs writes -1 when the server reports no more pages.
     */
    int offset;
    /**
     * Guards paging. onLoadMore clears it before asking for the next page, so repeated scroll
     * callbacks cannot start duplicate requests, and each successful response sets it back to
     * true. In the paged onError handlers, a true value means the failed call was a first load
     * from onResume (which never clears it), and false means a load-more.
     */
    boolean pendingLoad;
    private EndlessScrollListener scrollListener;
    /**
     * Mirrors the last value given to setFavorite. The focus listener reads it to keep the
     * favorite icon in the accent colour while liked.
     */
    private boolean liked;
    TextView titleView, descriptionView;
    ZImageView thumbnail;
    private ZingArtist artist;
    private String searchQuery;
    Home home;
    private int songCount;
    /**
     * Set true by every loader once data arrives. For album, chart and home sources, later
     * onResume calls then skip the request and only remove the current song from the list.
     */
    boolean showingCurrentSong;
    /**
     * -1 means not a paged source. In onResume and onLoadMore, 1 runs loadSearchResults, 2 and 4
     * run loadTypedResults, 30 runs loadArtistSongs, 33 runs loadUserSongs, and any other value
     * loads nothing.
     */
    private int sourceType;

    /**
     * pendingLoad starts true, so the first onLoadMore can run and a failing first load shows its
     * error. sourceType starts at -1 so only newInstance turns on paging.
     */
    public PlaylistDetailFragment() {
        showingCurrentSong = chartMode = albumMode = homeMode = hasMore = loadFailed = loadDone = restored = false;
        offset = songCount = 0;
        pendingLoad = true;
        chartId = "";
        sourceType = -1;
    }

    /**
     * Inflates the layout and binds the button, header and list views. Focus colour listeners and
     * the layout manager are attached later in onViewCreated, after the base class has set
     * viewCreated.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = createRootView(R.layout.frag_playlist_detail, inflater);

        playAllButton = (FrameLayout) rootView.findViewById(R.id.llPlayAll);
        playAllButton.setOnClickListener(this);
        imageFrame = rootView.findViewById(R.id.frImage);
        playAllIcon = (ImageView) rootView.findViewById(R.id.imvPlayAll);
        playAllLabel = (TextView) rootView.findViewById(R.id.tvPlayAll);

        addToPlaylistButton = (FrameLayout) rootView.findViewById(R.id.llAddToPlaylist);
        addToPlaylistButton.setOnClickListener(this);
        addToPlaylistIcon = (ImageView) rootView.findViewById(R.id.imvAddToPlaylist);
        addToPlaylistLabel = (TextView) rootView.findViewById(R.id.tvAddToPlaylist);

        favoriteButton = rootView.findViewById(R.id.llFavorite);
        // postLoginEvent compares its tag with this same string and resumes the favorite toggle on
        // a match, so the two literals must stay identical.
        favoriteButton.setTag("ACTION_ADD_PLAYLIST_TO_FAVORITE");
        favoriteButton.setOnClickListener(this);
        favoriteIcon = (ImageView) rootView.findViewById(R.id.imvFavorite);
        favoriteLabel = (TextView) rootView.findViewById(R.id.tvFavorite);
        favoriteLoading = rootView.findViewById(R.id.loadingFav);

        thumbnail = (ZImageView) rootView.findViewById(R.id.imvThumbnail);
        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        descriptionView = (TextView) rootView.findViewById(R.id.tvDesc);
        songList = (TvRecyclerView) rootView.findViewById(R.id.recycleSongList);
        return rootView;
    }

    /**
     * After a login that was started from the favorite button, the toggle runs first and the event
     * is then passed to the base class. The toggle does nothing when albumInfo is still null.
     */
    @Override
    protected final void postLoginEvent(String tag) {
        if ("ACTION_ADD_PLAYLIST_TO_FAVORITE".equals(tag)) {
            toggleAlbumFavorite();
        }
        super.postLoginEvent(tag);
    }

    /**
     * Swaps the favorite icon for the spinner while a like or unlike request is in flight.
     * hideFavoriteLoading reverses this from the request's completion and error callbacks.
     */
    private void showFavoriteLoading() {
        favoriteLoading.setVisibility(View.VISIBLE);
        favoriteIcon.setVisibility(View.GONE);
    }

    final void hideFavoriteLoading() {
        favoriteLoading.setVisibility(View.GONE);
        favoriteIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Only records a play log entry for the current source; it requests nothing. Mix and paged
     * sources return without logging. Outside chart mode it logs the album object; in chart mode
     * it logs chartId when set. Otherwise chartHome types 19 and 18 map to fixed ids, and any
     * other type logs nothing. Each playback method calls it only when homeMode is false.
     */
    final void requestPlaylistSongs() {
        if (mixArtist != null || sourceType != -1) return;
        if (!chartMode) {
            PlaybackLogger.logPlaylistPlay(album);
        } else if (!TextUtils.isEmpty(chartId)) {
            PlaybackLogger.logChartPlay(chartId);
        } else if (chartHome != null) {
            if (chartHome.getType() == 19) {
                PlaybackLogger.logChartPlay("101");
            } else if (chartHome.getType() == 18) {
                PlaybackLogger.logChartPlay("100");
            }
        }
    }

    /**
     * Posts an AlbumHolder carrying the changed album info on the shared EventBus after a
     * successful like or unlike. A null argument posts nothing.
     */
    static void postAlbumEvent(ZingAlbumInfo albumInfo) {
        if (albumInfo != null) {
            EventBus.getInstance().post(new AlbumHolder(albumInfo));
        }
    }

    /**
     * Asks the adapter for every position holding the given song id and removes each one, skipping
     * -1 entries. It does nothing when the adapter has not been created yet or no positions are
     * returned.
     */
    public final void removeSongsById(String id) {
        if (songAdapter != null) {
            int[] positions = songAdapter.getPositionsById(id);
            if (positions != null) {
                for (int i : positions) {
                    if (i != -1) {
                        songAdapter.removeAt(i);
                    }
                }
            }
        }
    }

    /**
     * Runs only when the base class has set viewCreated. It attaches the focus listeners, focuses
     * Play All, fills the header from any album or artist passed in, and sets up the snapping list
     * with its endless scroll listener.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!viewCreated) return;
        playAllButton.setOnFocusChangeListener(focusListener);
        addToPlaylistButton.setOnFocusChangeListener(focusListener);
        favoriteButton.setOnFocusChangeListener(focusListener);
        playAllButton.requestFocus();

        // The header is filled from the passed album before loadAlbum fetches anything. A
        // non-empty thumbnail2 selects the two-value playlist_detail_desc format, so thumbnail2
        // "X" and songCount 12 give that string filled with "X" and 12; otherwise only the count
        // is shown through x0_songs.
        if (album != null) {
            ImageLoader.getInstance();
            ImageLoader.loadAllCorners(getContext(), album.thumbnail, thumbnail, ViewUtils.getDimensionPx(R.dimen.playlist_detail_thumb_corners));
            titleView.setText(album.title);
            if (!TextUtils.isEmpty(album.thumbnail2)) {
                descriptionView.setText(String.format(getString(R.string.playlist_detail_desc),
                        TextUtils.isEmpty(album.thumbnail2) ? "" : album.thumbnail2,
                        album.songCount));
            } else {
                descriptionView.setText(String.format(getString(R.string.x0_songs), album.songCount));
            }
        }
        // An artist header only gets a thumbnail here; its title is set in onResume, and the image
        // frame is hidden there when the thumbnail is empty.
        if (artist != null && !TextUtils.isEmpty(artist.thumbnail)) {
            ImageLoader.getInstance();
            ImageLoader.loadAllCorners(getContext(), artist.thumbnail, thumbnail, ViewUtils.getDimensionPx(R.dimen.playlist_detail_thumb_corners));
        }
        // These snap settings are stored on the layout manager created below, which uses them when
        // scrolling to the focused row.
        SnapScroller.Config config = new SnapScroller.Config();
        config.resetViewRatio();
        config.setParentRatio(0.5f, 0.5f);
        config.duration = 200;
        getContext();
        // 1 = vertical orientation
        SnappingLinearLayoutManager layoutManager = new SnappingLinearLayoutManager(1);
        layoutManager.config = config;
        songList.setLayoutManager(layoutManager);
        // The item count changes as pages are appended and the current song is removed, so fixed
        // size is off. The animator is null, so those changes are not animated.
        songList.setHasFixedSize(false);
        songList.setItemAnimator(null);

        // onLoadMore fetches the next page only for paged sources, passing reset true. Clearing
        // pendingLoad first makes further scroll callbacks no-ops until the response sets it
        // again, and loadDone stops paging after the last page.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public final void onLoadMore() {
                if (pendingLoad && !loadDone) {
                    pendingLoad = false;
                    // Album, chart, home and mix sources keep sourceType at -1, so scrolling to
                    // the end never requests more for them.
                    if (sourceType != -1) {
                        switch (sourceType) {
                            case 1:
                                loadSearchResults(true);
                                break;
                            case 2:
                            case 4:
                                loadTypedResults(true);
                                break;
                            case 30:
                                loadArtistSongs(true);
                                break;
                            case 33:
                                loadUserSongs(true);
                                break;
                        }
                    }
                }
            }
        };
        songList.addOnScrollListener(scrollListener);

        // Chart sources have no favorite action, so the button is hidden for both chart factories.
        if (chartMode) {
            favoriteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Ends paging. It detaches the scroll listener so no more load-more callbacks arrive, clears
     * the adapter's hasMore flag and notifies removal of the load-more item at index
     * getItemCount(). A paged request with reset true calls it before fetching, and showSongs
     * re-attaches the listener when the response still has more.
     */
    public final void resetPaging() {
        if (songList != null) {
            songList.removeOnScrollListener(scrollListener);
        }
        if (songAdapter != null) {
            songAdapter.hasMore = false;
            songAdapter.notifyLoadMoreRemoved(songAdapter.getItemCount());
        }
    }

    @Override
    public final View getContentView() {
        return rootView;
    }

    /**
     * Tracks one D-pad Up press. -1 is idle, 1 means Up went down outside the action buttons, and
     * 2 means Up went down while an action button already had focus. Every key-up resets it to -1.
     */
    private int dpadState = -1;

    /**
     * Returning true consumes the key. Left, Up, Right and Down moves between the button row and
     * the list are handled here. A release of Up that started on an action button opens the player
     * through focusAndOpenPlayer. Any case not matched returns false so the default handling runs.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event != null) {
            // Only the first Up press is recorded; auto-repeat presses arrive while dpadState is
            // no longer -1 and leave it unchanged.
            if (dpadState == -1 && event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                dpadState = 1;
                if (rootView != null) {
                    if (isActionButton(rootView.findFocus())) {
                        dpadState = 2;
                    }
                }
            }
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                int k = event.getKeyCode();
                // Left from Play All or from the list is handed to postKeyEvent together with
                // whichever of the two holds focus, and is consumed here.
                if (k == KeyEvent.KEYCODE_DPAD_LEFT && (playAllButton.hasFocus() || songList.hasFocus())) {
                    postKeyEvent(playAllButton.hasFocus() ? playAllButton : songList, event);
                    return true;
                }
                // Up on any action button is consumed so focus cannot leave the button row upward.
                // In the list, Up is taken over only on the row at adapter position 0: the list
                // saves its focused row and Play All takes focus. Other rows fall through to the
                // default handling.
                if (k == KeyEvent.KEYCODE_DPAD_UP) {
                    if (playAllButton.hasFocus() || addToPlaylistButton.hasFocus() || favoriteButton.hasFocus())
                        return true;
                    else if (songList.hasFocus() && songList.getLayoutManager() != null) {
                        View view = getCurrentFocus();
                        if (songList.getLayoutManager().getPosition(view) == 0) {
                            songList.saveFocus();
                            playAllButton.requestFocus();
                            return true;
                        }
                    }
                }
                // Right from the list or from the favorite button always lands on Play All; the
                // list saves its focused row first so a later Down can return to it.
                if (k == KeyEvent.KEYCODE_DPAD_RIGHT && (songList.hasFocus() || favoriteButton.hasFocus())) {
                    if (songList.hasFocus()) {
                        songList.saveFocus();
                    }
                    playAllButton.requestFocus();
                    return true;
                }
                // In the list, Down is consumed only on the last row, so focus stays put at the
                // bottom. For example, with 10 items and position 9 focused, 9 == 10 - 1 and the
                // key is consumed. From an action button, Down restores the list's saved row when
                // the list is visible and non-empty.
                if (k == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (songList != null && songList.hasFocus()
                            && songList.getAdapter() != null
                            && songList.getLayoutManager() != null) {
                        View view = getCurrentFocus();
                        return songList.getLayoutManager().getPosition(view)
                                == songList.getAdapter().getItemCount() - 1;
                    } else if (playAllButton.hasFocus() || favoriteButton.hasFocus() || addToPlaylistButton.hasFocus()) {
                        if (songList != null
                                && songList.getVisibility() == View.VISIBLE
                                && songList.getAdapter() != null
                                && songList.getAdapter().getItemCount() > 0) {
                            songList.restoreFocus();
                            return true;
                        }
                    }
                }
            }
            // Key-up always resets the Up tracking. Only an Up release whose press started on an
            // action button (state 2), with focus still on an action button, opens the player.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                boolean wasDpadDown = dpadState == 2;
                dpadState = -1;
                if (rootView != null) {
                    View view = rootView.findFocus();
                    // Dpad Up released on a top action button that already had focus when it was pressed
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && wasDpadDown && isActionButton(view)) {
                        focusAndOpenPlayer(view);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * True only for the three action buttons; null focus gives false.
     */
    private static boolean isActionButton(View view) {
        return view != null && (view.getId() == R.id.llPlayAll
                || view.getId() == R.id.llAddToPlaylist
                || view.getId() == R.id.llFavorite);
    }

    /**
     * Chooses the source in priority order. A paged source loads its first page until one has
     * succeeded (restored), then sets its title. A mix shows its own songs without a request.
     * Album, chart and home sources load once; after that (showingCurrentSong) each resume only
     * removes the now-playing song from the list.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (sourceType != -1) {
            if (!restored) {
                switch (sourceType) {
                    case 1:
                        loadSearchResults(false);
                        break;
                    case 2:
                    case 4:
                        loadTypedResults(false);
                        break;
                    case 30:
                        loadArtistSongs(false);
                        break;
                    case 33:
                        loadUserSongs(false);
                        break;
                }
            }
            // The title depends on the source type. Type 1 formats all_results with the song
            // header and the query, types 2 and 4 use the home title, and any other type uses the
            // artist title. Each case falls back to an empty string when its source object is
            // null.
            if (sourceType == 1) {
                titleView.setText(searchQuery != null
                        ? String.format(getString(R.string.all_results), getString(R.string.song_header), searchQuery)
                        : "");
            } else if (sourceType == 2 || sourceType == 4) {
                titleView.setText(home != null ? home.title : "");
            } else {
                titleView.setText(artist != null
                        ? String.format(getString(R.string.artist_detail_all_results), getString(R.string.song_header), artist.title)
                        : "");
            }
            // Search and home sources have no artist, so their image frame is always hidden;
            // artist sources keep it only when the artist has a thumbnail.
            if ((artist == null || TextUtils.isEmpty(artist.thumbnail))
                    && imageFrame != null) {
                imageFrame.setVisibility(View.GONE);
            }
        } else if (mixArtist != null) {
            // Runs on every resume and calls showSongs with the mix list each time. The thumbnail
            // is loaded from mixArtist.artistId, and the description counts mixArtist.songs.
            favoriteButton.setVisibility(View.GONE);
            ImageLoader.getInstance();
            ImageLoader.loadAllCorners(getContext(), mixArtist.artistId, thumbnail, ViewUtils.getDimensionPx(R.dimen.playlist_detail_thumb_corners));
            titleView.setText(mixArtist.title);
            descriptionView.setText(String.format(getString(R.string.x0_songs), mixArtist.songs.size()));
            showSongs(mixArtist.songs);
        } else if (!showingCurrentSong) {
            if (!chartMode) {
                if (homeMode) {
                    // The home section's first page is requested at offset 0, and every song is
                    // tagged with homeSource.shareLink. When homeSource is null or its path is
                    // empty, observable stays null: no loader, list or error is shown.
                    Observable<ParcelableList<ZingSong>> observable = null;
                    if (homeSource != null && !TextUtils.isEmpty(homeSource.mPath)) {
                        observable = ZingApiClient.getInstance().getHomeSongs(homeSource.mPath, 0)
                                .compose(new Observable.ObservableFunc<ParcelableList<ZingSong>>() {
                                    @Override
                                    public Observable<ParcelableList<ZingSong>> call(Observable<ParcelableList<ZingSong>> observable) {
                                        return observable.flatMap(new Func1<ParcelableList<ZingSong>, Observable<ParcelableList<ZingSong>>>() {
                                            @Override
                                            public Observable<ParcelableList<ZingSong>> call(ParcelableList<ZingSong> list) {
                                                if (homeSource != null) {
                                                    MediaListUtils.setTagForAll(list.mList, homeSource.shareLink);
                                                }
                                                return Observable.just(list);
                                            }
                                        });
                                    }
                                });
                    }
                    if (observable != null) {
                        showLoadingView();
                        subscribeTask(observable, new RequestSubscriber<ParcelableList<ZingSong>>() {
                            @Override
                            public void onNext(ParcelableList<ZingSong> list) {
                                super.onNext(list);
                                // Marks the source as loaded so later resumes skip this request.
                                // The header comes from homeSource, and the count from the
                                // returned list, or 0 when it is null.
                                showingCurrentSong = true;
                                ImageLoader.getInstance();
                                ImageLoader.loadAllCorners(getContext(), homeSource.thumbnailUrl, thumbnail, ViewUtils.getDimensionPx(R.dimen.playlist_detail_thumb_corners));
                                titleView.setText(homeSource.title);
                                descriptionView.setText(String.format(getString(R.string.x0_songs), list.mList != null ? list.mList.size() : 0));
                                favoriteButton.setVisibility(View.GONE);
                                showSongs(list.mList);
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                hideLoadingView();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                hideLoadingView();
                                // The retry listener calls onResume again. showingCurrentSong is
                                // still false after a failure, so the same selection runs and the
                                // request is repeated.
                                postErrorEvent(e, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        onResume();
                                    }
                                });
                                showThrowableError(e);
                            }
                        });
                    }
                } else {
                    loadAlbum();
                }
            } else {
                loadChartSongs();
            }
        } else {
            // Reached once the source has loaded. Only the song now playing is dropped from the
            // list, matched by id through removeSongsById.
            ZingSong song = PlayerBridge.getCurrentSong();
            if (song != null) {
                removeSongsById(song.getId());
            }
        }
    }

    /**
     * Loads chart songs along one of three paths. A non-empty chartId uses getChart with the
     * current user id. Otherwise chartHome type 19 uses getRealTimeMv and type 18 uses
     * getRealTimeSongs; any other type, or no chartHome, requests nothing. Each error offers a
     * retry that runs this method again.
     */
    final void loadChartSongs() {
        if (!TextUtils.isEmpty(chartId)) {
            showLoadingView();
            ZingApiClient api = ZingApiClient.getInstance();
            UserSessionManager.getInstance();
            subscribeTask(api.getChart(UserSessionManager.getUserId(), chartId), new RequestSubscriber<Chart>() {
                @Override
                public void onNext(Chart chart) {
                    super.onNext(chart);
                    showingCurrentSong = true;
                    // The chart's album replaces any album field. The thumbnail is loaded from
                    // chart.description, and the list is built only when both chartMore and that
                    // album are non-null; otherwise the header changes but showSongs is never
                    // called.
                    album = chart.album;
                    ImageLoader.getInstance();
                    ImageLoader.loadAllCorners(getContext(), chart.description, thumbnail, ViewUtils.getDimensionPx(R.dimen.playlist_detail_thumb_corners));
                    titleView.setText(chart.title);
                    if (chartMore != null && album != null) {
                        ArrayList items = null;
                        // Ids "1", "51" and "50" are used as song lists counted with x0_songs. Ids
                        // "2", "53" and "52" hold videos, each wrapped in a ZingSongWithMV and
                        // counted with x0_mvs; for example, id "53" with totalCount 40 shows the
                        // x0_mvs text for 40. Any other id leaves items null, so showSongs hides
                        // the list and shows an error.
                        if (chart.mId.equals("1")
                                || chart.mId.equals("51")
                                || chart.mId.equals("50")) {
                            descriptionView.setText(String.format(getString(R.string.x0_songs), chart.totalCount));
                            items = chart.items;
                        } else if (chart.mId.equals("2")
                                || chart.mId.equals("53")
                                || chart.mId.equals("52")) {
                            descriptionView.setText(String.format(getString(R.string.x0_mvs), chart.totalCount));
                            ArrayList<ZingBase> videos = chart.items;
                            if (videos != null) {
                                items = new ArrayList<>(videos.size());
                                for (ZingVideo video : (ArrayList<ZingVideo>) (ArrayList) videos) {
                                    items.add(new ZingSongWithMV(video));
                                }
                            }
                        }
                        // Every item is tagged with chartMore.sourceKey and the chart album's id
                        // before display.
                        MediaListUtils.setTagForAllSongs(items, chartMore.sourceKey, album.getId());
                        showSongs(items);
                    }
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    hideLoadingView();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    hideLoadingView();
                    postErrorEvent(e, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadChartSongs();
                        }
                    });
                    showThrowableError(e);
                }
            });
        } else if (chartHome != null) {
            if (chartHome.getType() == 19) {
                subscribeTask(ZingApiClient.getInstance().getRealTimeMv(), new RequestSubscriber<RealTime>() {
                    @Override
                    public void onNext(RealTime chart) {
                        super.onNext(chart);
                        album = chart.album;
                        showingCurrentSong = true;
                        ImageLoader.getInstance();
                        ImageLoader.loadAllCorners(getContext(), chart.imageUrl, thumbnail, ViewUtils.getDimensionPx(R.dimen.playlist_detail_thumb_corners));
                        // For these responses the title text comes from coverUrl, the thumbnail
                        // from imageUrl, and the displayed count from index.
                        titleView.setText(chart.coverUrl);
                        descriptionView.setText(String.format(getString(R.string.x0_mvs), chart.index));
                        if (chart != null) {
                            ArrayList items = null;
                            // Id "100" items are shown as they are, and id "101" items are wrapped
                            // video by video in ZingSongWithMV. Any other id leaves items null, so
                            // showSongs hides the list and reports an error.
                            if (chart.mId.equals("100")) {
                                items = chart.items;
                            } else if (chart.mId.equals("101")) {
                                ArrayList<ZingBase> videos = chart.items;
                                if (videos != null) {
                                    items = new ArrayList<>(videos.size());
                                    for (ZingRealTimeVideo video : (ArrayList<ZingRealTimeVideo>) (ArrayList) videos) {
                                        items.add(new ZingSongWithMV(video));
                                    }
                                }
                            }
                            // Tagging happens only when the chart album exists; showSongs still
                            // runs without it, so untagged items can be displayed.
                            if (items != null && album != null && chartHome != null) {
                                MediaListUtils.setTagForAllSongs(items, chartHome.sourceKey, chart.album != null ? chart.album.getId() : "");
                            }
                            showSongs(items);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        hideLoadingView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoadingView();
                        postErrorEvent(e, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadChartSongs();
                            }
                        });
                        showThrowableError(e);
                    }
                });
            } else if (chartHome.getType() == 18) {
                // Same handling as the type 19 branch except for the endpoint and the count
                // string, which is x0_songs here rather than x0_mvs.
                subscribeTask(ZingApiClient.getInstance().getRealTimeSongs(), new RequestSubscriber<RealTime>() {
                    @Override
                    public void onNext(RealTime chart) {
                        super.onNext(chart);
                        showingCurrentSong = true;
                        album = chart.album;
                        ImageLoader.getInstance();
                        ImageLoader.loadAllCorners(getContext(), chart.imageUrl, thumbnail, ViewUtils.getDimensionPx(R.dimen.playlist_detail_thumb_corners));
                        titleView.setText(chart.coverUrl);
                        descriptionView.setText(String.format(getString(R.string.x0_songs), chart.index));
                        if (chart != null) {
                            ArrayList items = null;
                            if (chart.mId.equals("100")) {
                                items = chart.items;
                            } else if (chart.mId.equals("101")) {
                                ArrayList<ZingBase> videos = chart.items;
                                if (videos != null) {
                                    items = new ArrayList<>(videos.size());
                                    for (ZingRealTimeVideo video : (ArrayList<ZingRealTimeVideo>) (ArrayList) videos) {
                                        items.add(new ZingSongWithMV(video));
                                    }
                                }
                            }
                            if (items != null && album != null && chartHome != null) {
                                MediaListUtils.setTagForAllSongs(items, chartHome.sourceKey, chart.album != null ? chart.album.getId() : "");
                            }
                            showSongs(items);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        hideLoadingView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoadingView();
                        postErrorEvent(e, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadChartSongs();
                            }
                        });
                        showThrowableError(e);
                    }
                });
            }
        }
    }

    /**
     * Every loader ends here. A null list hides the list view and shows an error. Otherwise the
     * adapter is created once and the now-playing song is removed from the rows already present.
     * An empty page ends paging. A non-empty page clears any error, keeps or ends paging according
     * to hasMore, and is passed to setSongs.
     */
    private synchronized void showSongs(ArrayList<ZingSong> songs) {
        if (songs != null) {
            if (songAdapter == null) {
                // Created on the first non-null call. Video playback in the adapter is on unless
                // the saved settings choose audio, and a row click reads the row's song_index tag
                // and plays from that index with the blocked-song check.
                songAdapter = new SongAdapter(getContext(), RequestOptionsFactory.create(this));
                SettingsManager settingsManager = new SettingsManager(new SettingsStoreImpl(MainApplication.getAppContext()));
                songAdapter.videoEnabled = !settingsManager.isPlayAudio();
                songList.setAdapter(songAdapter);
                songAdapter.itemClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag(R.id.song_index) instanceof Integer) {
                            int index = (Integer) v.getTag(R.id.song_index);
                            playSongAt(index, true);
                        }
                    }
                };
            }
            // This removal runs before the new page is handed to the adapter, so it only affects
            // rows from earlier calls.
            ZingSong currentSong = PlayerBridge.getCurrentSong();
            if (currentSong != null) {
                removeSongsById(currentSong.getId());
            }
            songAdapter.chartMode = chartMode;
            // The no-data message appears only when the adapter is still empty; if earlier pages
            // already filled it, an empty page just stops paging and sets loadDone.
            if (songs.isEmpty()) {
                if (songAdapter.getItemCount() == 0) {
                    showErrorState(rootView, true, getContext().getString(R.string.error_no_data));
                }
                resetPaging();
                loadDone = true;
            } else {
                showErrorState(rootView, false, "");
                clearErrorState();
                if (hasMore) {
                    // Removing before adding keeps a single registration of the listener, since
                    // RecyclerView would otherwise call a listener added twice twice per scroll.
                    // Its loading flag is cleared before the adapter receives this page.
                    if (scrollListener != null && songList != null) {
                        songList.removeOnScrollListener(scrollListener);
                        songList.addOnScrollListener(scrollListener);
                        scrollListener.loading = false;
                    }
                    if (songAdapter != null) {
                        songAdapter.hasMore = true;
                    }
                } else {
                    // Without more pages, loadDone stops onLoadMore and resetPaging detaches the
                    // listener and drops the load-more item.
                    loadDone = true;
                    resetPaging();
                }
                songAdapter.setSongs(songs);
                songList.setVisibility(View.VISIBLE);
            }
        } else {
            songList.setVisibility(View.GONE);
            showThrowableError(null);
        }
    }

    /**
     * Fetches full info for the passed album. Each song gets the album info's id as its lyricId
     * and is tagged with the album's sourceKey. The result is stored in albumInfo so the favorite
     * toggle works. The description count comes from the fetched songs, not the passed songCount.
     * A null album shows the unknown-error state without a request.
     */
    final void loadAlbum() {
        if (album != null) {
            showLoadingView();
            subscribeTask(ZingApiClient.getInstance().getAlbumInfo(album), new RequestSubscriber<ZingAlbumInfo>() {
                @Override
                public void onNext(ZingAlbumInfo albumInfo) {
                    super.onNext(albumInfo);
                    if (albumInfo != null) {
                        if (albumInfo.songs != null)
                            for (ZingSong song : albumInfo.songs)
                                song.lyricId = albumInfo.getId();
                    }
                    MediaListUtils.setTagForAll(albumInfo.songs, album.sourceKey);
                    showingCurrentSong = true;

                    PlaylistDetailFragment.this.albumInfo = albumInfo;

                    if (!TextUtils.isEmpty(album.thumbnail2)) {
                        descriptionView.setText(String.format(getString(R.string.playlist_detail_desc), album.thumbnail2, albumInfo.songs != null ? albumInfo.songs.size() : 0));
                    } else {
                        descriptionView.setText(String.format(getString(R.string.x0_songs), albumInfo.songs != null ? albumInfo.songs.size() : 0));
                    }
                    // The album info's isPremium flag is what drives the favorite state here and
                    // in toggleAlbumFavorite.
                    setFavorite(albumInfo.isPremium);
                    showSongs(albumInfo.songs);
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    hideLoadingView();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    hideLoadingView();
                    postErrorEvent(e, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadAlbum();
                        }
                    });
                    showThrowableError(e);
                }
            });
        } else {
            ViewUtils.showErrorState(rootView, true, getString(R.string.error_unknow));
        }
    }

    /**
     * Records the flag in liked and restyles the favorite button. When the fragment has no
     * context, only the flag changes. Liked shows the active icon in the accent colour and the
     * remove label; otherwise the icon colour follows current focus, dark when focused and the
     * title colour when not.
     */
    public final void setFavorite(boolean flag) {
        liked = flag;
        Context context = getContext();
        if (context != null) {
            if (flag) {
                favoriteIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_like_active));
                favoriteIcon.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
                favoriteLabel.setText(R.string.text_remove_fav);
            } else {
                favoriteIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_like));
                favoriteIcon.setColorFilter(ContextCompat.getColor(context,
                        favoriteButton.hasFocus() ? R.color.black_333333 : R.color.box_title_text_color));
                favoriteLabel.setText(R.string.text_playlist_fav);
            }
        }
    }

    /**
     * Each factory only sets fields on a new instance; onResume and onViewCreated later read them
     * to choose the loader and header.
     */
    public static PlaylistDetailFragment newAlbumInstance(ZingAlbum album) {
        PlaylistDetailFragment fragment = new PlaylistDetailFragment();
        fragment.albumMode = true;
        fragment.album = album;
        return fragment;
    }

    /**
     * chartId taken from chartMore selects the getChart path in loadChartSongs and the id that
     * requestPlaylistSongs logs.
     */
    public static PlaylistDetailFragment newChartMoreInstance(Home.ChartMore chartMore) {
        PlaylistDetailFragment fragment = new PlaylistDetailFragment();
        fragment.chartMode = true;
        fragment.chartId = chartMore.getId();
        fragment.chartMore = chartMore;
        return fragment;
    }

    /**
     * chartId stays empty, so loadChartSongs and requestPlaylistSongs branch on
     * chartHome.getType().
     */
    public static PlaylistDetailFragment newChartInstance(ChartHome chartHome) {
        PlaylistDetailFragment fragment = new PlaylistDetailFragment();
        fragment.chartMode = true;
        fragment.chartHome = chartHome;
        return fragment;
    }

    public static PlaylistDetailFragment newHomeInstance(Home feed) {
        PlaylistDetailFragment fragment = new PlaylistDetailFragment();
        fragment.homeSource = feed;
        fragment.homeMode = true;
        return fragment;
    }

    /**
     * albumMode is set but album stays null, so the recent-album step in the playback methods is
     * not reached for a mix.
     */
    public static PlaylistDetailFragment newMixInstance(MixArtist mixArtist) {
        PlaylistDetailFragment fragment = new PlaylistDetailFragment();
        fragment.albumMode = true;
        fragment.mixArtist = mixArtist;
        return fragment;
    }

    /**
     * Makes a paged instance. A String becomes the search query and a Home becomes the home
     * source. Anything else, including null, is cast to ZingArtist, so an object of another type
     * throws ClassCastException. The offset assignment keeps the constructor's value of 0.
     */
    public static PlaylistDetailFragment newInstance(int type, Object data) {
        PlaylistDetailFragment fragment = new PlaylistDetailFragment();
        fragment.sourceType = type;
        if (data instanceof String) {
            fragment.searchQuery = (String) data;
        } else if (data instanceof Home) {
            fragment.home = (Home) data;
            if (fragment.home != null && fragment.home.items != null && !fragment.home.items.isEmpty()) {
                fragment.offset = 0;
            }
        } else {
            fragment.artist = (ZingArtist) data;
        }
        return fragment;
    }

    /**
     * After the base error view, if the list is not visible, Play All and Add point their Down
     * focus at themselves so Down cannot move into the hidden list.
     */
    @Override
    public final void showThrowableError(Throwable throwable) {
        super.showThrowableError(throwable);
        if (songList != null && songList.getVisibility() != View.VISIBLE) {
            if (playAllButton != null) {
                playAllButton.setNextFocusDownId(R.id.llPlayAll);
            }
            if (addToPlaylistButton != null) {
                addToPlaylistButton.setNextFocusDownId(R.id.llAddToPlaylist);
            }
        }
    }

    /**
     * Applies the same Down-focus lock while an error state is shown; hiding the state leaves the
     * focus targets as they are.
     */
    @Override
    public final void showErrorState(View view, boolean show, String errorMessage) {
        super.showErrorState(view, show, errorMessage);
        if (show) {
            if (playAllButton != null) {
                playAllButton.setNextFocusDownId(R.id.llPlayAll);
            }
            if (addToPlaylistButton != null) {
                addToPlaylistButton.setNextFocusDownId(R.id.llAddToPlaylist);
            }
        }
    }

    /**
     * Builds the next-page request for home sources at the current offset: type 2 through
     * getHomeItems with the home type and path, type 4 through getHomeSongs. Both tag each song
     * with home.shareLink. It returns null when home is missing, its path is empty, or sourceType
     * is neither 2 nor 4.
     */
    private Observable<ParcelableList<ZingSong>> buildSearchLoader() {
        Observable<ParcelableList<ZingSong>> observable = null;
        if (home != null && !TextUtils.isEmpty(home.mPath)) {
            switch (sourceType) {
                case 2:
                    observable = ZingApiClient.getInstance().getHomeItems(home.mType, home.mPath, offset)
                            .flatMap(new Func1<ParcelableList<ZingSong>, Observable<ParcelableList<ZingSong>>>() {
                                @Override
                                public Observable<ParcelableList<ZingSong>> call(ParcelableList<ZingSong> list) {
                                    if (home != null) {
                                        MediaListUtils.setTagForAll(list.mList, home.shareLink);
                                    }
                                    return Observable.just(list);
                                }
                            });
                    break;
                case 4:
                    observable = ZingApiClient.getInstance().getHomeSongs(home.mPath, offset)
                            .compose(new Observable.ObservableFunc<ParcelableList<ZingSong>>() {
                                @Override
                                public Observable<ParcelableList<ZingSong>> call(Observable<ParcelableList<ZingSong>> observable) {
                                    return observable.flatMap(new Func1<ParcelableList<ZingSong>, Observable<ParcelableList<ZingSong>>>() {
                                        @Override
                                        public Observable<ParcelableList<ZingSong>> call(ParcelableList<ZingSong> list) {
                                            if (home != null) {
                                                MediaListUtils.setTagForAll(list.mList, home.shareLink);
                                            }
                                            return Observable.just(list);
                                        }
                                    });
                                }
                            });
                    break;
            }
        }
        return observable;
    }

    /**
     * Loads one page of a home source; reset is true for load-more calls from the scroll listener
     * and false for the first load from onResume. Nothing happens when no request can be built.
     */
    private void loadTypedResults(final boolean reset) {
        Observable<ParcelableList<ZingSong>> observable = buildSearchLoader();
        if (observable != null) {
            hasMore = false;
            if (reset) {
                resetPaging();
            }
            // The full-screen loading view appears only for the first page; load-more pages arrive
            // without it.
            ViewUtils.setLoadingVisible(rootView, !reset);
            subscribeTask(observable.flatMap(new Func1<ParcelableList<ZingSong>, Observable<ArrayList<ZingSong>>>() {
                @Override
                public Observable<ArrayList<ZingSong>> call(ParcelableList<ZingSong> data) {
                    // Paging state is updated inside flatMap, before onNext, so showSongs already
                    // sees the new hasMore and offset. Songs are tagged again here with "search"
                    // after the shareLink tag. Null data or a null list emits nothing, so onNext
                    // and showSongs do not run.
                    if (data != null && data.mList != null) {
                        MediaListUtils.setTagForAll(data.mList, "search");
                        songCount = data.mList.size();
                        restored = true;
                        loadFailed = false;
                        offset = data.offset;
                        hasMore = data.hasMore;
                        pendingLoad = true;
                        showingCurrentSong = true;
                        return Observable.just(data.mList);
                    }
                    return Observable.empty();
                }
            }), new RequestSubscriber<ArrayList<ZingSong>>() {
                @Override
                public void onNext(ArrayList<ZingSong> list) {
                    super.onNext(list);
                    hideLoadingView();
                    favoriteButton.setVisibility(View.GONE);
                    showSongs(list);
                    // On load-more the count is the adapter's total after appending; on the first
                    // page it is that page's size. For example, after a second page of 20 added to
                    // 20 rows, a total of 40 is shown.
                    descriptionView.setText(String.format(getString(R.string.x0_songs), reset && songAdapter != null
                            ? songAdapter.getItemCount()
                            : list != null ? list.size() : 0));
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // pendingLoad still true means the first load failed, so the error view is
                    // shown. False means a load-more failed: the flag is restored and paging is
                    // ended.
                    if (pendingLoad) {
                        hideLoadingView();
                        loadFailed = true;
                        showThrowableError(e);
                    } else {
                        pendingLoad = true;
                        resetPaging();
                    }
                }
            });
        }
    }

    /**
     * Loads one page of song search results for searchQuery at the current offset, updating paging
     * state in flatMap as loadTypedResults does. The description line is hidden, and a failure is
     * handled the same way through pendingLoad.
     */
    private void loadSearchResults(final boolean reset) {
        hasMore = false;
        if (reset) {
            resetPaging();
        }
        ViewUtils.setLoadingVisible(rootView, !reset);
        subscribeTask(ZingApiClient.getInstance().search(searchQuery, "", "", "", offset)
                .flatMap(new Func1<ParcelableList<ZingSong>, Observable<ArrayList<ZingSong>>>() {
                    @Override
                    public Observable<ArrayList<ZingSong>> call(ParcelableList<ZingSong> data) {
                        if (data != null && data.mList != null) {
                            MediaListUtils.setTagForAll(data.mList, "search");
                            restored = true;
                            loadFailed = false;
                            offset = data.offset;
                            hasMore = data.hasMore;
                            pendingLoad = true;
                            showingCurrentSong = true;
                            return Observable.just(data.mList);
                        }
                        return Observable.empty();
                    }
                }), new RequestSubscriber<ArrayList<ZingSong>>() {
            @Override
            public void onNext(ArrayList<ZingSong> list) {
                super.onNext(list);
                hideLoadingView();
                descriptionView.setVisibility(View.INVISIBLE);
                favoriteButton.setVisibility(View.GONE);
                showSongs(list);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (pendingLoad) {
                    hideLoadingView();
                    loadFailed = true;
                    showThrowableError(e);
                } else {
                    pendingLoad = true;
                    resetPaging();
                }
            }
        });
    }

    /**
     * Loads one page of the artist's songs at the current offset, tagged "aSongs". The state and
     * error handling match loadSearchResults. Nothing is requested when artist is null.
     */
    private void loadArtistSongs(final boolean reset) {
        if (artist != null) {
            hasMore = false;
            if (reset) {
                resetPaging();
            }
            ViewUtils.setLoadingVisible(rootView, !reset);
            subscribeTask(ZingApiClient.getInstance().getArtistSongs(artist.getId(), "", offset, 100)
                    .flatMap(new Func1<ParcelableList<ZingSong>, Observable<ArrayList<ZingSong>>>() {
                        @Override
                        public Observable<ArrayList<ZingSong>> call(ParcelableList<ZingSong> data) {
                            if (data != null && data.mList != null) {
                                MediaListUtils.setTagForAll(data.mList, "aSongs");
                                restored = true;
                                loadFailed = false;
                                offset = data.offset;
                                hasMore = data.hasMore;
                                pendingLoad = true;
                                showingCurrentSong = true;
                                return Observable.just(data.mList);
                            }
                            return Observable.empty();
                        }
                    }), new RequestSubscriber<ArrayList<ZingSong>>() {
                @Override
                public void onNext(ArrayList<ZingSong> list) {
                    super.onNext(list);
                    hideLoadingView();
                    descriptionView.setVisibility(View.INVISIBLE);
                    favoriteButton.setVisibility(View.GONE);
                    showSongs(list);
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (pendingLoad) {
                        hideLoadingView();
                        loadFailed = true;
                        showThrowableError(e);
                    } else {
                        pendingLoad = true;
                        resetPaging();
                    }
                }
            });
        }
    }

    /**
     * Loads one page of the current user's songs. Unlike the other paged loaders, paging state is
     * set in onNext. It never shows the loading view itself, but hides it on completion or error.
     * A null response shows the unknown-error state.
     */
    private void loadUserSongs(final boolean reset) {
        ZingApiClient api = ZingApiClient.getInstance();
        UserSessionManager.getInstance();
        subscribeTask(api.getUserSongs(UserSessionManager.getUserId(), offset), new RequestSubscriber<ParcelableList<ZingSong>>() {
            @Override
            public void onNext(ParcelableList<ZingSong> data) {
                super.onNext(data);
                if (data != null) {
                    restored = true;
                    // offset keeps the server's value only while more pages exist; for example,
                    // hasMore true with offset 20 stores 20, while hasMore false stores -1.
                    offset = data.hasMore ? data.offset : -1;
                    hasMore = data.hasMore;
                    pendingLoad = true;
                    showingCurrentSong = true;
                    favoriteButton.setVisibility(View.GONE);
                    showSongs(data.mList);
                    descriptionView.setText(String.format(getString(R.string.x0_songs), reset && songAdapter != null
                            ? songAdapter.getItemCount()
                            : data.mList != null ? data.mList.size() : 0));
                } else {
                    ViewUtils.showErrorState(rootView, true, getString(R.string.error_unknow));
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                ViewUtils.setLoadingVisible(rootView, false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ViewUtils.setLoadingVisible(rootView, false);
                // A first-page failure replaces the screen with the error view; a load-more
                // failure only shows a toast with the exception message. pendingLoad is not
                // touched here.
                if (!reset) {
                    ViewUtils.showError(rootView, e);
                } else {
                    ToastHelper.showErrorMessage(getContext(), e.getMessage());
                }
            }
        });
    }

    /**
     * Recolours the label and icon of the action button whose focus changed: dark when focused and
     * the title colour when not. The favorite icon keeps the accent colour while liked. It does
     * nothing once the fragment has no context.
     */
    private final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            Context context = getContext();
            if (context == null || v == null) return;
            switch (v.getId()) {
                case R.id.llPlayAll:
                    if (hasFocus) {
                        playAllLabel.setTextColor(ContextCompat.getColor(context, R.color.black_3333));
                        playAllIcon.setColorFilter(ContextCompat.getColor(context, R.color.black_3333));
                    } else {
                        playAllLabel.setTextColor(ContextCompat.getColor(context, R.color.box_title_text_color));
                        playAllIcon.setColorFilter(ContextCompat.getColor(context, R.color.box_title_text_color));
                    }
                    break;
                case R.id.llAddToPlaylist:
                    if (hasFocus) {
                        addToPlaylistLabel.setTextColor(ContextCompat.getColor(context, R.color.black_3333));
                        addToPlaylistIcon.setColorFilter(ContextCompat.getColor(context, R.color.black_3333));
                    } else {
                        addToPlaylistLabel.setTextColor(ContextCompat.getColor(context, R.color.box_title_text_color));
                        addToPlaylistIcon.setColorFilter(ContextCompat.getColor(context, R.color.box_title_text_color));
                    }
                    break;
                case R.id.llFavorite:
                    if (hasFocus) {
                        favoriteLabel.setTextColor(ContextCompat.getColor(context, R.color.black_3333));
                        favoriteIcon.setColorFilter(ContextCompat.getColor(context,
                                liked ? R.color.colorAccent : R.color.black_3333));
                    } else {
                        favoriteLabel.setTextColor(ContextCompat.getColor(context, R.color.box_title_text_color));
                        favoriteIcon.setColorFilter(ContextCompat.getColor(context,
                                liked ? R.color.colorAccent : R.color.box_title_text_color));
                    }
                    break;
            }
        }
    };

    /**
     * The top padding switches between two dimensions according to whether the mini player is
     * visible; a null state is ignored.
     */
    @Override
    public final void onMiniPlayerChangeVisibility(VisibilityState state) {
        super.onMiniPlayerChangeVisibility(state);
        if (state != null && rootView != null) {
            if (state.visibility == View.VISIBLE) {
                rootView.setPadding(0, ViewUtils.getDimensionPx(R.dimen.playlist_detail_padding_top), 0, 0);
            } else {
                rootView.setPadding(0, ViewUtils.getDimensionPx(R.dimen.playlist_detail_padding_top_default), 0, 0);
            }
        }
    }

    /**
     * Sends unlike when albumInfo.isPremium is true and like otherwise, with the spinner shown
     * meanwhile. On success the flag flips, setFavorite restyles the button and postAlbumEvent
     * broadcasts the change. A like also shows a confirmation toast on the main thread. Errors
     * hide the spinner and show a toast. It does nothing before loadAlbum has stored albumInfo.
     */
    private void toggleAlbumFavorite() {
        if (albumInfo != null) {
            showFavoriteLoading();
            if (albumInfo.isPremium) {
                ZingApiClient api = ZingApiClient.getInstance();
                UserSessionManager.getInstance();
                subscribeTask(api.unlikeAlbum(UserSessionManager.getUserId(), albumInfo.getId()),
                        new RequestSubscriber<Void>() {
                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                hideFavoriteLoading();
                            }

                            @Override
                            public void onNext(Void aVoid) {
                                super.onNext(aVoid);
                                albumInfo.isPremium = false;
                                setFavorite(false);
                                PlaylistDetailFragment.postAlbumEvent(albumInfo);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                hideFavoriteLoading();
                                showErrorToast(e);
                            }
                        });
            } else {
                ZingApiClient api = ZingApiClient.getInstance();
                UserSessionManager.getInstance();
                subscribeTask(api.likeAlbum(UserSessionManager.getUserId(), albumInfo.getId()),
                        new RequestSubscriber<Void>() {
                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                hideFavoriteLoading();
                            }

                            @Override
                            public void onNext(Void aVoid) {
                                super.onNext(aVoid);
                                albumInfo.isPremium = true;
                                setFavorite(true);
                                PlaylistDetailFragment.postAlbumEvent(albumInfo);
                                runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastHelper.showMessageResource(getContext(), R.string.text_add_playlist_to_favorite);
                                    }
                                });
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                hideFavoriteLoading();
                                showErrorToast(e);
                            }
                        });
            }
        }
    }

    /**
     * Adds the shown songs to the current play queue. When the queue is empty, playback starts
     * from index 0; otherwise only songs whose id is not already queued are added. For example,
     * with queue ids {a, b} and list {b, c}, only c is added. With checkBlock, blocked songs are
     * removed first, and if none remain a confirmation dialog appears instead.
     */
    private void addAllToNowPlaying(boolean checkBlock) {
        ArrayList<ZingSong> list = new ArrayList<>(songAdapter.getSongs());
        if (checkBlock) {
            list = BlockedContentManager.getInstance().removeBlocked(list);
            if (list == null || list.isEmpty()) {
                final BlockSongDialog2 dialog = new BlockSongDialog2();
                dialog.setCallback(new DialogCallback() {
                    @Override
                    public void onResult(boolean ok) {
                        // Confirming runs the method again without the block check, so it works on
                        // the full unfiltered copy of the adapter's songs.
                        if (ok) addAllToNowPlaying(false);
                        dialog.dismissAllowingStateLoss();
                    }
                });
                dialog.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
                return;
            }
        }
        if (!homeMode) requestPlaylistSongs();
        // The returned index is not needed when adding everything; the size check runs after
        // sanitizing, and an empty list leads to the info dialog instead of any queue change.
        PlayerBridge.sanitizeSongsAt(list, 0);
        if (list.size() == 0) {
            showInfoDialog(getCurrentFocus());
        } else {
            List<ZingSong> currentQueue = PlayerBridge.getQueue();
            if (currentQueue == null || currentQueue.isEmpty()) {
                PlayerBridge.clearQueue();
                MainActivity.disableAudioMode();
                PlayerBridge.playList(list, 0);
            } else {
                HashMap<String, ZingSong> songsMap = new HashMap<>();
                for (ZingSong zingSong : currentQueue) {
                    songsMap.put(zingSong.getId(), zingSong);
                }
                for (ZingSong zingSong : list) {
                    if (!songsMap.containsKey(zingSong.getId())) {
                        PlayerBridge.addSong(zingSong);
                    }
                }
            }
            ToastHelper.showInfoMessage(MainApplication.getAppContext(), getString(R.string.added_songs_to_playinglist));
        }
    }

    /**
     * Replaces the play queue with the shown songs. Blocked songs are removed first when checkBock
     * is true, and if none remain a confirmation dialog can replay with the full list. An album
     * instance's album is then recorded as recent.
     */
    private void playAllSongs(boolean checkBock) {
        ArrayList<ZingSong> list = new ArrayList<>(songAdapter.getSongs());
        if (checkBock) {
            list = BlockedContentManager.getInstance().removeBlocked(list);
            if (list == null || list.isEmpty()) {
                final BlockSongDialog2 dialog = new BlockSongDialog2();
                dialog.setCallback(new DialogCallback() {
                    @Override
                    public void onResult(boolean confirm) {
                        if (confirm) playAllSongs(false);
                        dialog.dismissAllowingStateLoss();
                    }
                });
                dialog.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
                return;
            }
        }
        if (!homeMode) requestPlaylistSongs();
        PlayerBridge.sanitizeSongsAt(list, 0);
        if (list.size() == 0) {
            showInfoDialog(getCurrentFocus());
        } else {
            MainActivity.disableAudioMode();
            PlayerBridge.clearQueue();
            PlayerBridge.setQueue(list);
            if (album != null && albumMode) {
                RequestManager.getInstance();
                RequestManager.addRecentAlbum(album);
            }
        }
    }

    /**
     * Play All and Add act only when the adapter holds at least one song. Favorite needs a login:
     * without one, focus moves to the title and requireLogin is given the favorite button, whose
     * tag brings the toggle back through postLoginEvent after login.
     */
    @Override
    public final void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.llPlayAll:
                    if (songAdapter != null && songAdapter.getItemCount() > 0) {
                        playAllSongs(true);
                    }
                    break;
                case R.id.llAddToPlaylist:
                    if (songAdapter != null && songAdapter.getItemCount() > 0) {
                        addAllToNowPlaying(true);
                    }
                    break;
                case R.id.llFavorite:
                    if (AndroidUtils.isLoggedIn()) {
                        toggleAlbumFavorite();
                    } else {
                        titleView.requestFocus();
                        requireLogin(favoriteButton, false);
                    }
                    break;
            }
        }
    }

    /**
     * Plays the adapter's list starting at the tapped row. A play-mode error string for that song
     * is shown as a toast, but playback still continues. With checkBlock, a blocked tapped song
     * opens a dialog; otherwise blocked songs are removed and the index is adjusted. The sanitised
     * index then starts playback on a cleared queue.
     */
    private void playSongAt(final int index, boolean checkBlock) {
        ArrayList<ZingSong> list = new ArrayList<>(songAdapter.getSongs());
        ZingSong zingSong = list.get(index);
        int errorRes = PlayerFragment.getErrorStringRes(zingSong.playMode);
        if (errorRes > 0) {
            ToastHelper.showErrorMessage(getContext(), String.format(getString(errorRes), zingSong.title));
        }
        int realIndex = index;
        if (checkBlock) {
            final int totalSize = list.size();
            ZingSong song = list.get(index);
            if (BlockedContentManager.getInstance().isSongBlocked(song)) {
                final int blockedCount = BlockedContentManager.getInstance().countBlocked(list);
                String blockMess = String.format(getString(R.string.mes_continue_play_block_song), blockedCount);
                final BlockSongDialog2 dialog = new BlockSongDialog2();
                // The custom message is set only when some songs are not blocked; for example, 3
                // blocked out of 10 shows the message formatted with 3, while 10 out of 10 leaves
                // the dialog's default text.
                if (blockedCount < totalSize) {
                    dialog.message = blockMess;
                }
                dialog.setCallback(new DialogCallback() {
                    @Override
                    public void onResult(boolean confirmed) {
                        if (confirmed) {
                            // Confirming replays the same index without the check, so playback
                            // uses the full list, blocked songs included.
                            playSongAt(index, false);
                        }
                        dialog.dismissAllowingStateLoss();
                    }
                });
                dialog.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
                return;
            } else {
                // The index this returns, not the tapped one, is what sanitizeSongsAt receives
                // next.
                realIndex = BlockedContentManager.getInstance().removeBlockedAdjustIndex(list, index);
            }
        }
        if (!homeMode) requestPlaylistSongs();
        int newIndex = PlayerBridge.sanitizeSongsAt(list, realIndex);
        if (list.size() == 0) {
            showInfoDialog(getCurrentFocus());
        } else {
            MainActivity.disableAudioMode();
            PlayerBridge.clearQueue();
            PlayerBridge.playList(list, newIndex);
            if (album != null && albumMode) {
                RequestManager.getInstance();
                RequestManager.addRecentAlbum(album);
            }
        }
    }
}
