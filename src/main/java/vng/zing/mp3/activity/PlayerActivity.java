/*
 * Runs the full-screen player screen. initAfterSetup binds views, restores the selected tab and
 * reuses or creates the lyric and playing-list fragments. Each onStart registers broadcast
 * receivers and connects to PlaybackManager, either at once or through a connection listener while
 * the service is not yet bound; each onStop undoes those steps, so the two must stay paired.
 * Playback events reach playbackCallback, which posts task objects through its mainHandler rather
 * than touching views directly, and bindSong refreshes the cover, controls, source label and
 * favorite state for the current song. Favorite toggling allows one add or remove request at a
 * time, tracked by requestInProgress and pendingRequest.
 */
package vng.zing.mp3.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quadeno.mp3.data.model.SourceInfo;
import com.quadeno.mp3.data.model.ZingBase;
import com.quadeno.mp3.data.model.ZingSong;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import unnamed.AddFavoriteObserver;
import unnamed.AppUtils;
import unnamed.BaseDialogFragment;
import unnamed.BaseFragment;
import unnamed.BlurTransformation;
import unnamed.CoverImageLoader;
import unnamed.KeyEventFilter;
import unnamed.LibrarySongRepo;
import unnamed.LoginDialogFragment;
import unnamed.LyricFragment;
import unnamed.PlaybackCallback;
import unnamed.PlaybackErrorTask;
import unnamed.PlaybackManager;
import unnamed.PlaybackSeekBarProvider;
import unnamed.PlaybackStateTask;
import unnamed.PlayerConnectionListener;
import unnamed.PlayerResetTask;
import unnamed.PlayingListFragment;
import unnamed.PlaylistChangedTask;
import unnamed.PositionChangedTask;
import unnamed.ProgressUpdateTask;
import unnamed.RemoveFavoriteObserver;
import unnamed.RepeatModeTask;
import unnamed.Repositories;
import unnamed.SecondaryProgressTask;
import unnamed.ShuffleChangedTask;
import unnamed.SongChangedTask;
import unnamed.ToastUtils;
import unnamed.ZingMp3Repository;
import unnamed.ci1;
import unnamed.f40;
import unnamed.g50;
import unnamed.gv;
import unnamed.gv1;
import unnamed.hj1;
import unnamed.hv;
import unnamed.ii1;
import unnamed.mx;
import unnamed.r40;
import unnamed.vu1;
import unnamed.x30;
import unnamed.zu;

import vng.zing.mp3.R;
import vng.zing.mp3.activity.base.BaseActivity;
import vng.zing.mp3.controller.UserControl;
import vng.zing.mp3.widget.view.SafeImageView;
import vng.zing.mp3.widget.view.ZPlaybackControlView;
import vng.zing.mp3.widget.view.ZPlayerTabView;
import vng.zing.mp3.widget.view.ZSeekBar;

public final class PlayerActivity extends BaseActivity implements ZPlaybackControlView.OnZPlaybackControlListener, ZPlayerTabView.OnZPlayerTabListener {
    public static final int DEFAULT_VALUE;
    /**
     * Set to 10000 ms in the static block and added to the position by onForwardClick.
     */
    public static final long SEEK_FORWARD_MS;
    /**
     * Set to 10000 ms in the static block and subtracted from the position by onRewindClick.
     */
    public static final long SEEK_BACKWARD_MS;
    /**
     * Observer of the in-flight favorite add or remove request. It is disposed before a new
     * request starts and again in onStop, then set to null.
     */
    public hj1 pendingRequest;
    /**
     * Set true when a favorite request starts, and onFavoriteClick ignores clicks while it is set.
     * onStop clears it only when a request was pending.
     */
    public boolean requestInProgress;
    /**
     * Last song given to bindSong, null until the first bind. The favorite receiver and
     * onFavoriteClick read it.
     */
    public ZingSong currentSong;
    public SafeImageView imgBg;
    public ZPlayerTabView tabView;
    public ZPlaybackControlView playbackControl;
    public View sourceView;
    public TextView sourceText;
    public ViewStub errorStub;
    public View connectionView;
    /**
     * Built in initAfterSetup and shared by coverLoader and the blurred request in bindSong;
     * bindSong skips the cover when it or requestOptions is null.
     */
    public hv requestManager;
    public f40 requestOptions;
    public CoverImageLoader coverLoader;
    public BlurTransformation blurTransformation;
    /**
     * Both fragments are taken from the FragmentManager by tag when it still holds them, so
     * recreating the activity does not add second copies.
     */
    public PlayingListFragment playingListFragment;
    public LyricFragment lyricFragment;
    /**
     * Non-null only while waiting for the playback service to connect; onStop removes it and sets
     * it to null.
     */
    public PlaybackManager.PlaybackListener playbackListener;
    /**
     * Created on the first onStart and reused on later ones.
     */
    public ConnectivityReceiver connectivityReceiver;
    /**
     * The filter is built on the first getValue call, which happens in dispatchKeyEvent.
     */
    public final gv1 keyFilter = AppUtils.lazyValue(KeyHandlerFactory.INSTANCE);
    /**
     * Replaced in initAfterSetup by the system medium animation time and passed to coverLoader.
     */
    public int animDuration = 400;
    /**
     * Bound to the main looper, so progressUpdater runs on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    // Posted again while the player has no song to show yet
    public final Runnable progressUpdater = new ProgressUpdateTask(this);
    /**
     * Keeps the favorite button in step with library changes made elsewhere. onStart registers it
     * on the application context and onStop unregisters it there.
     */
    public final BroadcastReceiver songChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without an action are ignored.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();
            switch (action) {
                // This action carries no id, so the current song's favorite state is always looked
                // up again.
                case "vng.zing.mp3.action.MY_SONG_UPDATED": {
                    ZingSong song = currentSong;
                    if (song != null) {
                        LibrarySongRepo librarySongRepo = Repositories.librarySongs;
                        boolean isFavorite = librarySongRepo.containsId(song.getId());
                        playbackControl.setFavState(isFavorite);
                    }
                    break;
                }
                case "vng.zing.mp3.action.MY_SONG_ADDED":
                case "vng.zing.mp3.action.MY_SONG_REMOVED": {
                    // Only a change to the song on screen matters. An empty id, or no current
                    // song, leaves the button as it is, because TextUtils.equals with a null side
                    // is false here.
                    String songId = intent.getStringExtra("id");
                    if (!TextUtils.isEmpty(songId)) {
                        ZingSong song = currentSong;
                        if (TextUtils.equals(songId, song != null ? song.getId() : null)) {
                            LibrarySongRepo librarySongRepo = Repositories.librarySongs;
                            boolean isFavorite = librarySongRepo.containsId(songId);
                            playbackControl.setFavState(isFavorite);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * State events collapse into postStateUpdate: song start and resume pass true, stop, pause and
     * song end pass false. The other events post their own task objects with any value they carry.
     */
    public final PlaybackCallback<PlayerActivity> playbackCallback = new PlaybackCallback<PlayerActivity>(this) {
        @Override
        public void onPlayerReset() {
            mainHandler.post(new PlayerResetTask(this));
        }

        @Override
        public void onPositionChanged(long position) {
            mainHandler.post(new PositionChangedTask(this));
        }

        @Override
        public void onPlaybackStopped() {
            postStateUpdate(false);
        }

        @Override
        public void onPlaybackError() {
            mainHandler.post(new PlaybackErrorTask(this));
        }

        @Override
        public void onBufferProgress(int progress) {
            mainHandler.post(new SecondaryProgressTask(this, progress));
        }

        @Override
        public void onSongStart(ZingSong song) {
            postStateUpdate(true);
        }

        // One place that posts PlaybackStateTask for the five state events above.
        public final void postStateUpdate(boolean isPlaying) {
            mainHandler.post(new PlaybackStateTask(this, isPlaying));
        }

        @Override
        public void onPlaylistIndexChanged(int index) {
            mainHandler.post(new PlaylistChangedTask(this));
        }

        @Override
        public void onPause() {
            postStateUpdate(false);
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            mainHandler.post(new RepeatModeTask(this, repeatMode));
        }

        @Override
        public void onResume() {
            postStateUpdate(true);
        }

        @Override
        public void onSongEnded() {
            postStateUpdate(false);
        }

        @Override
        public void onSongChanged(ZingSong song, boolean isPlaying) {
            mainHandler.post(new SongChangedTask(this, song, isPlaying));
        }

        @Override
        public void onShuffleChanged(boolean isShuffle) {
            mainHandler.post(new ShuffleChangedTask(this, isShuffle));
        }
    };

    static {
        // Both seek steps are derived from 10 seconds, giving 10000 ms each.
        DEFAULT_VALUE = 0;
        TimeUnit timeUnit = TimeUnit.SECONDS;
        SEEK_FORWARD_MS = timeUnit.toMillis(10L);
        SEEK_BACKWARD_MS = timeUnit.toMillis(10L);
    }

    @Override
    public void onShuffleClick() {
        // toggleShuffle returns the new shuffle state, which the control then shows.
        setShuffleMode(PlaybackManager.toggleShuffle());
    }

    @Override
    public void onPreviousClick() {
        PlaybackManager.skipToPrevious();
    }

    @Override
    public void initAfterSetup(Bundle bundle) {
        // The tab must be restored before showTab, and both fragments must exist first, because
        // showTab does nothing while either is null.
        imgBg = (SafeImageView) findViewById(R.id.imgBg);
        tabView = (ZPlayerTabView) findViewById(R.id.playerTab);
        tabView.setOnZPlayerTabListener(this);
        // Restores the tab saved under "xTab" by onSaveInstanceState; a missing or non-TabType
        // value falls back to LYRIC.
        Serializable serializable = bundle != null ? bundle.getSerializable("xTab") : null;
        ZPlayerTabView.TabType savedTab = serializable instanceof ZPlayerTabView.TabType ? (ZPlayerTabView.TabType) serializable : null;
        tabView.currentTab = savedTab == null ? ZPlayerTabView.TabType.LYRIC : savedTab;
        playbackControl = (ZPlaybackControlView) findViewById(R.id.playbackControl);
        playbackControl.setOnZPlaybackControlListener(this);
        sourceView = findViewById(R.id.sourceView);
        sourceText = (TextView) findViewById(R.id.tvSource);
        errorStub = (ViewStub) findViewById(R.id.vsErrorConnection);
        requestManager = zu.g(this);
        animDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
        blurTransformation = new BlurTransformation();
        // The options used for the background apply blurTransformation on top of these base
        // settings; bindSong uses them for every cover request.
        x30 options = (f40) new f40().e(mx.a).i(50, 50);
        requestOptions = (f40) options.p(blurTransformation);
        coverLoader = new CoverImageLoader(requestManager, imgBg, null, animDuration, "Player");
        // Looks the fragment up under the same tag that showTab uses when committing it.
        Fragment playingList = getSupportFragmentManager().findFragmentByTag("PLAYING_LIST");
        playingListFragment = playingList instanceof PlayingListFragment ? (PlayingListFragment) playingList : null;
        if (playingListFragment == null) {
            playingListFragment = new PlayingListFragment();
        }
        Fragment lyric = getSupportFragmentManager().findFragmentByTag("LYRIC");
        lyricFragment = lyric instanceof LyricFragment ? (LyricFragment) lyric : null;
        if (lyricFragment == null) {
            lyricFragment = new LyricFragment();
        }
        // updateTab marks the tab in the strip, then showTab places the matching fragment in the
        // container.
        tabView.updateTab(tabView.currentTab, true);
        showTab(tabView.getCurrentTab());
        playbackControl.setSeekBarProvider(new PlaybackSeekBarProvider());
        // Brings the seek bar in line with its current position after the provider is set.
        syncSeekBar();
    }

    /**
     * With the service bound, registers playbackCallback and loads the song at once. Otherwise
     * PlayerConnectionListener is added with the same flag, and onStop removes it if the
     * connection never came. onStart always passes false, so an empty player keeps polling rather
     * than closing.
     */
    public final void connectPlayback(boolean finishIfEmpty) {
        if (PlaybackManager.isServiceConnected()) {
            PlaybackManager.registerCallback(playbackCallback);
            loadCurrentSong(finishIfEmpty);
        } else {
            playbackListener = new PlayerConnectionListener(this, finishIfEmpty);
            PlaybackManager.addConnectionListener(playbackListener);
        }
    }

    /**
     * Swaps the tab's fragment into the container and moves focus to that tab.
     * commitNowAllowingStateLoss runs the transaction at once, so the fragment is in place before
     * focus moves, and it also runs after the state is saved.
     */
    public final void showTab(ZPlayerTabView.TabType tab) {
        LyricFragment lyric = this.lyricFragment;
        PlayingListFragment playingList = this.playingListFragment;
        if (lyric != null && playingList != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (tab == ZPlayerTabView.TabType.PLAYING_LIST) {
                transaction.replace(R.id.fragmentContainer, playingList, "PLAYING_LIST").commitNowAllowingStateLoss();
                tabView.getPlayingListTab().requestFocus();
            } else {
                transaction.replace(R.id.fragmentContainer, lyric, "LYRIC").commitNowAllowingStateLoss();
                tabView.getLyricTab().requestFocus();
            }
        }
    }

    public final void setPlaybackState(boolean isPlaying) {
        playbackControl.setPlaybackState(isPlaying);
    }

    public final void setRepeatMode(int repeatMode) {
        playbackControl.setRepeat(repeatMode);
    }

    public final void setShuffleMode(boolean isShuffle) {
        playbackControl.setShuffle(isShuffle);
    }

    public final void updateTotalDuration() {
        // The result of roundToThousand is divided by 1000 as a long, so 185000 ms becomes 185
        // seconds for the control.
        long duration = AppUtils.roundToThousand(PlaybackManager.getDuration()) / 1000;
        playbackControl.setTotalDuration(duration);
    }

    /**
     * Cancels any pending poll, then picks one of three cases. With a ready player and a song, the
     * song is bound. With finishIfEmpty false, progressUpdater is posted again after 1000 ms. With
     * finishIfEmpty true, the activity closes.
     */
    public final void loadCurrentSong(boolean finishIfEmpty) {
        handler.removeCallbacks(progressUpdater);
        ZingSong song = PlaybackManager.getCurrentSong();
        if (PlaybackManager.isReady() && song != null) {
            bindSong(song, PlaybackManager.isPlaying());
        } else if (!finishIfEmpty) {
            handler.removeCallbacks(progressUpdater);
            handler.postDelayed(progressUpdater, 1000L);
        } else {
            finish();
        }
    }

    /**
     * Writes the position into the bar only when the bar is active, not running, not being touched
     * and out of step. This way it never overrides a drag in progress.
     */
    public final void syncSeekBar() {
        ZSeekBar zSeekBar = playbackControl.getZSeekBar();
        if (zSeekBar.active && !zSeekBar.running && !zSeekBar.touching && zSeekBar.getProgress() != zSeekBar.getCurrentPosition()) {
            zSeekBar.setProgress(zSeekBar.getCurrentPosition());
        }
    }

    /**
     * Stores the song first, because the source label below and the favorite receiver read
     * currentSong.
     */
    public final void bindSong(ZingSong song, boolean isPlaying) {
        currentSong = song;
        if (requestManager != null && requestOptions != null) {
            CoverImageLoader loader = coverLoader;
            // The cover is loaded only when the loader has a target. The song's imageUrl is
            // fetched as a bitmap with the blurred requestOptions and delivered into that target.
            if ((loader != null ? loader.getTarget() : null) != null) {
                gv<Bitmap> bitmapRequest = requestManager.d().E(song.imageUrl);
                gv request = bitmapRequest.a(requestOptions);
                CoverImageLoader targetLoader = coverLoader;
                r40 target = targetLoader != null ? targetLoader.getTarget() : null;
                request.B(target, null, request, g50.a);
            }
        }
        setPlaybackState(isPlaying);
        syncSeekBar();
        // Buffered progress, shuffle, repeat and favorite state are read fresh from
        // PlaybackManager and the library on every bind, so a rebind after onStart restores them.
        playbackControl.setSecondaryProgress(PlaybackManager.getBufferedProgress());
        updateTotalDuration();
        ZingBase zingBase = currentSong;
        if (zingBase != null) {
            SourceInfo sourceInfo = zingBase.sourceInfo;
            if (sourceInfo != null) {
                // xPlayingType picks the label. Artist, single, playlist and album put their
                // header in the first line and a bold name from the extras in the second. The
                // other types leave the first line's placeholder empty and make a fixed header
                // bold. Example: typeAlbum with xPName "Hits" gives play_from(album_header), a
                // newline, then bold "Hits".
                String playingType = sourceInfo.getExtras().getString("xPlayingType");
                SpannableStringBuilder builder = null;
                if (playingType != null) {
                    switch (playingType) {
                        case "typeArtist": {
                            builder = new SpannableStringBuilder()
                                    .append(getString(R.string.play_from, getString(R.string.artist_header)))
                                    .append("\n");
                            // StyleSpan(1) is Typeface.BOLD, and flag 17 is
                            // Spanned.SPAN_INCLUSIVE_EXCLUSIVE. The span covers only the text
                            // appended after the recorded length.
                            StyleSpan styleSpan = new StyleSpan(1);
                            int length = builder.length();
                            builder.append(sourceInfo.getExtras().getString("xArtName"));
                            builder.setSpan(styleSpan, length, builder.length(), 17);
                            break;
                        }
                        case "typeMySong": {
                            builder = new SpannableStringBuilder().append(getString(R.string.play_from, ""))
                                    .append("\n");
                            StyleSpan styleSpan = new StyleSpan(1);
                            int length = builder.length();
                            builder.append(getString(R.string.fav_song_header));
                            builder.setSpan(styleSpan, length, builder.length(), 17);
                            break;
                        }
                        case "typeSimilar": {
                            builder = new SpannableStringBuilder().append(getString(R.string.play_from, ""))
                                    .append("\n");
                            StyleSpan styleSpan = new StyleSpan(1);
                            int length = builder.length();
                            builder.append(getString(R.string.similar_header));
                            builder.setSpan(styleSpan, length, builder.length(), 17);
                            break;
                        }
                        case "typeSearch": {
                            builder = new SpannableStringBuilder().append(getString(R.string.play_from, ""))
                                    .append("\n");
                            StyleSpan styleSpan = new StyleSpan(1);
                            int length = builder.length();
                            builder.append(getString(R.string.search_header));
                            builder.setSpan(styleSpan, length, builder.length(), 17);
                            break;
                        }
                        case "typeSingle": {
                            builder = new SpannableStringBuilder()
                                    .append(getString(R.string.play_from, getString(R.string.single_header)))
                                    .append("\n");
                            StyleSpan styleSpan = new StyleSpan(1);
                            int length = builder.length();
                            builder.append(sourceInfo.getExtras().getString("xPName"));
                            builder.setSpan(styleSpan, length, builder.length(), 17);
                            break;
                        }
                        case "typePlaylist": {
                            builder = new SpannableStringBuilder()
                                    .append(getString(R.string.play_from, getString(R.string.playlist_header)))
                                    .append("\n");
                            StyleSpan styleSpan = new StyleSpan(1);
                            int length = builder.length();
                            builder.append(sourceInfo.getExtras().getString("xPName"));
                            builder.setSpan(styleSpan, length, builder.length(), 17);
                            break;
                        }
                        case "typeMyUpload": {
                            builder = new SpannableStringBuilder().append(getString(R.string.play_from, ""))
                                    .append("\n");
                            StyleSpan styleSpan = new StyleSpan(1);
                            int length = builder.length();
                            builder.append(getString(R.string.upload_song_header));
                            builder.setSpan(styleSpan, length, builder.length(), 17);
                            break;
                        }
                        case "typeAlbum": {
                            builder = new SpannableStringBuilder()
                                    .append(getString(R.string.play_from, getString(R.string.album_header)))
                                    .append("\n");
                            StyleSpan styleSpan = new StyleSpan(1);
                            int length = builder.length();
                            builder.append(sourceInfo.getExtras().getString("xPName"));
                            builder.setSpan(styleSpan, length, builder.length(), 17);
                            break;
                        }
                        case "typeZingChart": {
                            builder = new SpannableStringBuilder().append(getString(R.string.play_from, ""))
                                    .append("\n");
                            StyleSpan styleSpan = new StyleSpan(1);
                            int length = builder.length();
                            builder.append(getString(R.string.zingchart_header));
                            builder.setSpan(styleSpan, length, builder.length(), 17);
                            break;
                        }
                        default:
                            break;
                    }
                }
                // An unknown or missing type hides the source row and clears its text. When the
                // song has no sourceInfo, the row is left untouched.
                if (builder == null) {
                    AppUtils.hideView(sourceView);
                    sourceText.setText(null);
                } else {
                    AppUtils.showView(sourceView);
                    sourceText.setText(builder);
                }
            }
        }
        setShuffleMode(PlaybackManager.isShuffleOn());
        setRepeatMode(PlaybackManager.getRepeatMode());
        LibrarySongRepo librarySongRepo = Repositories.librarySongs;
        // Favorite state comes from the local library cache, the same check that onFavoriteClick
        // uses to choose add or remove.
        boolean isFavorite = librarySongRepo.containsId(song.getId());
        playbackControl.setFavState(isFavorite);
    }

    @Override
    public void onRepeatClick() {
        // toggleRepeatMode returns the new mode, which the control then shows.
        setRepeatMode(PlaybackManager.toggleRepeatMode());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        ZPlayerTabView.TabType lyricTab = ZPlayerTabView.TabType.LYRIC;
        boolean handled = false;
        if (((KeyEventFilter) keyFilter.getValue()).accept(keyEvent)) {
            if (!playbackControl.dispatchKeyEvent(keyEvent)) {
                if (!tabView.handleKeyEvent(keyEvent)) {
                    // DPAD_DOWN on the focused tab strip goes to the seek bar, but only on the
                    // lyric tab. On the playing-list tab it falls through to the default dispatch.
                    if (tabView.hasFocus() && keyEvent.getAction() == 0 && keyEvent.getKeyCode() == 20) {
                        if (tabView.getCurrentTab() == lyricTab) {
                            playbackControl.getZSeekBar().requestFocus();
                            handled = true;
                        }
                    } else {
                        // On the playing-list tab the fragment gets the event next and can consume
                        // it.
                        if (tabView.getCurrentTab() == ZPlayerTabView.TabType.PLAYING_LIST) {
                            PlayingListFragment fragment = this.playingListFragment;
                            if (fragment != null && fragment.handleKeyEvent(keyEvent)) {
                                return true;
                            }
                        }
                        if (tabView.getCurrentTab() == lyricTab && keyEvent.getAction() == 0) {
                            // DPAD_UP from the seek bar on the lyric tab returns focus to the
                            // lyric tab, the reverse of the DPAD_DOWN case above.
                            if (playbackControl.getZSeekBar().hasFocus() && keyEvent.getKeyCode() == 19) {
                                tabView.getLyricTab().requestFocus();
                                handled = true;
                            }
                        }
                    }
                } else {
                    handled = true;
                }
            } else {
                handled = true;
            }
        } else {
            // Filtered key events are consumed without being dispatched
            handled = true;
        }
        // Events nobody consumed go to the default activity dispatch.
        return !handled ? super.dispatchKeyEvent(keyEvent) : handled;
    }

    @Override
    public void onFavoriteClick() {
        if (!AppUtils.isConnected(this)) {
            ToastUtils.show(R.string.toast_no_internet_connection);
        } else {
            ZingSong zingSong = this.currentSong;
            if (zingSong != null) {
                if (UserControl.getInstance().isLoggedIn()) {
                    if (!requestInProgress) {
                        hj1 disposable = this.pendingRequest;
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                        this.pendingRequest = null;
                        this.requestInProgress = true;
                        LibrarySongRepo librarySongRepo = Repositories.librarySongs;
                        if (librarySongRepo.containsId(zingSong.getId())) {
                            ii1 request = ZingMp3Repository.getInstance().removeFromMySongs(zingSong.getId()).g(vu1.b_3).d(ci1.a());
                            RemoveFavoriteObserver observer = new RemoveFavoriteObserver(this, zingSong);
                            request.a(observer);
                            this.pendingRequest = observer;
                        } else {
                            ii1 request = ZingMp3Repository.getInstance().addToMySongs(zingSong.getId()).g(vu1.b_3).d(ci1.a());
                            AddFavoriteObserver observer = new AddFavoriteObserver(this, zingSong);
                            request.a(observer);
                            this.pendingRequest = observer;
                        }
                    }
                } else {
                    // A logged-out user gets the login dialog, and no request is sent.
                    BaseDialogFragment loginDialog = new LoginDialogFragment();
                    FragmentManager supportFragmentManager = getSupportFragmentManager();
                    loginDialog.showDialog(supportFragmentManager);
                }
            }
        }
    }

    @Override
    public void onNextClick() {
        PlaybackManager.skipToNext();
    }

    @Override
    public void onTabSelected(ZPlayerTabView.TabType tab) {
        showTab(tab);
    }

    @Override
    public void onPlayPauseClick() {
        // The control is updated at once rather than waiting for the callback; the callback's
        // later state task posts the same value again.
        if (PlaybackManager.isPlaying()) {
            PlaybackManager.pause();
            setPlaybackState(false);
        } else {
            PlaybackManager.play();
            setPlaybackState(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CoverImageLoader loader = this.coverLoader;
        if (loader != null) {
            // Frees the cover loader, which was created in initAfterSetup.
            loader.release();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saves the selected tab, which initAfterSetup reads back from the same key.
        bundle.putSerializable("xTab", tabView.currentTab);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The library receiver is registered on the application context, so onStop must unregister
        // it from that same context.
        Context applicationContext = getApplicationContext();
        if (applicationContext != null) {
            BroadcastReceiver broadcastReceiver = this.songChangeReceiver;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("vng.zing.mp3.action.MY_SONG_ADDED");
            intentFilter.addAction("vng.zing.mp3.action.MY_SONG_REMOVED");
            intentFilter.addAction("vng.zing.mp3.action.MY_SONG_UPDATED");
            applicationContext.registerReceiver(broadcastReceiver, intentFilter);
        }
        // Passes false, so a player with no song yet polls instead of closing.
        connectPlayback(false);
        if (connectivityReceiver == null) {
            connectivityReceiver = new ConnectivityReceiver();
        }
        // The connectivity receiver is registered on the activity itself and unregistered from it
        // in onStop.
        registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disposes any favorite request so its observer no longer acts on the stopped screen, then
        // clears the in-progress flag so the next click can start again.
        hj1 disposable = this.pendingRequest;
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
            this.requestInProgress = false;
        }
        this.pendingRequest = null;
        Context applicationContext = getApplicationContext();
        if (applicationContext != null) {
            applicationContext.unregisterReceiver(this.songChangeReceiver);
        }
        // Stops callbacks and polling, and drops a pending connection listener, so nothing updates
        // views while the activity is stopped.
        PlaybackManager.unregisterCallback(playbackCallback);
        handler.removeCallbacks(progressUpdater);
        PlaybackManager.PlaybackListener listener = this.playbackListener;
        if (listener != null) {
            PlaybackManager.removeConnectionListener(listener);
            this.playbackListener = null;
        }
        ConnectivityReceiver receiver = this.connectivityReceiver;
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void onRewindClick() {
        // Clamps at the start. At position 4000 ms, 4000 - 10000 is -6000, so it seeks to 0.
        PlaybackManager.seekTo((int) Math.max(0L, PlaybackManager.getCurrentPosition() - SEEK_BACKWARD_MS));
    }

    @Override
    public void onForwardClick() {
        // Clamps at the end. With duration 185000 and position 180000, min(185000, 190000) seeks
        // to 185000.
        PlaybackManager.seekTo((int) Math.min(PlaybackManager.getDuration(), PlaybackManager.getCurrentPosition() + SEEK_FORWARD_MS));
    }

    @Override
    public void onTabNavigateDown(ZPlayerTabView.TabType tab) {
        // The first tab hands focus to the play button, any other to the playing list
        switch (tab.ordinal()) {
            case 0:
                playbackControl.getBtnPlayPause().requestFocus();
                break;
            default:
                // For any tab other than the first, the playing-list fragment's list takes focus;
                // a null fragment leaves focus where it is.
                BaseFragment fragment = this.playingListFragment;
                if (fragment != null) {
                    fragment.getListView().focusCurrentItem();
                }
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.act_player;
    }

    /**
     * Shows a toast when the network comes back and hides connectionView when that view is set.
     */
    public final class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                // Skips the sticky broadcast replayed at registration, so the toast appears only
                // on a real change after onStart.
                if (isInitialStickyBroadcast()) {
                    return;
                }
                if (AppUtils.isConnectedOrConnecting(context)) {
                    ToastUtils.show(R.string.toast_connected);
                    View view = PlayerActivity.this.connectionView;
                    if (view != null) {
                        AppUtils.makeInvisible(view);
                    }
                }
            }
        }
    }
}
