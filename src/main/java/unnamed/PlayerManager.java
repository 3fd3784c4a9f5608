/*
 * Static controller for video playback through one shared player. playVideo stores the video,
 * builds a StreamResolver from its streams, recreates the player with startPlayer, then picks a
 * quality, derives a cache key, sets the data source and prepares. When the player reports it is
 * ready, the start listener applies any pending seek left by playFrom, starts playback, tells
 * PlayerBridge and posts a true BooleanFlag; the stop, pause, error and reset paths post false.
 * Caller callbacks are reached through a WeakReference that the listeners dereference on each
 * event, and all state is held in static fields shared by the whole process.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.data.model.ZingVideoInfo;
import com.quadeno.zalo.zmediaplayer.ui.VideoView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.R;

public final class PlayerManager extends Handler {
    /**
     * Null until the first startPlayer call, and replaced by a fresh instance on every later call.
     */
    private static ZPlayerImpl player;

    /**
     * Only read and written through isFlagSet and setFlag.
     */
    private static boolean keepAlive = false;

    /**
     * Starts as an empty string rather than null, so the equals call in onSongRemoved cannot fail.
     * It is set when playback completes.
     */
    private static String currentSongId = "";
    /**
     * Lets resumeIfPaused restart only playback that pauseForBackground itself paused.
     */
    private static boolean pausedByApp = false;

    private static ZingVideoInfo currentVideo;
    private static StreamResolver playbackSettings;
    /**
     * Zero means no progress has been reported yet, which makes the first listening time 0.
     */
    private static long lastProgressTime = 0;
    private static final HashMap<String, Integer> qualityCache = new HashMap<>();
    /**
     * Written by playFrom before prepare, and consumed and reset to 0 by the start listener.
     */
    private static int pendingSeekPosition = 0;

    public static void release() {
    }
    public static int getBufferPosition() {
        return 0;
    }
    public static StreamResolver getPlaybackSettings() {
        return playbackSettings;
    }
    /**
     * Setting null first detaches the view from any earlier player before it is bound to the
     * current one. The player must already exist here.
     */
    public static void attachView(VideoView vv) {
        if (vv != null) {
            vv.setPlayer(null);
            vv.setPlayer(player.exoPlayer);
        }
    }
    /**
     * Acts only while playing. The flag is set before pausing so a later resumeIfPaused knows to
     * restart.
     */
    public static void pauseForBackground() {
        if (player != null && player.isPlaying()) {
            if (currentVideo != null) {
                currentVideo.getId();
                player.getCurrentPosition();
            }
            pausedByApp = true;
            player.exoPlayer.selectTrack();
            player.pause();
        }
    }
    /**
     * The flag is cleared before start, so a second call does nothing.
     */
    public static void resumeIfPaused() {
        if (player != null && !player.exoPlayer.getPlayWhenReady()) {
            if (pausedByApp) {
                pausedByApp = false;
                player.start();
            }
        }
    }

    public static Player3 getPlayer() {
        return player;
    }

    public static String getCurrentVideoId() {
        return currentVideo != null ? currentVideo.getId() : "";
    }

    public static boolean isPlayingNow() {
        return player != null && player.isPlaying();
    }
    /**
     * Expects currentVideo to be set whenever the player exists, because its id is reported to the
     * bridge before the player stops.
     */
    public static void stopPlayback() {
        if (player != null) {
            PlayerBridge.playSource(currentVideo.getId(), false);
            EventBus.getDefault().post(new BooleanFlag(false));

            player.stop();
        }
    }
    public static void onAppStart() {
    }

    public static void onAppStop() {
    }

    /**
     * Builds "<video id>_<quality>", or "ZMP3" when the video or record is missing, and appends
     * "_vip" for premium users. A premium user therefore gets cache entries separate from a
     * regular user's for the same stream.
     */
    private static String buildCacheKey(ZingVideoInfo video, VideoRecord record) {
        String cacheKey = video == null || record == null ?
                "ZMP3" :
                video.getId() + "_" + record.quality.toString();
        UserSessionManager.getInstance();
        if (UserSessionManager.isPremium()) {
            return cacheKey + "_vip";
        }
        return cacheKey;
    }
    /**
     * Each call replaces the resolver, which discards any quality chosen earlier. Every entry of
     * the video's stream map is copied into the resolver keyed by its record's quality, and the
     * current quality is reset to pAuto.
     */
    public static void loadPlaybackSettings() {
        playbackSettings = new StreamResolver();
        playbackSettings.resolved = false;

        if (currentVideo != null && currentVideo.vidsByKey != null && !currentVideo.vidsByKey.isEmpty()) {
            for (VideoQuality quality : currentVideo.vidsByKey.keySet()) {
                VideoRecord record = new VideoRecord(currentVideo.vidsByKey.get(quality));
                playbackSettings.streamMap.put(record.quality, record);
            }
        }
        playbackSettings.currentQuality = VideoQuality.pAuto;
    }

    /**
     * A one-time setting wins whenever it is not unknow. Otherwise the resolver's current quality
     * is used, and only without a resolver the stored setting. Inside playVideo the resolver was
     * just reset, so an unknow one-time setting yields pAuto.
     */
    private static VideoQuality getPreferredQuality() {
        SettingsManager settingsManager = new SettingsManager(new SettingsStoreImpl(MainApplication.getAppContext()));
        VideoQuality preferredQuality = settingsManager.getVideoQualityOnce();

        if (preferredQuality == VideoQuality.unknow) {
            if (playbackSettings != null && playbackSettings.currentQuality != null) {
                preferredQuality = playbackSettings.currentQuality;
            }
            else preferredQuality = settingsManager.getVideoQuality();
        }
        return preferredQuality;
    }

    /**
     * Unlike getPreferredQuality, the resolver's current quality wins whenever it is set. The
     * one-time setting is used only when there is none, and the stored setting only when that is
     * unknow too.
     */
    public static VideoQuality getQualityForPlayback() {
        VideoQuality qualityForPlayback;

        SettingsManager settingsManager = new SettingsManager(new SettingsStoreImpl(MainApplication.getAppContext()));
        VideoQuality preferredQuality = settingsManager.getVideoQualityOnce();

        if (preferredQuality != VideoQuality.unknow) {
            if (playbackSettings != null && playbackSettings.currentQuality != null) {
                qualityForPlayback = playbackSettings.currentQuality;
            }
            else qualityForPlayback = preferredQuality;
        }
        else {
            if (playbackSettings != null && playbackSettings.currentQuality != null) {
                qualityForPlayback = playbackSettings.currentQuality;
            }
            else qualityForPlayback = settingsManager.getVideoQuality();
        }

        return qualityForPlayback;
    }

    /**
     * A non-empty cached list is returned as is. Otherwise the full ladder from pAuto to p1080 is
     * rebuilt and filtered down to qualities present in the video's stream map. The loop walks
     * backwards so removals do not shift entries it has not visited yet. With no stream map the
     * whole ladder is kept; with no video the empty list is stored and rebuilt on the next call.
     */
    public static ArrayList<VideoQuality> getAvailableQualities() {
        if (playbackSettings == null)
            return new ArrayList<>();

        if (playbackSettings.availableQualities != null && !playbackSettings.availableQualities.isEmpty()) {
            return playbackSettings.availableQualities;
        }
        playbackSettings.availableQualities = new ArrayList<>();

        if (currentVideo != null) {
            if (playbackSettings.availableQualities == null) {
                playbackSettings.availableQualities = new ArrayList<>();
            }
            playbackSettings.availableQualities.add(VideoQuality.pAuto);
            playbackSettings.availableQualities.add(VideoQuality.p240);
            playbackSettings.availableQualities.add(VideoQuality.p360);
            playbackSettings.availableQualities.add(VideoQuality.p480);
            playbackSettings.availableQualities.add(VideoQuality.p720);
            playbackSettings.availableQualities.add(VideoQuality.p1080);

            if (currentVideo.vidsByKey != null && !currentVideo.vidsByKey.isEmpty()) {
                for (int i = playbackSettings.availableQualities.size() - 1; i >= 0; i--) {
                    VideoQuality quality = playbackSettings.availableQualities.get(i);

                    if (currentVideo.vidsByKey.containsKey(quality)) {

                    } else playbackSettings.availableQualities.remove(quality);
                }
            }
        }
        return playbackSettings.availableQualities;
    }
    /**
     * currentVideo must be set before loadPlaybackSettings reads it. startPlayer receives null, so
     * this session's events reach no caller listener. The method returns silently if audio focus
     * is refused, and a missing stream or any exception resets the player.
     */
    public static void playVideo(ZingVideoInfo video) {
        // Ensure qualities are loaded with current video
        currentVideo = video;
        loadPlaybackSettings();
        startPlayer(null); // Initialize player for playback

        try {
            if (player == null || playbackSettings == null)
                return;

            // Acquire audio focus before playing video
            if (!PlayerBridge.requestAudioFocus()) {
                return;
            }

            // Select appropriate quality
            VideoQuality qualityForPlayback = getPreferredQuality();
            VideoRecord selectedQuality = playbackSettings.selectQuality(qualityForPlayback);

            String cacheKey = buildCacheKey(currentVideo, selectedQuality);

            if (selectedQuality != null) {
                String videoPath = selectedQuality.videoId;
                player.setDataSource(MainApplication.getAppContext(), videoPath,
                        TextUtils.isEmpty(cacheKey) ? "ZMP3" : cacheKey);
                player.prepare();
            }
            else resetPlayer();
        }
        catch (Exception e) {
            e.printStackTrace();
            resetPlayer();
        }
    }
    /**
     * Clears the queue only when the removed song's id matches the id recorded at completion.
     */
    public static void onSongRemoved(ZingSong song) {
        if (song != null && player != null && currentSongId.equals(song.getId())) {
            player.clearQueue();
            currentSongId = "";
        }
    }
    /**
     * Reuses the existing player and resolver instead of rebuilding them as playVideo does. The
     * listener reference itself must be non-null, and it is dereferenced at each use because its
     * target may be collected in between. Failures reach the listener with code -1.
     */
    public static void playFrom(int position, WeakReference<PlaybackListener> listener) {
        try {
            if (player == null)
            {
                return;
            }

            if (!PlayerBridge.requestAudioFocus())
                return;

            if (listener.get() != null) {
                listener.get().onPause2();
            }

            VideoQuality qualityForPlayback = getPreferredQuality();
            VideoRecord selectedQuality = playbackSettings.selectQuality(qualityForPlayback);

            String cacheKey = buildCacheKey(currentVideo, selectedQuality);

            if (selectedQuality != null) {
                String videoPath = selectedQuality.videoId;
                // Must be stored before prepare, because the start listener reads it once the
                // player is ready.
                pendingSeekPosition = position;
                player.setDataSource(MainApplication.getAppContext(), videoPath,
                        TextUtils.isEmpty(cacheKey) ? "ZMP3" : cacheKey );
                player.prepare();
            }
            else {
                resetPlayer();
                if (listener.get() != null) {
                    MainApplication.getInstance();
                    listener.get().onError2(new Exception(MainApplication.getResourcesBlocking().getString(R.string.failed_to_play)), -1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            resetPlayer();
            if (listener.get() != null) {
                listener.get().onError2(e, -1);
            }
        }
    }
    /**
     * Returns the old player's position, read before that player is stopped and released, and
     * always installs a new player. The state, start, completion, error and first-frame listeners
     * capture the given WeakReference. Caller callbacks map as follows: playback end calls
     * onPrepared, and the first-frame event calls onCompletion.
     */
    public static synchronized int startPlayer(WeakReference<PlaybackListener> listener) {
        int currentPosition = 0;
        if (player != null) {
            currentPosition = (int) player.getCurrentPosition(); // Save current position
        }
        if (player != null) {
            player.stop();
            player.release();
            PreferenceHelper.putBoolean2(MainApplication.getAppContext(), "FORCE_RELEASE", false);
        }

        player = new ZPlayerImpl(MainApplication.getAppContext(), (byte) 0);
        player.resetVolume();
        MainApplication.getAppContext();
        player.playStateListener = new Player3.StateListener() {
            public void onPlay() {
                PlayerBridge.playSource(getCurrentVideo().getId(), true);
                EventBus.getDefault().post(new BooleanFlag(true));
            }
            public void onEnded() {
                if (listener != null && listener.get() != null) {
                    listener.get().onPrepared();
                }
            }
            public void onStop() {
                PlayerBridge.playSource(getCurrentVideo().getId(), false);
                EventBus.getDefault().post(new BooleanFlag(false));
            }
            public void onPaused() {
                getCurrentVideo().getId();
                player.getCurrentPosition();
                release();
                PlayerBridge.playSource(getCurrentVideo().getId(), false);
                EventBus.getDefault().post(new BooleanFlag(false));
            }
        };
        player.readyListener = new Player3.StartListener() {
            @Override
            public void onStart(Player3 mp) {
                try {
                    if (PlayerBridge.isPrepared()) {
                        // Seeks only for a positive position but clears the pending value either
                        // way, so later starts do not seek again.
                        if (pendingSeekPosition > 0) {
                            player.seekTo(pendingSeekPosition);
                        }
                        pendingSeekPosition = 0;
                        player.start();
                        PlayerBridge.playSource(getCurrentVideo().getId(), true);
                        EventBus.getDefault().post(new BooleanFlag(true));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        player.completionListener = new Player3.CompletionListener() {
            @Override
            public void onCompletion() {
                // Records the finished video's id so onSongRemoved can match it, then logs
                // progress.
                setCurrentSongId(getCurrentVideo() != null ? getCurrentVideo().getId() : "");
                PlayerBridge.getPlayingIndex();
                reportProgress();
            }
        };
        player.errorListener = new Player3.ErrorListener() {
            @Override
            public void onError3(Player3 mp, int what, int extra) {
                if (getCurrentVideo() != null) {
                    PlayerBridge.playSource(getCurrentVideo().getId(), false);
                }
                EventBus.getDefault().post(new BooleanFlag(false));

                // The stream URL is empty when there is no resolver, in which case nothing is
                // logged. The toast shows the title with the what and extra codes when a video is
                // known.
                String streamUrl = playbackSettings != null ? playbackSettings.getStreamUrl() : "";

                // Log và thông báo lỗi
                if (!TextUtils.isEmpty(streamUrl) && getCurrentVideo() != null) {
                    PlaybackLogger.logVideoError(getCurrentVideo().getId(), streamUrl, what, extra);
                }

                // Hiển thị thông báo lỗi
                if (getCurrentVideo() != null) {
                    Context context = MainApplication.getAppContext();
                    MainApplication.getInstance();
                    ToastHelper.showInfoMessage(context,
                            String.format(MainApplication.getContext()
                                    .getString(R.string.error_video),
                                    getCurrentVideo().title, what, extra));
                } else {
                    Context context = MainApplication.getAppContext();
                    MainApplication.getInstance();
                    ToastHelper.showInfoMessage(context,
                            MainApplication.getResourcesBlocking()
                                    .getString(R.string.unknow_error));
                }

                // Gửi thông báo đến listener
                if (PlayerBridge.isPrepared() && NetworkUtils.isOnline(MainApplication.getAppContext())) {
                    if (listener != null && listener.get() != null) {
                        listener.get().onError2(null, what);
                    }
                }
            }
        };
        player.firstFrameListener = new Player3.PreparedListener() {
            @Override
            public void onPrepared() {
                if (listener != null && listener.get() != null) {
                    listener.get().onCompletion();
                }
            }
        };
        // Called last so the loading and seek listeners are tied to the same caller as the ones
        // above.
        bindListeners(listener);
        return currentPosition;
    }
    /**
     * Clears only the loading and seek listeners; the listeners set in startPlayer stay in place.
     */
    public static void clearListeners() {
        if (player != null) {
            player.loadingListener = null;
            player.seekListener = null;
        }
    }
    public static void bindListeners(WeakReference<PlaybackListener> listener) {
        clearListeners(); // Xoá listener cũ trước khi gán lại

        if (player != null) {
            player.loadingListener = new Player3.LoadingListener() {
                @Override
                public void onLoadingChanged(boolean isBuffering) {
                    if (listener != null && listener.get() != null) {
                        listener.get().onBuffering(isBuffering);
                    }
                }
            };
        }

        if (player != null) {
            // A completed seek is reported to the caller as onStop.
            player.seekListener = new Player3.SeekListener() {
                @Override
                public void onSeekComplete() {
                    if (listener != null && listener.get() != null) {
                        listener.get().onStop();
                    }
                }
            };
        }
    }

    /**
     * Listening time is the number of milliseconds since the last report; for example, a last
     * report at 10000 and a current time of 25000 give 15000. Only positive position and duration
     * are logged, but the timestamp is updated on every playing call.
     */
    public static void reportProgress() {
        if (currentVideo != null && isPlayingNow()) {
            long position = player.getCurrentPosition();
            long duration = player.getDuration();
            long listeningTime = lastProgressTime > 0 ? System.currentTimeMillis() - lastProgressTime : 0;

            if (position > 0 && duration > 0) {
                PlaybackLogger.logVideoPlay(currentVideo, position, duration, listeningTime);
            }
            lastProgressTime = System.currentTimeMillis();
        }
    }
    /**
     * Any exception is printed and swallowed, so the catch blocks in playVideo and playFrom can
     * call this safely.
     */
    public static void resetPlayer() {
        if (player != null) {
            try {
                player.reset();

                PlayerBridge.playSource(currentVideo.getId(), false);
                EventBus.getDefault().post(new BooleanFlag(false));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isFlagSet() {
        return keepAlive;
    }
    public static void setFlag(boolean isKeep) { keepAlive = isKeep; }

    public static ZingVideoInfo getCurrentVideo() {
        return currentVideo;
    }
    public static void setCurrentVideo(ZingVideoInfo currentVideo) {
        PlayerManager.currentVideo = currentVideo;
    }

    public static String getCurrentSongId() {
        return currentSongId;
    }
    public static void setCurrentSongId(String id) {
        currentSongId = id;
    }
}
