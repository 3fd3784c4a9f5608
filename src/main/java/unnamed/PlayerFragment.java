/*
 * Drives the full-screen player for both audio played through PlayerBridge and video played
 * through PlayerManager, and takes the video branch wherever PlayerManager.isFlagSet() is true.
 * The control view and the container of player views sit in static fields, so each new instance
 * detaches them from their old parent and re-adds them in onViewCreated. controllerCallback
 * receives the control view's actions and turns them into queue, shuffle, repeat, quality and
 * favorite calls. Lyrics, suggestions and video info are fetched through subscribeTask, and their
 * results feed setLyrics, the static suggestionList and the video start path. A single mHandler
 * schedules the progress updater, lyric sync, debounced seek and suggestion tasks, and
 * removeCallbacks cancels them.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadeno.mp3.data.model.Lyrics;
import com.quadeno.mp3.data.model.ZingBase;
import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.data.model.ZingSongWithMV;
import com.quadeno.mp3.data.model.ZingVideo;
import com.quadeno.mp3.data.model.ZingVideoInfo;
import com.quadeno.mp3.util.ParcelableList;
import com.quadeno.zalo.zmediaplayer.ui.VideoView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.R;
import vng.zing.mp3.activity.BaseAppCompatActivity;
import vng.zing.mp3.activity.MainActivity;
import vng.zing.mp3.widget.view.MiniPlayer;
import vng.zing.mp3.widget.view.SimplePlaybackControlView;
import vng.zing.mp3.widget.view.SmoothScrollableLinearLayoutManager;
import vng.zing.mp3.widget.view.ZSettingPlaybackControlView;
import vng.zing.visualizer.VisualizerFullView;

/**
 * Implements SeekListener, whose onSeekForward and onSeekBackward open MainActivity, and
 * BooleanResultListener, whose onResult shows or hides the visualizer. rootView, mHandler,
 * activeTimer, seekOffset, controller, mediaView, timeLabel and subscribeTask are inherited from
 * BasePlaybackFragment and are used throughout.
 */
public final class PlayerFragment extends BasePlaybackFragment
        implements BasePlaybackFragment.SeekListener,
        BasePlaybackFragment.BooleanResultListener {
    /**
     * Static, so it is shared by every instance and by the static helpers updateNextSong and
     * showStreamingError. It is created on the first suggestion result and refilled only when a
     * result is non-empty, so an empty response leaves the previous suggestions in place.
     */
    public static List<ZingSong> suggestionList;
    /**
     * Static, so the same control view outlives a fragment instance. onViewCreated removes it from
     * any old parent before adding it to the new rootView, because ViewGroup.addView throws
     * IllegalStateException for a view that still has a parent.
     */
    static ZSettingPlaybackControlView playbackControlView;
    /**
     * Inflated only while this static field is null and reused afterwards, with the same
     * detach-then-add rule as the control view.
     */
    private static View playerViewsContainer;
    View thumbnailContainer;
    ImageView songThumbnail;
    View mp3View;

    /**
     * Runs 500 ms after the last resetProgressTimer call and applies the whole distance gathered
     * in seekOffset in one seek: to the video player when a video is playing, otherwise through
     * activeTimer relative to PlayerBridge's position. For example, at 40000 ms with seekOffset at
     * 30000 the target is 70000 ms. seekOffset is reset to 0 afterwards so the next burst of seek
     * steps starts from zero.
     */
    protected Runnable seekRunnable = new Runnable() {
        @Override
        public final void run() {
            seekTextView.setVisibility(View.INVISIBLE);
            if (PlayerManager.isFlagSet() && PlayerManager.isPlayingNow()) {
                PlayerManager.getPlayer().seekTo(
                        PlayerManager.getPlayer().getCurrentPosition() + seekOffset);
            } else if (activeTimer != null) {
                activeTimer.seekTo((long) PlayerBridge.getCurrentPosition() + seekOffset);
            }
            if (playbackControlView != null) {
                playbackControlView.setSeeking(false);
            }
            seekOffset = 0;
        }
    };
    /**
     * Receives the control view's user actions. What each override does is set by its body:
     * attachFooterView toggles the favorite, showEmptyState skips forward, hideEmptyState skips
     * back, updateItem plays one queue entry, setItems replaces the queue, and hasMoreItems and
     * getColumnCount report shuffle and repeat.
     */
    final ItemListView controllerCallback = new ItemListView() {
        @Override
        public final void attachFooterView(View v) {
            // Toggling the favorite needs a logged-in user; otherwise the error view is shown for
            // v.
            if (AndroidUtils.isLoggedIn()) {
                toggleFavoriteMv();
            } else {
                showErrorView(v, false);
            }
        }

        @Override
        public final void notifyDataChanged() {
            // Re-reads the lyric setting after updating the views, so the logged on/off value
            // matches what was just applied.
            updateLyricsVisibility();
            lyricsEnabled = mediaView.isShowLyrics();
            PlayerManager.isFlagSet();
            PlaybackLogger.logPlayerLyricOff(lyricsEnabled);
        }

        @Override
        public final void setLoading(boolean queueSize) {
            // true hides the controls and toggles shuffle through PlayerBridge; false reapplies
            // the audio quality that AudioQuality.fromIndex maps from
            // PlayerBridge.getVolumeLevel().
            if (queueSize) {
                if (playbackControlView != null) {
                    playbackControlView.hide();
                }
                PlayerBridge.toggleShuffle();
            } else {
                setAudioQuality(AudioQuality.fromIndex(PlayerBridge.getVolumeLevel()));
            }
        }

        @Override
        public final boolean hasMoreItems() {
            // Returns the shuffle state after logging it, then posts an EmptyMarker and rebinds
            // both neighbour previews so they show PlayerBridge's current previous and next songs.
            boolean shuffling = PlayerBridge.isShuffling();
            PlayerManager.isFlagSet();
            PlaybackLogger.logPlayerShuffle(shuffling);
            EventHub.getDefault().post(new EmptyMarker());
            updatePreviousSong();
            updateNextSong();
            return shuffling;
        }

        @Override
        public final int getColumnCount() {
            // Only reads and logs the repeat value; it does not change it.
            int rp = PlayerBridge.getRepeatValue();
            PlaybackLogger.logPlayerRepeat(rp);

            return rp;
        }

        @Override
        public final void showEmptyState() {
            // Skip forward. If a later queue entry exists (index + 1 < size, e.g. index 3 of 5) it
            // moves to it. At the last entry playback stops; if the suggestion panel holds items,
            // PlayerBridge.next() is called with the click flagged as made by the user, and
            // without suggestions the queue restarts at index 0.
            if (PlayerManager.isFlagSet()) {
                PlayerManager.reportProgress();
            }
            if (PlayerBridge.getCurrentIndex() + 1 < PlayerBridge.getQueueSize()) {
                PlayerBridge.next();
            } else {
                PlayerManager.stopPlayback();
                if (playbackControlView != null) {
                    SimplePlaybackControlView view = playbackControlView;
                    if (view.suggestionPanel != null && view.suggestionPanel.getItems() != null
                            && !view.suggestionPanel.getItems().isEmpty()) {
                        playbackControlView.setClickNextByUser(true);
                        PlayerBridge.next();
                        return;
                    }
                }
                PlayerBridge.playAt(0);
            }
        }

        @Override
        public final void hideEmptyState() {
            // Skip back with a 5000 ms threshold: at 7000 ms the current item restarts
            // (seekToStart on the video player, or seekTo(0) on PlayerBridge), while at 3200 ms
            // playback moves to the previous entry.
            if (getPlaybackPosition() >= 5000) {
                if (PlayerManager.isFlagSet() && PlayerManager.getPlayer() != null) {
                    PlayerManager.getPlayer().seekToStart();
                } else {
                    PlayerBridge.seekTo(0);
                }
            } else {
                if (PlayerManager.isFlagSet()) {
                    PlayerManager.reportProgress();
                }
                PlayerBridge.playPrevious();
            }
        }

        @Override
        public final void updateItem(ZingBase item, int position) {
            // Choosing the item that is already playing, as a video or as a song, returns early so
            // playback is not restarted. A null item skips both checks and plays the position
            // directly.
            if (item != null) {
                if (PlayerManager.isFlagSet() && PlayerManager.getCurrentVideo() != null
                        && PlayerManager.getCurrentVideo().getId().equals(item.getId())) {
                    // The video is playing. We should not interrupt.
                    return;
                }
                ZingSong song = PlayerBridge.getCurrentSong();
                if (song != null && song.getId().equals(item.getId())) {
                    // The song is playing. We should not interrupt.
                    return;
                }
            }
            if (PlayerManager.isFlagSet()) {
                PlayerManager.reportProgress();
            }
            PlayerBridge.playAt(position);
        }

        @Override
        public final void setItems(ArrayList<ZingBase> list, int play, boolean isSuggestion) {
            // A null or empty list leaves the queue untouched, but the recommend log below still
            // runs. Each element is cast to ZingSong, so the list must hold songs only. The start
            // index comes from BlockedContentManager, which receives the original list and the
            // requested index.
            if (list != null && !list.isEmpty()) {
                PlayerBridge.clearQueue();
                ArrayList<ZingSong> songs = new ArrayList<>();
                for (ZingBase d : list) {
                    songs.add((ZingSong) d);
                }
                if (PlayerManager.isFlagSet()) {
                    PlayerManager.reportProgress();
                }
                PlayerBridge.playList(songs,
                        BlockedContentManager.getInstance().removeBlockedAdjustIndex(list, play));
            }
            // isSuggestion only chooses the label that is logged; playback is the same either way.
            if (isSuggestion) {
                PlaybackLogger.logPlayerRecommend("auto_selected");
            } else {
                PlaybackLogger.logPlayerRecommend("user_selected");
            }
        }

        @Override
        public final void setSelectedState(int state, boolean visible) {
            // The beat-mode image fades to alpha 1 over 300 ms only when state is not VISIBLE,
            // visible is true and no video is active; every other combination fades it to 0.
            setControlsVisible(state);

            if (beatModeImageView != null) {
                beatModeImageView.animate().setDuration(300L)
                        .alpha(state != View.VISIBLE && visible && !PlayerManager.isFlagSet() ? 1.0F : 0.0F);
            }
        }
    };
    /**
     * Runs 1000 ms after the last schedulePendingSuggestion call. When isActivityReady holds it
     * plays suggestions: with none cached it requests them for the current song with refresh and
     * schedule both true, so loadSuggestionList starts them when they arrive; with cached ones it
     * plays them from index 0. Otherwise, if the activity is still alive, it only refreshes the
     * suggestion panel, and any exception from that refresh is swallowed.
     */
    final Runnable pendingSuggestionLoader = new Runnable() {
        @Override
        public final void run() {
            if (isActivityReady()) {
                if (suggestionList == null || suggestionList.isEmpty()) {
                    ZingSong pSong = PlayerBridge.getCurrentSong();

                    loadSuggestionList(pSong, true, true);
                } else {
                    // A copy is passed so that the later clear and addAll on the static list do
                    // not change the list handed to setItems.
                    ArrayList<ZingBase> sDumpList = new ArrayList<>(suggestionList);
                    controllerCallback.setItems(sDumpList, 0, true);
                }
            } else if (getActivity() == null || getActivity().isFinishing()) {
                // do nothing
            } else if (playbackControlView != null) {
                SimplePlaybackControlView view = playbackControlView;
                try {
                    view.refreshSuggestionPanel();
                } catch (Exception ignored) {
                }
            }
        }
    };
    private final int updateInterval = 100;
    boolean resumedPlayback = false;
    boolean thumbnailAnimating = false;
    private boolean lyricScrollingForward;
    private View fadeBackgroundView;
    private ImageView beatModeImageView;
    private TextView seekTextView;
    private TextView lyricTextView;
    RecyclerView lyricRecyclerView;
    private SmoothScrollableLinearLayoutManager lyricLayoutManager;
    private LyricAdapter lyricAdapter;
    private View loadingSongView;
    private View loadingVideoView;
    private boolean hasPendingState = false;
    boolean isPlayerLoaded = false;
    Boolean lyricsEnabled = null;
    private ImageLoader3 glideRequestManager;
    private ThemeOption selectedVisualizerOption;
    private boolean canUseVisualizer;
    private VisualizerFullView visualizerView;
    private VideoView videoView;
    ProgressBar thumbnailSeekBar;
    TextView thumbnailTimeText;
    /**
     * Posted 500 ms after each onResume to call PlayerManager.onAppStop.
     */
    private final Runnable updateCheckRunnable = new Runnable() {
        @Override
        public final void run() {
            PlayerManager.onAppStop();
        }
    };
    /**
     * Updates the thumbnail progress bar and the "position / duration" label, then reposts itself
     * every 1000 ms while PlayerBridge reports playing, so the chain stops with playback until
     * postProgressUpdate, prepareToPlay or the controls animation posts it again. Progress is
     * scaled to maxProgress in long arithmetic: 30000 ms of 120000 ms gives 1000 * 30000 / 120000
     * = 250, and a duration of 0 gives 0 instead of a division by zero. Any exception ends the
     * chain silently.
     */
    Runnable progressUpdater = new Runnable() {
        @Override
        public final void run() {
            try {
                long position = PlayerBridge.getCurrentPosition();
                if (thumbnailSeekBar != null) {
                    thumbnailSeekBar.setVisibility(View.VISIBLE);
                    long duration = PlayerBridge.getDuration();
                    thumbnailSeekBar.setProgress(duration == 0 ? 0
                            : (int) (maxProgress * position / duration));
                    thumbnailSeekBar.setSecondaryProgress(0);
                }
                String time = String.format("%s / %s", FormatUtils.formatDuration(position),
                        FormatUtils.formatDuration(PlayerBridge.getDuration()));
                thumbnailTimeText.setText(time);

                if (PlayerBridge.isPlaying()) {
                    mHandler.postDelayed(progressUpdater, 1000L);
                }
            } catch (Exception ignored) {

            }
        }
    };
    /**
     * Set when starting the visualizer failed; prepareToPlay clears it and retries with the
     * current audio session id.
     */
    boolean audioSessionPending = false;
    /**
     * Scale of thumbnailSeekBar; initView sets it as the bar's max, and progressUpdater maps
     * playback into 0..1000.
     */
    int maxProgress = 1000;
    /**
     * Posted by updateLyricPosition for the moment the next timed line begins. It re-syncs at the
     * current playback position, which schedules the following line, giving one wake-up per line.
     * It does nothing while currentLyricLine is Integer.MIN_VALUE.
     */
    private Runnable lyricSyncRunnable = new Runnable() {
        @Override
        public final void run() {
            if (currentLyricLine != Integer.MIN_VALUE) {
                try {
                    updateLyricsAt(getPlaybackPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Lyrics of the current item. In the MV path originalText is set to the id of the song they
     * were loaded for, and every video-mode sync method compares it with the current song's id
     * before using them.
     */
    Lyrics2 lyrics;
    /**
     * Index of the line last shown; Integer.MIN_VALUE after new lyrics load means nothing has been
     * shown yet, which makes the next update jump straight to the computed line.
     */
    int currentLyricLine;
    /**
     * Last clamped playback position in ms, reset to -1 on each load; updateLyricPosition compares
     * against it to tell whether playback moved forward.
     */
    int currentLyricPosition;
    /**
     * Milliseconds added to the playback position before the line lookup: 100 plus the lyrics'
     * zOffset and lineIndex, so with both at 0 a line appears 100 ms before its time stamp.
     */
    int lyricOffset;

    /**
     * Creates the inherited lyric controller and the media settings backed by the application
     * context, before any view exists, because onCreateView already reads mediaView.
     */
    public PlayerFragment() {
        controller = new LyricRepository(new LyricParser());
        mediaView = new MediaSettings(new MediaSettingsStore(MainApplication.getAppContext()));
    }

    public static PlayerFragment newInstance() {
        return new PlayerFragment();
    }

    /**
     * Runs only when attached and given a song. It refreshes the quality label, the beat-mode
     * state from whether the song has a cached music video and whether PlayerBridge streams, the
     * progress, liked state, lyric position and thumbnail. Unlike bindSong it reloads neither
     * lyrics nor suggestions.
     */
    public final void setSong(ZingSong song) {
        if (isAdded() && song != null) {
            updateTitle();
            applyPlaybackState(song.hasMusicVideo && song.isCached(),
                    PlayerBridge.isStreaming());
            postProgressUpdate();

            updateVisualizerForSong(song);
            refreshLyricPosition();

            loadThumbnail(song);
        }
    }

    /**
     * Same refresh as setSong without the beat-mode step, using PlayerBridge's current song; a
     * null song is ignored by updateVisualizerForSong and loadThumbnail.
     */
    public final void refreshSong() {
        if (isAdded()) {
            ZingSong pSong = PlayerBridge.getCurrentSong();
            updateTitle();
            postProgressUpdate();
            updateVisualizerForSong(pSong);
            refreshLyricPosition();

            loadThumbnail(pSong);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resets the one-shot video quality to unknow for each new view. Without RECORD_AUDIO
        // permission the visualizer option and the stored "visualizer_status" are switched off,
        // which setupPlayer later reads when deciding whether to show the visualizer.
        ViewGroup result = createRootView(R.layout.frag_player, inflater);

        if (mediaView != null) {
            mediaView.setVideoQualityOnce(VideoQuality.unknow);
            // Disable visualizer if we don't have permission.
            if (!hasRecordAudioPermission()) {
                mediaView.setVisualizationOption(ThemeOption.option_off);
                PreferenceHelper.putBoolean2(getContext(), "visualizer_status", false);
            }
        }

        return result;
    }

    /**
     * Event bus handler on the main thread; any non-null event starts the record-audio permission
     * request.
     */
    @OnEvent(threadMode = ThreadMode.MAIN)
    public final void onRecordPermissionRequest(RecordPermissionRequestEvent event) {
        if (event != null) {
            requestRecordAudioPermission();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 8888 is handled here.
        if (requestCode == 8888) {
            playbackControlView.setHaveRecordPermission(hasRecordAudioPermission());

            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (playbackControlView != null) {
                    playbackControlView.showVisualizationPanel();
                }
            } else {
                // Denied with the activity gone, or with Android reporting that no rationale
                // should be shown (the state after the user chose not to be asked again), counts
                // as permanent: DENY_RECORD_AUDIO is stored and the settings dialog opens. Any
                // other denial only shows a warning toast.
                boolean neverAskAgainSelected = !(getActivity() != null && !getActivity().isFinishing()
                        && shouldShowRequestPermissionRationale(android.Manifest.permission.RECORD_AUDIO));

                if (neverAskAgainSelected) {
                    PreferenceHelper.putBoolean2(getContext(), "DENY_RECORD_AUDIO", true);
                    showPermissionSettingsDialog();
                } else {
                    ToastHelper.showStoragePermissionWarning(getContext());
                }
            }
        }
    }

    /**
     * Re-parents the static views, then picks one of three paths. If PlayerManager is already
     * playing the video of PlayerBridge's current song, the fragment rejoins that playback and
     * returns. If PlayerManager.isFlagSet() is false, audio mode binds and sets up the current
     * song. Otherwise video mode is shown with a fresh video info load.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (playerViewsContainer == null) {
            playerViewsContainer = LayoutInflater.from(getContext())
                    .inflate(R.layout.frag_player_views, rootView, false);
        } else if (playerViewsContainer.getParent() != null) {
            ((ViewGroup) playerViewsContainer.getParent()).removeView(playerViewsContainer);
        }
        rootView.addView(playerViewsContainer);

        glideRequestManager = ImageLoader2.forFragment(this);
        // Reusing an existing control view sets thumbnailAnimating to true, so the next
        // setControlsVisible(VISIBLE) restores the thumbnail from its controls-hidden layout.
        if (playbackControlView == null) {
            Context context = playerViewsContainer.getContext();
            playbackControlView = new ZSettingPlaybackControlView(context);
        } else if (playbackControlView.getParent() != null) {
            ((ViewGroup) playbackControlView.getParent()).removeView(playbackControlView);
            thumbnailAnimating = true;
        }
        rootView.addView(playbackControlView);
        // Shuffle state comes from PlayerBridge, and the button is redrawn with whether it
        // currently holds focus.
        playbackControlView.shuffleEnabled = PlayerBridge.isShuffleEnabled();
        playbackControlView.updateShuffleButton(
                playbackControlView.shuffleButton != null && playbackControlView.shuffleButton.hasFocus(),
                playbackControlView.shuffleButton, playbackControlView.shuffleEnabled);
        // Both panels learn whether the play-audio setting is on; false when mediaView is null.
        boolean playAudio = mediaView != null && mediaView.isPlayAudio();
        if (playbackControlView.relatedPanel != null) {
            playbackControlView.relatedPanel.setPlayAudio(playAudio);
        }
        if (playbackControlView.suggestionPanel != null) {
            playbackControlView.suggestionPanel.setPlayAudio(playAudio);
        }
        playbackControlView.setGlideRequestManager(glideRequestManager);

        // initView must run after both views are added, since its lookups search rootView.
        initView();

        ZingSong song = PlayerBridge.getCurrentSong();
        // Rejoin path: the id check makes sure the running video belongs to the current song
        // before the flag is set and the fragment registers itself.
        if (PlayerManager.isPlayingNow() && song != null
                && song.getId().equals(PlayerManager.getCurrentVideoId())) {
            PlayerManager.setFlag(true);
            // A weak reference lets PlayerManager call back without keeping the fragment reachable
            // once it is destroyed.
            PlayerManager.bindListeners(new WeakReference<>(this));
            showVideoMode(song, true);
            if (videoView != null) {
                videoView.setPlaybackControlView(playbackControlView);
                PlayerManager.attachView(videoView);
            }
            // Makes sure the control view sits directly in rootView before the delayed update
            // shows it.
            if (playbackControlView != null && playbackControlView.getParent() != rootView) {
                ((ViewGroup) playbackControlView.getParent()).removeView(playbackControlView);
                rootView.addView(playbackControlView);
            }
            ZingSongWithMV lyricPlayVideo = new ZingSongWithMV(PlayerManager.getCurrentVideo());
            loadLyricsForMv(lyricPlayVideo);
            loadSuggestionList(song, false, false);
            resumedPlayback = true;
            // Wait a while
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (playbackControlView == null) {
                        return;
                    }
                    playbackControlView.setTitle(PlayerFragment.getCurrentSongId());
                    playbackControlView.setExtraInfo(PlayerFragment.getExtraInfo());
                    playbackControlView.setQualityLabelAndItems(PlayerManager.getQualityForPlayback().toString(),
                            PlayerManager.getAvailableQualities());
                    boolean isPremium = PlayerManager.getCurrentVideo().isPremium
                            && AndroidUtils.isLoggedIn();
                    playbackControlView.setLikedState(isPremium);
                    setControlsVisible(View.VISIBLE);
                    playbackControlView.focusPlayButton();
                    playbackControlView.show();
                }
            }, 300);

            return;
        } else if (song == null) {
            song = PlayerBridge.getCurrentSong();
        }
        boolean playMode = PlayerManager.isFlagSet();
        if (!playMode) {
            // Audio path order: hide loading, set beat-mode state, bindSong starts lyric and
            // suggestion loads and fills the song info, then setupPlayer wires the callbacks and
            // shows the audio views.
            setLoadingVisible(false);

            applyPlaybackState(
                    song != null && song.hasMusicVideo && song.isCached(),
                    PlayerBridge.isStreaming());

            bindSong(song, false);
            setupPlayer(song);
        } else {
            showVideoMode(song, false);
        }
    }

    /**
     * Looks up the views from rootView, which by now holds playerViewsContainer and the control
     * view, and hands the control view its listeners and callbacks, including controllerCallback.
     */
    private void initView() {
        seekTextView = (TextView) rootView.findViewById(R.id.tvSeek);
        thumbnailContainer = rootView.findViewById(R.id.thumbnailContainer);
        songThumbnail = (ImageView) rootView.findViewById(R.id.imvSongThumbnail);
        lyricTextView = (TextView) rootView.findViewById(R.id.tvVideoLyric);
        fadeBackgroundView = rootView.findViewById(R.id.fadeBackgroundController);
        thumbnailSeekBar = (ProgressBar) rootView.findViewById(R.id.thumbnailSeekBar);
        thumbnailTimeText = (TextView) rootView.findViewById(R.id.tvTimeThumbnail);
        loadingSongView = rootView.findViewById(R.id.loading_song);
        mp3View = rootView.findViewById(R.id.mp3View);
        loadingVideoView = rootView.findViewById(R.id.loadingVideo);
        videoView = (VideoView) rootView.findViewById(R.id.videoView);
        lyricRecyclerView = (RecyclerView) rootView.findViewById(R.id.mRecycleViewLyric);
        visualizerView = (VisualizerFullView) rootView.findViewById(R.id.zBarVisualizer);
        // The listener removes itself on the first layout, so the chosen visualizer color set is
        // applied and saved once per view, and only when an option was picked and permission is
        // held.
        visualizerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public final void onLayoutChange(View v, int left, int top, int right, int bottom,
                                             int oldLeft, int oldTop, int oldRight, int oldBottom) {
                visualizerView.removeOnLayoutChangeListener(this);
                if (selectedVisualizerOption != null && hasRecordAudioPermission()) {
                    VisualizerManager.getInstance().setColorSet(selectedVisualizerOption.value);
                    MusicPreferences.putInt(getAppContext(), "music_visualizer_color", selectedVisualizerOption.value);
                }
            }
        });
        VisualizerManager.getInstance().listener = visualizerView;
        // Visualizer allowed only with a server config and SDK_INT >= sessionLimit; with
        // sessionLimit 21, for example, API 21 and above qualify.
        canUseVisualizer = MainApplication.getInstance().getServerConfig() != null
                && Build.VERSION.SDK_INT >= MainApplication.getInstance().getServerConfig().sessionLimit;
        thumbnailSeekBar.setMax(maxProgress);
        lyricRecyclerView.setHasFixedSize(true);
        // scrollTime on this layout manager is set before each lyric scroll in scrollToLyricLine.
        lyricLayoutManager = new SmoothScrollableLinearLayoutManager(getClass().getSimpleName());
        lyricRecyclerView.setLayoutManager(lyricLayoutManager);
        beatModeImageView = (ImageView) rootView.findViewById(R.id.imv_beatModeEnabled);
        // Starts hidden; setSelectedState fades it in or out.
        beatModeImageView.setAlpha(0.0F);

        playbackControlView.setCanUseVisualizer(canUseVisualizer);
        playbackControlView.setBottomActionClickListener(this);
        playbackControlView.setVisibilityToggleCallbacks(this);
        playbackControlView.setControllerCallback(controllerCallback);
        playbackControlView.setNavigationListener(controlListener);
        playbackControlView.setSeekCallback(seekListener);

        // The lyric text background follows the MV lyric background setting.
        if (mediaView != null) {
            if (mediaView.isMvLyricsBackground()) {
                ViewUtils2.setBackground(lyricTextView,
                        ContextCompat.getDrawable(lyricTextView.getContext(), R.drawable.lyric_background));
            } else {
                ViewUtils2.setBackground(lyricTextView, null);
            }
        }
    }

    /**
     * Next preview: PlayerBridge's next song; when there is none and the current index is the last
     * (size - 1), the first suggestion, or PlayerBridge's previous song when there are no
     * suggestions. Example: queue size 4, index 3, no next song, suggestions [A, B] gives A.
     */
    public static void updateNextSong() {
        if (playbackControlView != null) {
            ZingSong string = PlayerBridge.getNextSong();
            if (string == null && PlayerBridge.getCurrentIndex() == PlayerBridge.getQueueSize() - 1) {
                if (suggestionList != null && !suggestionList.isEmpty()) {
                    string = suggestionList.get(0);
                } else {
                    string = PlayerBridge.getPreviousSong();
                }
            }

            playbackControlView.bindNextPreview(string);
        }
    }

    /**
     * Previous preview wraps around: at index 0 of a 5-song queue it shows index 4, otherwise
     * index - 1. A null or empty queue returns without touching the preview.
     */
    public static void updatePreviousSong() {
        if (playbackControlView != null) {
            List<ZingSong> string = PlayerBridge.getQueue();
            if (string == null || string.isEmpty()) {
                return;
            }
            ZingSong pSong = null;
            if (PlayerBridge.getCurrentIndex() == 0) {
                pSong = string.get(string.size() - 1);
            } else {
                pSong = string.get(PlayerBridge.getCurrentIndex() - 1);
            }
            playbackControlView.bindPreviousPreview(pSong);
        }
    }

    /**
     * A thumbnail that JsonValueReaders.isSizedThumb accepts is used as is; otherwise the result
     * of normalizeThumb is used, also for an empty value.
     */
    private void loadThumbnail(ZingSong song) {
        if (song != null) {
            String finalThumb;
            if (!TextUtils.isEmpty(song.thumbnail) && JsonValueReaders.isSizedThumb(song.thumbnail)) {
                finalThumb = song.thumbnail;
            } else {
                finalThumb = JsonValueReaders.normalizeThumb(song.thumbnail);
            }
            if (songThumbnail.getVisibility() != View.VISIBLE) {
                songThumbnail.setVisibility(View.VISIBLE);
            }
            // Cleared first so the previous song's art does not stay while the new one loads, and
            // stays blank when the URL is empty; the image is loaded with 3 dp rounded corners.
            songThumbnail.setImageDrawable(null);
            if (!TextUtils.isEmpty(finalThumb)) {
                ThumbnailLoader.getInstance();
                ThumbnailLoader.loadRounded(glideRequestManager, finalThumb, songThumbnail, ViewUtils.dpToPx(3));
            }
        }
    }

    /**
     * Resets the song info, starts the lyric and suggestion loads, then fills title, artist,
     * playing id and thumbnail before notifying the control view. canUseBeat shows the loading
     * indicator, which a later setLoadingVisible(false) hides.
     */
    public final void bindSong(ZingSong song, boolean canUseBeat) {
        if (song != null) {
            playbackControlView.resetSongInfo();
            loadLyricsForSong(song);
            loadSuggestionList(song, false, false);
            // Set up song info.
            playbackControlView.setTitle(song.title);
            playbackControlView.setExtraInfo(song.artist);
            playbackControlView.setCurrentSongIdPlaying(song.getId());
            // Set up thumbnail.
            loadThumbnail(song);
            playbackControlView.onSongInfoBound();
            if (canUseBeat) {
                setLoadingVisible(true);
            }
        }
    }

    /**
     * Passes a copy of the queue so the control view never holds PlayerBridge's list itself, with
     * the current song's id or "" when there is none.
     */
    public static void updatePlaylist() {
        ZingSong song = PlayerBridge.getCurrentSong();
        List<ZingSong> queueList = PlayerBridge.getQueue();
        ArrayList<ZingSong> tmpList = queueList != null ? new ArrayList<>(queueList) : new ArrayList<ZingSong>();
        if (playbackControlView != null) {
            playbackControlView.setPlaylist(tmpList, song != null ? song.getId() : "");
        }
    }

    /**
     * The assignments inside the conditions store the lyric setting in lyricsEnabled. In video
     * mode only the lyric text is shown or made INVISIBLE, which keeps its layout.
     */
    public final void updateLyricsVisibility() {
        if (PlayerManager.isFlagSet()) {
            if (lyricsEnabled = mediaView.isShowLyrics()) {
                lyricTextView.setVisibility(View.VISIBLE);
            } else {
                lyricTextView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (lyricsEnabled = mediaView.isShowLyrics()) {
                // Audio mode with lyrics on: a thumbnail shifted right slides back to X 0 over 200
                // ms and the lyric list appears when the slide ends; a thumbnail already at 0 or
                // less is left alone.
                if (thumbnailContainer != null && thumbnailContainer.getTranslationX() > 0) {
                    ValueAnimator anim = ValueAnimator.ofInt((int) thumbnailContainer.getTranslationX(), 0);
                    anim.addUpdateListener(new PrimaryTranslationXListener(this));
                    anim.setInterpolator(new AccelerateDecelerateInterpolator());
                    anim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public final void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public final void onAnimationEnd(Animator animation) {
                            if (lyricRecyclerView != null) {
                                if (lyricRecyclerView.getAnimation() != null) {
                                    lyricRecyclerView.getAnimation().reset();
                                }
                                lyricRecyclerView.setAnimation(null);
                                lyricRecyclerView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    anim.setDuration(200L);
                    anim.start();
                }
            } else {
                // Lyrics off centers the thumbnail, which also hides the lyric views.
                animateThumbnailCenter();
            }
        }
    }

    final void bindLyricsMv(ZingSongWithMV song) {
        loadLyricsForMv(song);
    }

    /**
     * Returns at once without a context. It creates a NullPlayer for activeTimer when none is set,
     * closes whichever of the quality or visualization panel is open (quality first), switches the
     * control view to audio mode, and shows the visualizer only when "visualizer_status" is true
     * and permission is held.
     */
    public final void setupPlayer(final ZingSong song) {
        if (getContext() == null) {
            return;
        }
        if (activeTimer == null) {
            activeTimer = new NullPlayer();
        }
        if (playbackControlView.isQualityPanelVisible()) {
            playbackControlView.hideQualityPanel();
        } else if (playbackControlView.isVisualizationPanelVisible()) {
            playbackControlView.hideVisualizationPanel();
        }
        playbackControlView.setInitViewByVideo(false);
        playbackControlView.applyInitMode();
        playbackControlView.setPlayer(activeTimer);
        boolean isVisualizerEnable = PreferenceHelper.getBoolean2(getContext(), "visualizer_status", false)
                && hasRecordAudioPermission();
        playbackControlView.notifyVisibilityToggled(isVisualizerEnable);

        // When QualityAvailabilityManager marks the quality eligible, a user who is not logged in
        // gets the error view and a logged-in user without premium gets the error dialog, both
        // after clearing focus from the clicked view; in every other case the quality is applied.
        playbackControlView.setCallbackMediaQuality(new SimplePlaybackControlView.QualityCallback() {
            @Override
            public final void onQualitySelected(Object quality, View clearFocusView) {
                AudioQuality audioQuality = (AudioQuality) quality;
                if (QualityAvailabilityManager.getInstance().isAudioQualityEligible(audioQuality)) {
                    if (!AndroidUtils.isLoggedIn()) {
                        if (clearFocusView != null) {
                            clearFocusView.clearFocus();
                        }
                        showErrorView(clearFocusView, true);
                        return;
                    } else if (!UserSessionManager.getInstance().isPremium()) {
                        if (clearFocusView != null) {
                            clearFocusView.clearFocus();
                        }
                        showErrorDialog(clearFocusView);
                        return;
                    }
                }
                setAudioQuality(audioQuality);
            }
        });

        // option_off logs, stores false and hides the visualizer; any other option becomes the
        // selected option, sets and persists its color set and enables the visualizer. Both paths
        // save the option in the media settings and hide the controls.
        playbackControlView.setCallbackVisualizationOption(new SimplePlaybackControlView.VisualizationCallback() {
            @Override
            public final void onOptionSelected(Object visualizationOption) {
                ThemeOption option = (ThemeOption) visualizationOption;
                if (option.equals(ThemeOption.option_off)) {
                    AnalyticsHelper.logEvent("disable_visualizer");
                    PreferenceHelper.putBoolean2(getContext(), "visualizer_status", false);
                    if (playbackControlView != null) {
                        playbackControlView.notifyVisibilityToggled(false);
                    }
                } else {
                    AnalyticsHelper.logEvent("enable_visualizer_c_" + option.value);
                    selectedVisualizerOption = option;
                    VisualizerManager.getInstance().setColorSet(option.value);
                    MusicPreferences.putInt(getContext(), "music_visualizer_color", option.value);
                    PreferenceHelper.putBoolean2(getContext(), "visualizer_status", true);
                    if (playbackControlView != null) {
                        playbackControlView.notifyVisibilityToggled(true);
                    }
                }
                if (mediaView != null) {
                    mediaView.setVisualizationOption(option);
                }
                if (playbackControlView != null) {
                    playbackControlView.hide();
                }
            }
        });

        // videoView is made INVISIBLE rather than GONE, so it keeps its layout while the audio
        // view shows.
        loadingVideoView.setVisibility(View.GONE);
        mp3View.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.INVISIBLE);

        playbackControlView.setVisualizationButtonVisible(canUseVisualizer);
        playbackControlView.refreshControls();

        // When PlayerBridge reports muted, the loop is cleared and the beat-mode state is set with
        // streamed true.
        if (PlayerBridge.isMuted()) {
            PlayerBridge.clearLoop();
            applyPlaybackState(song.isCached() && song.hasMusicVideo, true);
        }

        // The mini player task runs 300 ms later, and the mini player is told to switch to audio
        // mode.
        new Handler().postDelayed(new ShowMiniPlayerTask(this), 300);

        updateTitle();
        EventHub.getDefault().post(new MiniPlayerState(MiniPlayer.PlayMode.PLAY_AUDIO));
    }

    /**
     * Called for each seek step: shows the controls in seeking mode and the seek label, and
     * restarts the 500 ms seekRunnable timer, so a burst of steps ends in a single seek 500 ms
     * after the last step.
     */
    @Override
    final void resetProgressTimer() {
        if (playbackControlView != null) {
            playbackControlView.setSeeking(true);
            playbackControlView.show();
        }
        if (seekTextView != null) {
            seekTextView.setVisibility(View.VISIBLE);
        }

        mHandler.removeCallbacks(seekRunnable);
        mHandler.postDelayed(seekRunnable, 500L);
    }

    @Override
    final void showSeekOverlay(String timeBar) {
        if (seekTextView != null) {
            seekTextView.setText(timeBar);
        }
    }

    /**
     * Logs the loaded flag, refreshes the playlist and the record permission state, then schedules
     * updateCheckRunnable for 500 ms later.
     */
    @Override
    public final void onResume() {
        super.onResume();
        AppLog.tag("channel").d("isPlayerLoaded = %b", isPlayerLoaded);
        updatePlaylist();
        if (playbackControlView != null) {
            playbackControlView.setHaveRecordPermission(hasRecordAudioPermission());
        }

        mHandler.postDelayed(updateCheckRunnable, 500);
    }

    /**
     * A null song returns before any change. Switches the controls to video mode, installs the
     * video quality callback, removes the visualization option, sets beat-mode to (false, true)
     * and shows the video view. resume false loads the video info, which starts playback; resume
     * true only tells the mini player that video is playing.
     */
    public final void showVideoMode(ZingSong song, boolean resume) {
        if (song == null) {
            return;
        }

        playbackControlView.setInitViewByVideo(true);
        playbackControlView.applyInitMode();

        playbackControlView.refreshControls();
        playbackControlView.setCurrentSongIdPlaying(song.getId());

        // A quality not marked eligible is applied at once; for an eligible one, a user who is not
        // logged in gets the error view and a logged-in user without premium gets the error
        // dialog, both after clearing focus.
        playbackControlView.setCallbackMediaQuality(new SimplePlaybackControlView.QualityCallback() {
            @Override
            public final void onQualitySelected(Object videoQuality, View clearFocusView) {
                VideoQuality quality = (VideoQuality) videoQuality;
                if (!QualityAvailabilityManager.getInstance().isVideoQualityEligible(quality)) {
                    setVideoQuality(quality);
                } else if (!AndroidUtils.isLoggedIn()) {
                    if (clearFocusView != null) {
                        clearFocusView.clearFocus();
                    }
                    showErrorView(clearFocusView, true);
                } else if (!UserSessionManager.getInstance().isPremium()) {
                    if (clearFocusView != null) {
                        clearFocusView.clearFocus();
                    }
                    showErrorDialog(clearFocusView);
                }
            }
        });
        playbackControlView.setCallbackVisualizationOption(null);
        playbackControlView.setVisualizationButtonVisible(false);

        applyPlaybackState(false, true);

        loadingVideoView.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        if (!resume) {
            loadVideoInfo(song);
        } else {
            EventHub.getDefault().post(new MiniPlayerState(MiniPlayer.PlayMode.PLAY_VIDEO));
        }
    }

    /**
     * A null quality is ignored. The quality code is saved in the settings and passed to
     * PlayerBridge.setVolumeStep before the controls hide.
     */
    private void setAudioQuality(AudioQuality quality) {
        if (quality == null) {
            return;
        }
        mediaView.setHighQualityAudio(quality.getCode());
        PlayerBridge.setVolumeStep(quality.getCode());
        if (playbackControlView != null) {
            playbackControlView.hide();
        }
    }

    /**
     * Saves the quality as the default. With playback settings present it also becomes the
     * one-shot quality; a quality different from settings.currentQuality restarts the player,
     * where startPlayer's return value is passed to playFrom and the video view is re-attached in
     * between, while the same quality only hides the controls. Without settings only the
     * preference changes.
     */
    private void setVideoQuality(VideoQuality quality) {
        if (quality == null) {
            return;
        }
        mediaView.setVideoQuality(quality);
        if (PlayerManager.getPlaybackSettings() != null) {
            StreamResolver settings = PlayerManager.getPlaybackSettings();
            mediaView.setVideoQualityOnce(quality);
            if (settings.currentQuality != quality) {
                settings.currentQuality = quality;

                // Restart playback from the current position with the new quality
                WeakReference<PlayerFragment> listeners = new WeakReference<>(this);
                int playType = PlayerManager.startPlayer(listeners);
                attachVideoView();
                PlayerManager.playFrom(playType, listeners);
            } else {
                if (playbackControlView != null) {
                    playbackControlView.hide();
                }
            }
        }
    }

    /**
     * With the activity gone or finishing, the visibility change is posted to mHandler instead of
     * applied in place; in both paths a null loading view is skipped. VISIBLE while buffering,
     * INVISIBLE otherwise.
     */
    @Override
    public final void onBuffering(final boolean state) {
        if (getActivity() == null || getActivity().isFinishing()) {
            try {
                mHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        if (loadingVideoView != null) {
                            loadingVideoView.setVisibility(state ? View.VISIBLE : View.INVISIBLE);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (loadingVideoView != null) {
                loadingVideoView.setVisibility(state ? View.VISIBLE : View.INVISIBLE);
            }
        }

    }

    /**
     * Resets the one-shot quality so the next view starts with unknow, and clears PlayerManager's
     * listeners so it stops calling back into this fragment.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (mediaView != null) {
            mediaView.setVideoQualityOnce(VideoQuality.unknow);
        }

        PlayerManager.clearListeners();
    }

    public static void requestFocusOnPlayingSong() {
        if (playbackControlView != null) {
            playbackControlView.setRequestFocusOnPlayingSong(true);
        }
    }

    /**
     * && binds tighter than ||, so this is true when the song has a video and the play-audio
     * setting is on, or when song.wrapperFromVideo is set; a null song gives false.
     */
    public final boolean isVideoPlayable(ZingSong song) {
        return song != null && (song.hasVideo && mediaView.isPlayAudio() || song.wrapperFromVideo);
    }

    /**
     * Synchronized on the fragment. Does nothing before initView has found the loading view;
     * hiding it schedules the control view's delayed update after 1000 ms and its delayed focus
     * after 500 ms.
     */
    public final synchronized void setLoadingVisible(boolean state) {
        if (loadingSongView != null) {
            loadingSongView.setVisibility(state ? View.VISIBLE : View.INVISIBLE);
            if (!state) {
                SimplePlaybackControlView controlView = playbackControlView;
                controlView.handler.postDelayed(controlView.delayedUpdateRunnable, 1000L);
                controlView.handler.postDelayed(controlView.delayedFocusRunnable, 500L);
            }
        }
    }

    private static void applyPlaybackState(boolean hasData, boolean isStreamed) {
        if (playbackControlView != null) {
            playbackControlView.setBeatModeState(hasData, isStreamed);
        }
    }

    /**
     * Sets only the quality label, mapped through AudioQuality.fromIndex from
     * PlayerBridge.getVolumeLevel(), with no item list.
     */
    private static void updateTitle() {
        int quality = PlayerBridge.getVolumeLevel();
        playbackControlView.setQualityLabelAndItems(AudioQuality.fromIndex(quality).toString(), null);
    }

    private void postProgressUpdate() {
        mHandler.post(progressUpdater);
    }

    /**
     * In audio mode sets the control view's liked state from song.isLiked() and login; does
     * nothing in video mode or for a null song.
     */
    private static void updateVisualizerForSong(ZingSong song) {
        if (!PlayerManager.isFlagSet() && song != null) {
            boolean visible = song.isLiked() && AndroidUtils.isLoggedIn();
            playbackControlView.setLikedState(visible);
        }
    }

    /**
     * Flips the favorite state of the playing item and does nothing without a current song, even
     * in video mode. Each request shows the favorite loading state; onNext flips the local flag,
     * updates the liked and favorite views and posts a SongHolder or VideoHolder event;
     * onCompleted and onError clear the loading state, and onError also shows an error toast.
     */
    private void toggleFavoriteMv() {
        final ZingSong song = PlayerBridge.getCurrentSong();
        if (song != null) {
            if (PlayerManager.isFlagSet()) {
                if (PlayerManager.getCurrentVideo() != null) {
                    final ZingVideo video = PlayerManager.getCurrentVideo();
                    if (video != null) {
                        if (playbackControlView != null) {
                            playbackControlView.setFavoriteLoading(true);
                        }

                        // In video mode the video's isPremium field serves as its favorite flag:
                        // true sends removeFavoriteVideo, false sends addFavoriteVideo.
                        if (video.isPremium) {
                            subscribeTask(ZingApiClient.getInstance()
                                    .removeFavoriteVideo(UserSessionManager.getInstance().getUserId(), video.getId()), new RequestSubscriber<Void>() {
                                @Override
                                public final void onNext(Void aVoid) {
                                    super.onNext(aVoid);
                                    video.isPremium = false;
                                    if (playbackControlView != null) {
                                        playbackControlView.setLikedState(false);
                                        playbackControlView.setFavorite(false);
                                    }

                                    postFavoriteVideoEvent(video);
                                }

                                @Override
                                public final void onCompleted() {
                                    super.onCompleted();
                                    if (playbackControlView != null) {
                                        playbackControlView.setFavoriteLoading(false);
                                    }
                                }

                                @Override
                                public final void onError(Throwable e) {
                                    super.onError(e);

                                    if (playbackControlView != null) {
                                        playbackControlView.setFavoriteLoading(false);
                                    }
                                    showErrorToast(e);
                                }
                            });
                        } else {
                            subscribeTask(ZingApiClient.getInstance()
                                    .addFavoriteVideo(UserSessionManager.getInstance().getUserId(), video.getId()), new RequestSubscriber<Void>() {
                                @Override
                                public final void onNext(Void aVoid) {
                                    super.onNext(aVoid);
                                    video.isPremium = true;
                                    if (playbackControlView != null) {
                                        playbackControlView.setLikedState(true);
                                        playbackControlView.setFavorite(true);
                                    }

                                    PlayerFragment.postFavoriteVideoEvent(video);
                                    // The confirmation toast after adding is posted through
                                    // runOnMainThread.
                                    PlayerFragment.this.runOnMainThread(new Runnable() {
                                        @Override
                                        public final void run() {
                                            ToastHelper.showMessageResource(getContext(), R.string.text_add_video_to_favorite);
                                        }
                                    });

                                }

                                @Override
                                public final void onCompleted() {
                                    super.onCompleted();
                                    if (playbackControlView != null) {
                                        playbackControlView.setFavoriteLoading(false);
                                    }
                                }

                                @Override
                                public final void onError(Throwable e) {
                                    super.onError(e);

                                    if (playbackControlView != null) {
                                        playbackControlView.setFavoriteLoading(false);
                                    }
                                    showErrorToast(e);
                                }
                            });
                        }
                    }
                }
            } else if (song.isLiked()) {

                if (song != null) {
                    if (playbackControlView != null) {
                        playbackControlView.setFavoriteLoading(true);
                    }

                    subscribeTask(ZingApiClient.getInstance()
                            .removeFavoriteSong(song.getId()), new RequestSubscriber<Void>() {
                        @Override
                        public final void onNext(Void aVoid) {
                            super.onNext(aVoid);
                            song.setLiked(false);
                            PlayerBridge.removeSong(song);

                            if (playbackControlView != null) {
                                playbackControlView.setLikedState(false);
                                playbackControlView.setFavorite(false);
                            }
                            postFavoriteEvent(song);
                        }

                        @Override
                        public final void onCompleted() {
                            super.onCompleted();
                            if (playbackControlView != null) {
                                playbackControlView.setFavoriteLoading(false);
                            }
                        }

                        @Override
                        public final void onError(Throwable e) {
                            super.onError(e);

                            if (playbackControlView != null) {
                                playbackControlView.setFavoriteLoading(false);
                            }
                            showErrorToast(e);
                        }
                    });
                }
            } else {
                if (song != null) {
                    if (playbackControlView != null) {
                        playbackControlView.setFavoriteLoading(true);
                    }

                    subscribeTask(ZingApiClient.getInstance()
                            .addFavoriteSong(UserSessionManager.getInstance().getUserId(), song.getId()), new RequestSubscriber<Void>() {
                        @Override
                        public final void onNext(Void aVoid) {
                            super.onNext(aVoid);
                            song.setLiked(true);
                            PlayerBridge.removeSong(song);

                            if (playbackControlView != null) {
                                playbackControlView.setLikedState(true);
                                playbackControlView.setFavorite(true);
                            }
                            PlayerFragment.postFavoriteEvent(song);

                            PlayerFragment.this.runOnMainThread(new Runnable() {
                                @Override
                                public final void run() {
                                    ToastHelper.showMessageResource(getContext(), R.string.text_add_song_to_favorite);
                                }
                            });

                        }

                        @Override
                        public final void onCompleted() {
                            super.onCompleted();
                            if (playbackControlView != null) {
                                playbackControlView.setFavoriteLoading(false);
                            }
                        }

                        @Override
                        public final void onError(Throwable e) {
                            super.onError(e);

                            if (playbackControlView != null) {
                                playbackControlView.setFavoriteLoading(false);
                            }
                            showErrorToast(e);
                        }
                    });
                }
            }
        }

    }

    /**
     * Debounces suggestion loading: each call drops the pending run and posts a new one 1000 ms
     * later, so several calls lead to one run.
     */
    public final void schedulePendingSuggestion() {
        mHandler.removeCallbacks(pendingSuggestionLoader);
        mHandler.postDelayed(pendingSuggestionLoader, 1000L);
    }

    /**
     * Syncs the lyric line to the current position, restarts the progress updater (removed first
     * so only one chain runs), and retries the visualizer if an earlier start failed.
     */
    @Override
    protected final void prepareToPlay() {
        updateLyricsAt(getPlaybackPosition());

        mHandler.removeCallbacks(progressUpdater);
        mHandler.post(progressUpdater);

        if (audioSessionPending) {
            audioSessionPending = false;
            attachVisualizer(PlayerBridge.getAudioSessionId());
        }
    }

    /**
     * Moves the player views to match whether the controls are shown, then fades the background;
     * any exception is printed and swallowed, for example when called before the views exist.
     */
    public final void setControlsVisible(int state) {
        try {
            boolean isVisibile = state == View.VISIBLE;

            if (isAdded()) {
                // Animate thumbnail.
                if (PlayerManager.isFlagSet()) {
                    // Video mode: the lyric text moves up 190 dp while the controls show and back
                    // to 0 when they hide.
                    if (isVisibile) {
                        lyricTextView.animate().setDuration(200L).translationY(ViewUtils.dpToPx(-190));
                    } else {
                        lyricTextView.animate().setDuration(200L).translationY(0);
                    }
                } else {
                    int PADDING = ViewUtils.dpToPx(30);
                    int width = ViewUtils.getScreenWidth(getContext());
                    boolean hasVisualizerView = visualizerView != null
                            && visualizerView.getVisibility() == View.VISIBLE;

                    // thumbnailAnimating true means the thumbnail is in its controls-hidden
                    // layout. The show branch runs only from that state and the hide branch only
                    // from the other, so repeated calls with the same state start no animation.
                    if (isVisibile && thumbnailAnimating) {
                        thumbnailAnimating = false;

                        if (songThumbnail != null) {
                            // Show: over 200 ms the thumbnail width goes to song_thumb and
                            // mp3View's Y offset back to 0, started together; the seek bar and
                            // time label fade out, and the progress updater is stopped when the
                            // fade begins.
                            ValueAnimator anim = ValueAnimator.ofInt(songThumbnail.getMeasuredWidth(),
                                    (int) getResources().getDimension(R.dimen.song_thumb));
                            anim.addUpdateListener(new ThumbResizeListener(this, width, PADDING));

                            int currentY = mp3View != null ?
                                    (int) mp3View.getTranslationY() : 0;
                            final ValueAnimator anim2 = ValueAnimator.ofInt(currentY, 0);
                            anim2.addUpdateListener(new PlayerTranslationYListener(this));

                            anim.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public final void onAnimationStart(Animator animation) {
                                    anim2.start();
                                    if (thumbnailSeekBar != null) {
                                        thumbnailSeekBar.animate()
                                                .setListener(new AnimatorListenerAdapter() {
                                                    @Override
                                                    public final void onAnimationStart(Animator animation) {
                                                        mHandler.removeCallbacks(progressUpdater);
                                                    }

                                                    @Override
                                                    public final void onAnimationEnd(Animator animation) {
                                                        if (thumbnailSeekBar != null) {
                                                            // The listener is cleared at the end because a
                                                            // ViewPropertyAnimator keeps its listener for later
                                                            // animate() calls on the same view.
                                                            thumbnailSeekBar.animate().setListener(null);
                                                        }
                                                    }
                                                }).setDuration(200L).alpha(0);
                                        thumbnailTimeText.animate().alpha(0);
                                    }
                                }
                            });
                            anim.setDuration(200L);
                            anim.start();
                        }

                    } else if (!thumbnailAnimating && !isVisibile) {
                        thumbnailAnimating = true;

                        if (songThumbnail != null) {
                            // Hide: the thumbnail width goes to song_thumb_scale and the Y offset
                            // to 40 dp, except with a visible visualizer, where the width is kept
                            // and the offset stays 0. The seek bar and time label fade in, and the
                            // progress updater restarts so they show live values.
                            ValueAnimator anim = ValueAnimator.ofInt(songThumbnail.getMeasuredWidth(),
                                    hasVisualizerView ? songThumbnail.getMeasuredWidth() :
                                            (int) getResources().getDimension(R.dimen.song_thumb_scale));
                            anim.addUpdateListener(new ThumbResizeTranslateListener(this, width, PADDING));

                            final ValueAnimator anim2 = ValueAnimator.ofInt(0,
                                    hasVisualizerView ? 0 : ViewUtils.dpToPx(40));
                            anim2.addUpdateListener(new ViewTranslationYListener(this));

                            anim.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public final void onAnimationStart(Animator animation) {
                                    anim2.start();
                                    if (thumbnailSeekBar != null) {
                                        thumbnailSeekBar.animate()
                                                .setListener(new AnimatorListenerAdapter() {
                                                    @Override
                                                    public final void onAnimationStart(Animator animation) {
                                                        mHandler.removeCallbacks(progressUpdater);
                                                        mHandler.post(progressUpdater);
                                                    }

                                                    @Override
                                                    public final void onAnimationEnd(Animator animation) {
                                                        if (thumbnailSeekBar != null) {
                                                            thumbnailSeekBar.animate().setListener(null);
                                                        }
                                                    }
                                                }).setDuration(200L).alpha(1);
                                        thumbnailTimeText.animate().alpha(1);
                                    }
                                }
                            });
                            anim.setDuration(200L);
                            anim.start();
                        }

                    }
                }
            }

            // Animate fade background.
            if (state == View.VISIBLE) {
                fadeBackgroundView.animate().alpha(1.0f).setDuration(200L).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        fadeBackgroundView.setVisibility(View.VISIBLE);
                        fadeBackgroundView.animate().setListener(null);
                    }

                });
            } else {
                fadeBackgroundView.animate().alpha(0.0f).setDuration(200L).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        fadeBackgroundView.setVisibility(View.GONE);
                        fadeBackgroundView.animate().setListener(null);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return If Activity can notify back to its UI
     */
    public final boolean isActivityReady() {
        // True only when the host is a BaseAppCompatActivity that is not finishing and
        // BaseAppCompatActivity.inBackground is set.
        return getActivity() instanceof BaseAppCompatActivity && !getActivity().isFinishing() && BaseAppCompatActivity.inBackground;
    }

    /**
     * Loads only the suggestions for base.
     */
    final void loadSongInfo(final ZingBase base) {
        loadSuggestionList(base, false, false);
    }

    /**
     * Fetches only when isActivityReady is false or refresh is true, and only for a base whose id
     * is non-empty and differs from timeLabel, the id of the last successful load; asking twice
     * for id X without refresh sends one request. The response is copied into a new ParcelableList
     * with songs that BlockedContentManager reports as blocked left out.
     */
    final void loadSuggestionList(final ZingBase base, boolean refresh, final boolean schedule) {
        // If activity is ready, we should preserve old values.
        if (!isActivityReady() || refresh) {
            if (base != null && !TextUtils.isEmpty(base.getId()) && !base.getId().equals(timeLabel)) {
                subscribeTask(ZingApiClient.getInstance().getSuggestions(base.getId())
                        .flatMap((Mapper<ParcelableList, Pipeline>) p -> {
                            ParcelableList x = new ParcelableList();
                            x.hasMore = p.hasMore;
                            x.total = p.total;
                            x.name = p.name;

                            // Drop blocked songs
                            ArrayList<ZingSong> y = new ArrayList<>();
                            for (Iterator iterator = p.mList.iterator(); iterator.hasNext();) {
                                ZingSong s = (ZingSong) iterator.next();
                                if (!BlockedContentManager.getInstance().isSongBlocked(s)) {
                                    y.add(s);
                                }
                            }
                            x.mList = y;
                            return Pipeline.of(x);
                        }), new RequestSubscriber<ParcelableList>() {
                    @Override
                    public final void onNext(final ParcelableList result) {
                        super.onNext(result);
                        // Recording the id here makes later calls for the same base skip the
                        // request.
                        timeLabel = base.getId();

                        if (suggestionList == null) {
                            suggestionList = new ArrayList<>();
                        }
                        // A non-empty result is tagged "pSuggest", handed to the control view and
                        // copied into the static list; an empty one hides the suggestion button
                        // and keeps the old list.
                        if (result.size() > 0) {
                            MediaListUtils.setTagForAll(result.mList, "pSuggest");
                            playbackControlView.setSuggestionList(result.mList);
                            suggestionList.clear();
                            suggestionList.addAll(result.mList);

                            EventHub.getDefault().post(new EmptyMarker());
                        } else if (playbackControlView != null) {
                            SimplePlaybackControlView view = playbackControlView;
                            if (view.suggestionButton != null) {
                                view.suggestionButton.setVisibility(View.GONE);
                            }
                        }

                        // Rebinds the next preview, which falls back to the first suggestion at
                        // the end of the queue.
                        updateNextSong();

                        // With schedule set and the activity ready, the suggestions start playing
                        // from index 0 as an automatic pick.
                        if (schedule && isActivityReady() && !suggestionList.isEmpty()) {
                            ArrayList<ZingBase> sDumpList = new ArrayList<>(suggestionList);
                            controllerCallback.setItems(sDumpList, 0, true);
                        }
                    }

                    @Override
                    public final void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public final void onError(Throwable e) {
                        super.onError(e);
                    }
                });
            }
        }
    }

    /**
     * Maps a streaming status to a message resource: 0 gives toast_not_streaming; 2 and 4 give
     * toast_not_streaming_vip only for a user without premium; every other case returns 0. Code 4
     * also calls MainApplication.checkAccess first.
     */
    public static int getErrorStringRes(int errorCode) {
        int resId = 0;
        switch (errorCode) {
            case 0:
                resId = R.string.toast_not_streaming;
                break;
            case 2:
                if (!UserSessionManager.getInstance().isPremium()) {
                    resId = R.string.toast_not_streaming_vip;
                }
                break;
            case 4:
                MainApplication.getInstance();
                MainApplication.checkAccess();
                if (!UserSessionManager.getInstance().isPremium()) {
                    resId = R.string.toast_not_streaming_vip;
                }
                break;
            default:
                break;
        }
        return resId;
    }

    /**
     * Requests the video info for the song's id with the user id, and removes pAutoSC from its
     * quality list before the result arrives. A failed request shows an error toast; a null value
     * does nothing.
     */
    private void loadVideoInfo(final ZingSong currentSong) {
        if (currentSong != null) {
            subscribeTask(ZingApiClient.getInstance()
                    .getVideoInfo(UserSessionManager.getInstance().getUserId(), currentSong.getId())
                    .flatMap((Mapper<ZingVideoInfo, Pipeline>) videoInfo -> {
                        MainApplication.getInstance().getServerConfig();
                        if (videoInfo != null && videoInfo.qualities != null) {
                            videoInfo.qualities.remove(VideoQuality.pAutoSC);
                        }
                        return Pipeline.of(videoInfo);
                    }), new RequestSubscriber<ZingVideoInfo>() {
                @Override
                public final void onNext(final ZingVideoInfo value) {
                    super.onNext(value);
                    if (value != null) {
                        boolean error = true;
                        boolean canPlay = true;

                        boolean isPremium = UserSessionManager.getInstance().isPremium();
                        // canPlay starts true, so codes 1 and 3 and any unlisted code allow
                        // playback, 2 and 4 allow it only with premium, and 0 never does.
                        switch (value.streamingStatus) {
                            case 1:
                                canPlay = true;
                                break;
                            case 2:
                                canPlay = isPremium;
                                break;
                            case 0:
                                canPlay = false;
                                break;
                            case 4:
                                canPlay = isPremium;
                                break;
                            case 3:
                                canPlay = true;
                                break;
                            default:
                                break;
                        }

                        // Playable: the video is stored with the song's sourceKey and with the
                        // song's lyricId as hdUrl, MV lyrics and suggestions load, the player
                        // starts from PlayerManager.getBufferPosition(), the video view attaches,
                        // the panel shows the video's thumbnail, favorite state and qualities, and
                        // the mini player switches to video.
                        if (canPlay) {
                            error = false;
                            value.setSourceKey(currentSong.sourceKey);
                            PlayerManager.setCurrentVideo(value);
                            PlayerManager.getCurrentVideo().hdUrl = currentSong.lyricId;
                            final ZingSongWithMV listVideo = new ZingSongWithMV(value);
                            resumedPlayback = false;
                            bindLyricsMv(listVideo);

                            // Load song info.
                            loadSongInfo(value);

                            PlayerManager.loadPlaybackSettings();

                            WeakReference<PlayerFragment> listeners = new WeakReference<>(PlayerFragment.this);
                            PlayerManager.startPlayer(listeners);
                            value.getId();
                            int maxPlayerTimer = PlayerManager.getBufferPosition();
                            PlayerManager.playFrom(maxPlayerTimer, listeners);

                            attachVideoView();
                            if (playbackControlView != null) {
                                if (playbackControlView.relatedPanel != null) {
                                    playbackControlView.relatedPanel.bindVideo(value.getId(), value.thumbnail);
                                }
                                playbackControlView.setLikedState(value.isPremium && AndroidUtils.isLoggedIn());
                                playbackControlView.setQualityLabelAndItems(PlayerManager.getQualityForPlayback().toString(),
                                        PlayerManager.getAvailableQualities());
                            }
                            EventHub.getDefault().post(new MiniPlayerState(MiniPlayer.PlayMode.PLAY_VIDEO));
                        }

                        // Not playable: the title and artist return to the current song's, a
                        // running video stops, and the error is reported with isSong false.
                        if (error) {
                            if (playbackControlView != null) {
                                playbackControlView.setTitle(getCurrentSongId());
                                playbackControlView.setExtraInfo(getExtraInfo());
                            }
                            if (PlayerManager.isPlayingNow()) {
                                PlayerManager.stopPlayback();
                            }

                            showStreamingError(value.streamingStatus, false, value);
                        }
                    }
                }

                @Override
                public final void onCompleted() {
                    super.onCompleted();
                }

                @Override
                public final void onError(Throwable e) {
                    super.onError(e);
                    showErrorToast(e);
                }
            });
        }
    }

    /**
     * Sticky, so an error posted before this fragment registered still arrives; it is removed
     * after handling, even when null, so it is not delivered again.
     */
    @OnEvent(threadMode = ThreadMode.MAIN, sticky = true)
    public final void onProcessPendingStreamingStatusError(StreamingStatusErrorEvent event) {
        if (event != null) {
            showStreamingError(event.errorCode, true, event.song);
        }
        EventHub.getDefault().removeStickyEvent(StreamingStatusErrorEvent.class);
    }

    /**
     * Picks the content to offer next: PlayerBridge's next song, or at the end of the queue the
     * first suggestion, or the previous song. With a candidate, a toast is shown while audio plays
     * and buffers or a video plays; otherwise a dialog offers to continue. Without one the
     * activity finishes. Exceptions are printed and swallowed.
     */
    public final void showStreamingError(int errorCode, boolean isSong, ZingBase song) {
        String message = "";
        int error = getErrorStringRes(errorCode);

        ZingSong nextSong = PlayerBridge.getNextSong();
        if (nextSong == null && PlayerBridge.getCurrentIndex() == PlayerBridge.getQueueSize() - 1) {
            if (suggestionList != null && !suggestionList.isEmpty()) {
                nextSong = suggestionList.get(0);
            } else if ((nextSong = PlayerBridge.getPreviousSong()) != null && nextSong.getId().equals(song.getId())) {
                nextSong = null;
            }
        }
        try {
            if (nextSong != null) {
                if ((PlayerBridge.isPlaying() && PlayerBridge.isBuffering()) || PlayerManager.isPlayingNow()) {
                    // The message resource is formatted with the item's title, prefixed by a song
                    // or MV label chosen by isSong.
                    String type = isSong ? "Bài hát " + song.title : "MV " + song.title;
                    message = String.format(getString(error), type);
                    ToastHelper.showErrorMessage(getContext(), message);
                } else {
                    String content = song.title;
                    final StreamingErrorDialog errorDialog = StreamingErrorDialog.newInstance(content, isSong, nextSong,
                            getString(error) + getString(R.string.process_to_next_content));
                    errorDialog.setDetachCallback(new DialogCallback() {
                        @Override
                        public final void onResult(boolean success) {
                            // On the dialog's result, PlayerBridge moves to its next song if there
                            // is one; otherwise the cached suggestions start playing from index 0.
                            if (PlayerBridge.getNextSong() != null) {
                                PlayerBridge.next();
                            } else if (suggestionList != null && !suggestionList.isEmpty()) {
                                ArrayList<ZingBase> sDumpList = new ArrayList<>(suggestionList);
                                controllerCallback.setItems(sDumpList, 0, true);
                            }
                        }
                    });
                    errorDialog.show(getFragmentManager(), StreamingErrorDialog.class.getSimpleName());
                }
            } else {
                // No next content: close the activity.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Once the video is prepared the view is attached and, if the video view has a controller, its
     * play state is shown.
     */
    @Override
    public final void onPrepared() {
        attachVideoView();
        if (videoView != null) {
            if (videoView.controller != null) {
                videoView.controller.showPlayVideo();
            }
        }

    }

    @Override
    public final void onCompletion() {
        int count = 1;
        AppLog.tag("DorrivoASD").d("Prepaid to showup ads - count %d", count);
        if (UserSessionManager.getInstance().isPremium()) {
            AppLog.tag("DorrivoASD").d("VIP Founded - Return");
        }
    }

    /**
     * Returns the current song's title, or "" when nothing is playing.
     */
    public static String getCurrentSongId() {
        ZingBase base = PlayerBridge.getCurrentSong();
        return base != null ? base.title : "";
    }

    /**
     * Returns the current song's artist, or "" when nothing is playing.
     */
    public static String getExtraInfo() {
        ZingSong song = PlayerBridge.getCurrentSong();
        return song != null ? song.artist : "";
    }

    /**
     * Enter, D-pad and control-view keys refresh the title, artist and quality list on key down.
     * If the controls were hidden the press only shows them and is consumed; otherwise the hide
     * timeout restarts and the event continues to the base class.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        final int code = event.getKeyCode();
        if (code == KeyEvent.KEYCODE_ENTER || code == KeyEvent.KEYCODE_DPAD_CENTER
                || code == KeyEvent.KEYCODE_NUMPAD_ENTER || code == KeyEvent.KEYCODE_DPAD_LEFT
                || code == KeyEvent.KEYCODE_DPAD_UP || code == KeyEvent.KEYCODE_DPAD_RIGHT
                || code == KeyEvent.KEYCODE_DPAD_DOWN || (playbackControlView != null && ZSettingPlaybackControlView.isControlKey(event))) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && playbackControlView != null) {
                playbackControlView.setAdsPlaying(false);
                playbackControlView.setTitle(PlayerFragment.getCurrentSongId());
                playbackControlView.setExtraInfo(PlayerFragment.getExtraInfo());

                if (!PlayerManager.isFlagSet()) {
                    // Audio mode offers K64, K128 and K320 filtered by the codes PlayerBridge
                    // reports; with null codes all three stay.
                    int sQuality = PlayerBridge.getVolumeLevel();
                    String label = AudioQuality.fromIndex(sQuality).toString();
                    // Offer only the qualities the current song provides
                    ArrayList<AudioQuality> qualities = new ArrayList<>();
                    qualities.add(AudioQuality.K64);
                    qualities.add(AudioQuality.K128);
                    qualities.add(AudioQuality.K320);
                    int[] codes = PlayerBridge.getAvailableQualityCodes();
                    if (codes != null) {
                        HashMap<AudioQuality, String> available = new HashMap<>();
                        for (int qualityCode : codes) {
                            available.put(AudioQuality.fromIndex(qualityCode), "");
                        }
                        // Walks backwards so a removal does not shift entries not yet checked; if
                        // the codes map only to K128 and K320, K64 is removed and two items
                        // remain.
                        for (int i = qualities.size() - 1; i >= 0; i--) {
                            AudioQuality quality = qualities.get(i);
                            if (!available.containsKey(quality)) {
                                qualities.remove(quality);
                            }
                        }
                    }
                    playbackControlView.setQualityLabelAndItems(label, qualities);
                } else {
                    playbackControlView.setQualityLabelAndItems(PlayerManager.getQualityForPlayback().toString(), PlayerManager.getAvailableQualities());
                }
                if (!playbackControlView.controlsVisible) {
                    playbackControlView.show();
                    return true;
                } else {
                    playbackControlView.scheduleHide(playbackControlView.showTimeoutMs); // Update timeout.
                }
            }
        }

        // Back while the controls are visible hides them and consumes the key, unless the overlay
        // view is showing, in which case the base class handles it.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && playbackControlView != null
                && playbackControlView.controlsVisible) {
            if (playbackControlView.overlayView.getVisibility() != View.VISIBLE) {
                playbackControlView.hide();
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Removes queued tasks from the handler.
     */
    public final void removeCallbacks() {
        // Cancels the progress, lyric sync, pending seek and pending suggestion tasks queued on
        // mHandler.
        if (progressUpdater != null) {
            mHandler.removeCallbacks(progressUpdater);
        }

        if (lyricSyncRunnable != null) {
            mHandler.removeCallbacks(lyricSyncRunnable);
        }

        if (seekRunnable != null) {
            mHandler.removeCallbacks(seekRunnable);
        }

        if (pendingSuggestionLoader != null) {
            mHandler.removeCallbacks(pendingSuggestionLoader);
        }
    }

    /**
     * Attaches the video view to PlayerManager with the shared control view, printing any
     * exception, then hides the controls and re-parents them into rootView when they sit
     * elsewhere.
     */
    final void attachVideoView() {
        try {
            if (videoView != null) {
                videoView.setPlaybackControlView(playbackControlView);
                PlayerManager.attachView(videoView);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (playbackControlView != null) {
            playbackControlView.hide();
            if (playbackControlView.getParent() != rootView) {
                ((ViewGroup) playbackControlView.getParent()).removeView(playbackControlView);
                rootView.addView(playbackControlView);
            }
        }
    }

    /**
     * Slides the thumbnail container right from X 0 to center it: ((screenWidth - thumbWidth) / 2)
     * - padding, e.g. (1920 - 400) / 2 - 60 = 700 px. An unmeasured container uses song_thumb
     * while the controls are hidden and song_thumb_scale while they show. Nothing happens if the
     * container is already shifted right. The lyric list and text hide as the slide starts.
     */
    private void animateThumbnailCenter() {
        try {
            if (thumbnailContainer != null && thumbnailContainer.getTranslationX() <= 0) {
                int PADDING = ViewUtils.dpToPx(30);
                int width = ViewUtils.getScreenWidth(getContext());
                int ww = thumbnailContainer.getMeasuredWidth();
                if (ww == 0) {
                    if (!playbackControlView.controlsVisible) {
                        ww = (int) getResources().getDimension(R.dimen.song_thumb);
                    } else {
                        ww = (int) getResources().getDimension(R.dimen.song_thumb_scale);
                    }
                }
                ValueAnimator anim = ValueAnimator.ofInt(0, ((width - ww) / 2) - PADDING);
                anim.addUpdateListener(new SecondaryTranslationXListener(this));
                anim.setInterpolator(new DecelerateInterpolator());
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationStart(Animator animation) {
                        if (lyricRecyclerView != null) {
                            if (lyricRecyclerView.getAnimation() != null) {
                                lyricRecyclerView.getAnimation().reset();
                            }
                            lyricRecyclerView.setAnimation(null);
                            lyricRecyclerView.setVisibility(View.INVISIBLE);
                        }
                        if (lyricTextView != null) {
                            lyricTextView.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public final void onAnimationEnd(Animator animation) {
                    }
                });
                anim.setDuration(200L);
                anim.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a SongHolder event for a non-null song after its favorite state changed.
     */
    static void postFavoriteEvent(final ZingSong song) {
        if (song != null) {
            EventHub.getDefault().post(new SongHolder(song));
        }
    }

    /**
     * Posts a VideoHolder event for a non-null video after its favorite state changed.
     */
    static void postFavoriteVideoEvent(ZingVideo video) {
        if (video != null) {
            EventHub.getDefault().post(new VideoHolder(video));
        }
    }

    @Override
    public final void onPause2() {
        super.closePlayer();
    }

    /**
     * Shows the exception and code in an info toast, then skips to PlayerBridge's next item.
     */
    @Override
    public final void onError2(Exception ex, final int code) {
        ToastHelper.showInfoMessage(MainApplication.getAppContext(), ex + "(code: " + code + ")");
        PlayerBridge.next();
    }

    /**
     * In video mode the video player's position, or 0 when there is no player; otherwise
     * PlayerBridge's position.
     */
    public static int getPlaybackPosition() {
        return PlayerManager.isFlagSet() ? (PlayerManager.getPlayer() != null
                ? PlayerManager.getPlayer().getCurrentPosition() : 0) : PlayerBridge.getCurrentPosition();
    }

    /**
     * In video mode the lyrics are used only when they belong to the current song, and the video's
     * playing state decides whether the next line is scheduled; in audio mode PlayerBridge's
     * playing state does.
     */
    protected final synchronized void updateLyricsAt(final int position) {
        if (PlayerManager.isFlagSet()) {
            ZingSong pCurrentSong = PlayerBridge.getCurrentSong();
            if (pCurrentSong == null || lyrics == null || !pCurrentSong.getId().equals(lyrics.originalText)) {
                return;
            }

            updateLyricPosition(position, PlayerManager.isPlayingNow());
        } else {
            updateLyricPosition(position, PlayerBridge.isPlaying());
        }
    }

    @Override
    public final synchronized void refreshLyricPosition() {
        if (PlayerManager.isFlagSet()) {
            ZingSong pCurrentSong = PlayerBridge.getCurrentSong();
            if (pCurrentSong == null || lyrics == null || !pCurrentSong.getId().equals(lyrics.originalText) || PlayerManager.getPlayer() == null) {
                return;
            }

            updateLyricPosition(PlayerManager.getPlayer().getCurrentPosition(), true);
        } else {
            updateLyricPosition(PlayerBridge.getCurrentPosition(), true);
        }
    }

    /**
     * Main-thread event handler for video mode: re-syncs the lyric line at the player's position,
     * using event.value as the playing flag.
     */
    @OnEvent(threadMode = ThreadMode.MAIN)
    public final void OnPlayerStateChange(PlayerStateChangeEvent event) {
        if (event != null && PlayerManager.getPlayer() != null && PlayerManager.isFlagSet()) {
            ZingSong pCurrentSong = PlayerBridge.getCurrentSong();
            if (pCurrentSong == null || lyrics == null || !pCurrentSong.getId().equals(lyrics.originalText)) {
                return;
            }

            updateLyricPosition(PlayerManager.getPlayer().getCurrentPosition(), event.value);
        }
    }

    @Override
    protected final void handleAction(final String action) {
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                case "ACTION_SWITCH_TO_1080":
                    if (UserSessionManager.getInstance().isPremium()) {
                        setVideoQuality(VideoQuality.p1080);
                    }

                    break;
                case "ACTION_SWITCH_TO_320":
                    if (UserSessionManager.getInstance().isPremium()) {
                        setAudioQuality(AudioQuality.K320);
                    }
                    break;
                case "ACTION_ADD_SONG_MV_TO_FAVORITE":
                    toggleFavoriteMv();

                    break;
                default:
                    break;
            }
        }

        super.handleAction(action);
    }

    /**
     * Clamps a negative position to 0, records whether playback moved forward, then finds the
     * timed line for position + lyricOffset. Untimed or missing lyrics only hide the lyric text.
     */
    private synchronized void updateLyricPosition(final int position, boolean isPlaying) {
        int lineNumber = position >= 0 ? position : 0;

        // Whether playback moved forward since the last update.
        lyricScrollingForward = currentLyricPosition < lineNumber;
        currentLyricPosition = lineNumber;

        if (lyrics != null && lyrics.isTimed()) {
            // Update the offset
            lineNumber += lyricOffset;
            // Binary search for the line whose time range covers the current time
            Lyrics2 current = lyrics;
            int high = current.times.size() - 1;
            int low = 0;
            int position2;
            while (true) {
                if (high < low) {
                    position2 = -1;
                    break;
                }
                position2 = (low + high) >> 1;
                if (current.times.get(position2).intValue() <= lineNumber
                        && (position2 + 1 > high || current.times.get(position2 + 1).intValue() >= lineNumber)) {
                    break;
                }
                if (lineNumber < current.times.get(position2).intValue()) {
                    high = position2 - 1;
                } else {
                    low = position2 + 1;
                }
            }
            // First update after lyrics load: scrolls to the found line, even -1, and while
            // playing schedules lyricSyncRunnable for the next line's start; with the next line at
            // 10000 and t = 7100 it fires 2900 ms later. getTimeAt returning -1 means no next line
            // and nothing is scheduled.
            if (currentLyricLine == Integer.MIN_VALUE) {
                scrollToLyricLine(position2);

                if (isPlaying) {
                    int time = lyrics.getTimeAt(position2 + 1);
                    if (time != -1) {
                        mHandler.postDelayed(lyricSyncRunnable, time - lineNumber);
                    }
                }
            } else {
                // Later updates scroll only on a real change, and always drop the pending sync
                // first so one timer is queued. The next time is read after scrollToLyricLine has
                // updated currentLyricLine, and a negative time schedules nothing.
                if (position2 != -1 && position2 != currentLyricLine) {
                    scrollToLyricLine(position2);
                }

                mHandler.removeCallbacks(lyricSyncRunnable);
                if (isPlaying) {
                    int time = lyrics.getTimeAt(currentLyricLine + 1);
                    if (time >= 0) {
                        mHandler.postDelayed(lyricSyncRunnable, time - lineNumber);
                    }
                }
            }
        } else {
            lyricTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Video mode shows one line in the lyric text view, reading the lyric setting when
     * lyricsEnabled is still null, and hides the view for a blank or "..." line. Audio mode
     * scrolls the lyric list and highlights the line.
     */
    private synchronized void scrollToLyricLine(final int lineNumber) {
        if (lyrics != null && PlayerManager.isFlagSet()) {
            if (lyricsEnabled == null) {
                lyricsEnabled = mediaView.isShowLyrics();
            }
            if (lyricsEnabled && lyricTextView.getVisibility() != View.VISIBLE) {
                lyricTextView.setVisibility(View.VISIBLE);
            }
            // Update the lyric text
            String line = lyrics.getLineAt(lineNumber);
            if (TextUtils.isEmpty(line) || TextUtils.isEmpty(line.trim()) || "...".equals(line)) {
                // Blank or placeholder line: hide lyric
                lyricTextView.setVisibility(View.INVISIBLE);
            }
            lyricTextView.setText(line);
            currentLyricLine = lineNumber;
        } else {
            // While playback moves forward, a jump back by one or two lines (from 10 to 9 or 8) is
            // ignored, so the list does not scroll backwards for a small step.
            if (lineNumber < currentLyricLine && (lineNumber >= (currentLyricLine - 2)) && lyricScrollingForward) {
                // Page scroll only 1 item. Just do nothing.
            } else {
                currentLyricLine = lineNumber;
                if (lyricAdapter != null) {
                    lyricTextView.setVisibility(View.INVISIBLE);
                    lyricRecyclerView.post(new Runnable() {
                        @Override
                        public final void run() {
                            if (lyricLayoutManager != null && lyricAdapter != null) {
                                // handle when scroll to end of list
                                if (lineNumber == lyricAdapter.getItemCount() - 1) {
                                    lyricLayoutManager.scrollTime = 50;
                                } else {
                                    lyricLayoutManager.scrollTime = 680;
                                }
                            }

                            lyricRecyclerView.smoothScrollToPosition(lineNumber);
                        }
                    });
                    lyricAdapter.selectedIndex = lineNumber;
                    lyricAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Only timed lyrics with content are shown: the adapter is created on first use and refreshed
     * afterwards. Anything else, including a null lyric or a finishing activity, hides the lyric
     * views.
     */
    public final void setLyrics(Lyrics2 lyric) {
        boolean timed = false;
        if (getActivity() == null || getActivity().isFinishing()) {
            // No UI to update
        } else if (lyric != null && lyric.hasContent()) {
            // We always only load timed lyrics
            if (lyric.isTimed()) {
                if (lyricAdapter == null) {
                    lyricAdapter = new LyricAdapter(getContext(), lyric);
                    lyricRecyclerView.setAdapter(lyricAdapter);
                } else {
                    lyricAdapter.setLyrics(lyric);
                    lyricAdapter.notifyDataSetChanged();
                }
                timed = true;
            }
        }

        // Update status
        if (timed) {
            updateLyricsVisibility();
            playbackControlView.setLyricsAvailable(true);
        } else {
            hideLyricsView();
        }
    }

    /**
     * Marks lyrics as unavailable on the controls and centers the thumbnail.
     */
    final void hideLyricsView() {
        if (playbackControlView != null) {
            playbackControlView.setLyricsAvailable(false);
        }

        animateThumbnailCenter();
    }

    /**
     * These two exception types are treated as cancelled loads, so their failures leave the lyric
     * views untouched.
     */
    public static boolean isCancelError(Throwable ex) {
        return ex instanceof IgnorableLyricException || ex instanceof SkippedLyricException;
    }

    /**
     * Loads lyrics from the MV's lrcPath, first dropping any load still running so a late result
     * for an earlier item cannot overwrite newer lyrics. Without an lrcPath the lyric views hide
     * at once.
     */
    private void loadLyricsForMv(final ZingSongWithMV song) {
        if (song != null) {
            if (lyricSubscription != null) {
                lyricSubscription.unsubscribe();
            }
            if (!TextUtils.isEmpty(song.lrcPath)) {
                lyricSubscription = subscribeTask(controller.loadSong(song, true), new RequestSubscriber<Lyrics2>() {
                    @Override
                    public final void onNext(Lyrics2 value) {
                        super.onNext(value);
                        AppLog.tag("LRC").d("Load video local done: %s", value != null ? value.rawText : "");
                        if (value != null) {
                            value.originalText = song.getId();
                        }

                        // Re-calculate the lyric structure
                        lyrics = value;
                        // Each load resets the sync state: nothing shown yet, position -1, and
                        // offset 100 plus zOffset and lineIndex; the view then updates and syncs
                        // to the current position.
                        currentLyricLine = Integer.MIN_VALUE;
                        currentLyricPosition = -1;
                        lyricOffset = 100;
                        if (lyrics != null) {
                            lyricOffset += (lyrics.zOffset + lyrics.lineIndex);
                        }

                        // Update view
                        setLyrics(value);
                        updateLyricsAt(getPlaybackPosition());
                    }

                    @Override
                    public final void onError(Throwable e) {
                        super.onError(e);
                        AppLog.tag("LRC").d("Load video lrc local fail: %s", String.valueOf(e));
                        if (!isCancelError(e)) {
                            hideLyricsView();
                        }
                    }
                });
            } else {
                lyricTextView.setVisibility(View.INVISIBLE);
                hideLyricsView();
            }
        }
    }

    /**
     * Loads lyrics for a song, skipping the request when the held lyrics' originalText already
     * equals the song's id. A non-empty lrcPath loads through controller.loadSong; otherwise
     * controller.loadLyrics is used and its content taken. Any earlier load is dropped first.
     */
    private void loadLyricsForSong(final ZingSong song) {
        if (song != null) {
            if (lyricSubscription != null) {
                lyricSubscription.unsubscribe();
            }
            // "N/A" stands for "no lyrics held", so the comparison below cannot match a song id
            // when lyrics is null.
            String lastLyric = "N/A";
            if (lyrics != null) {
                lastLyric = lyrics.originalText;
            }
            if (!TextUtils.equals(lastLyric, song.getId())) {
                if (!TextUtils.isEmpty(song.lrcPath)) {
                    lyricSubscription = subscribeTask(controller.loadSong(song, false), new RequestSubscriber<Lyrics2>() {
                        @Override
                        public final void onNext(Lyrics2 value) {
                            super.onNext(value);
                            AppLog.tag("LRC").d("Load song local done: %s", value != null ? value.rawText : "");

                            // Re-calculate the lyric structure
                            lyrics = value;
                            currentLyricLine = Integer.MIN_VALUE;
                            currentLyricPosition = -1;
                            lyricOffset = 100;
                            if (lyrics != null) {
                                lyricOffset += (lyrics.zOffset + lyrics.lineIndex);
                            }

                            // Update view
                            setLyrics(value);
                            updateLyricsAt(getPlaybackPosition());
                        }

                        @Override
                        public final void onError(Throwable e) {
                            super.onError(e);
                            AppLog.tag("LRC").d("Load song lrc local fail: %s", String.valueOf(e));
                            if (!isCancelError(e)) {
                                updateLyricsVisibilityOff(song.getId());
                            }
                        }
                    });
                } else {
                    lyricSubscription = subscribeTask(controller.loadLyrics(song), new RequestSubscriber<Lyrics>() {
                        @Override
                        public final void onNext(Lyrics value) {
                            super.onNext(value);
                            if (value != null && value.content != null) {

                                Lyrics2 request = value.content;
                                AppLog.tag("LRC").d("Load song network done: %s", request.rawText);

                                // Re-calculate the lyric structure
                                lyrics = request;
                                currentLyricLine = Integer.MIN_VALUE;
                                currentLyricPosition = -1;
                                lyricOffset = 100;
                                if (lyrics != null) {
                                    lyricOffset += (lyrics.zOffset + lyrics.lineIndex);
                                }

                                // Update view
                                setLyrics(request);
                                updateLyricsAt(getPlaybackPosition());
                            } else {
                                AppLog.tag("LRC").d("Load song lrc network fail: Empty list");
                                updateLyricsVisibilityOff(song.getId());
                            }
                        }

                        @Override
                        public final void onError(Throwable e) {
                            super.onError(e);
                            AppLog.tag("LRC").d("Load song lrc network fail: %s", String.valueOf(e));
                            if (!isCancelError(e)) {
                                updateLyricsVisibilityOff(song.getId());
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Hides the lyric views only when no video is playing and the failed load belongs to the song
     * still current, so a late failure for an earlier song does not hide a newer song's lyrics.
     */
    private void updateLyricsVisibilityOff(String songId) {
        ZingSong currentSong = PlayerBridge.getCurrentSong();
        if (!PlayerManager.isPlayingNow() && currentSong != null && currentSong.getId().equals(songId)) {
            hideLyricsView();
        }
    }

    @Override
    public final void onSeekForward() {
        // Opens MainActivity with TAG_OPEN_SEARCH_VIEW set.
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.putExtra("TAG_OPEN_SEARCH_VIEW", true);
        startActivity(intent);
    }

    @Override
    public final void onSeekBackward() {
        // Opens MainActivity with TAG_BACK_TO_HOME_VIEW set.
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.putExtra("TAG_BACK_TO_HOME_VIEW", true);
        startActivity(intent);
    }

    /**
     * Starts the visualizer on the audio session; on a RuntimeException it marks the session
     * pending and tries once more 1000 ms later with PlayerBridge's session id at that time. The
     * pending flag stays set, so the next prepareToPlay calls this method again.
     */
    private void attachVisualizer(int id) {
        try {
            VisualizerManager.getInstance().startVisualizer(id);
        } catch (RuntimeException ignored) {
            audioSessionPending = true;
            // Try to set up again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    try {
                        VisualizerManager.getInstance().startVisualizer(PlayerBridge.getAudioSessionId());
                    } catch (Exception e) {
                        audioSessionPending = true;
                    }
                }
            }, 1000L);
        }

    }

    @Override
    public final void onResult(boolean result) {
        // true shows the visualizer and attaches it to PlayerBridge's current audio session; false
        // removes it from the layout with GONE.
        if (result) {
            visualizerView.setVisibility(View.VISIBLE);

            // Update beat view mode
            int sessionId = PlayerBridge.getAudioSessionId();
            attachVisualizer(sessionId);
        } else {
            visualizerView.setVisibility(View.GONE);
        }

    }
}
