/*
 * Runs music playback as an Android Service that owns the song queue (PlaylistManager), one
 * ZPlayerImpl, audio focus, a VolumeFader, a media session and wake locks, while clients drive it
 * through PlayerBinder and receive events through notifyCallbacks. A play request goes through
 * startPlayback, which takes a stream URL from the song's ZingSongInfo or fetches the info first,
 * then setUpPlayer and setDataSource; onReady starts sound only if requestedState is still 3 and
 * focus is held. Song ends and failures come back through onCompletion and onError, which pick the
 * next song by repeat mode or go through handleEndOfQueue. playerState records what the player is
 * doing and requestedState what was asked for, and nearly every method reads both. onCreate must
 * run first, since it builds config, the queue, the fader and the handlers the other methods use.
 */
package vng.zing.mp3.player;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.Pair;

import com.quadeno.android.exoplayer2.audio.DefaultAudioSink;
import com.quadeno.mp3.data.model.Config;
import com.quadeno.mp3.data.model.MusicQuality;
import com.quadeno.mp3.data.model.ServerConfig;
import com.quadeno.mp3.data.model.SimilarSongList;
import com.quadeno.mp3.data.model.SourceInfo;
import com.quadeno.mp3.data.model.ZingList;
import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.data.model.ZingSongInfo;
import com.quadeno.mp3.helper.RestApi;
import com.quadeno.zalo.zmediaplayer.ExoVideoPlayer;
import unnamed.PlayerListener;
import com.quadeno.zingtv.data.model.UserInfo;
import com.quadeno.zingtv.data.model.VideoQuality;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import unnamed.SongCacheManager;
import unnamed.StayAwakeManager;
import unnamed.TaskDispatcher;
import unnamed.SongsInfoObserver;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import unnamed.PlaybackUiCallbacks;
import io.reactivex.rxjava3.schedulers.Schedulers;
import unnamed.SettingInteractor;
import unnamed.PlayerController;
import unnamed.MusicQualityManager;
import unnamed.Logger2;
import unnamed.PlayerEventCallback;
import unnamed.SettingStore;
import unnamed.ObserverBase;
import unnamed.ConnectivityHelper;
import unnamed.PlayerBufferingListener;
import unnamed.FinishRunnable;
import unnamed.ObjectStore;
import unnamed.MediaButtonIntentReceiver;
import unnamed.ZPlayerImpl;
import unnamed.LoadingListener;
import unnamed.PreloadManager2;
import unnamed.CompletionListener;
import unnamed.SongPolicy;
import unnamed.ReadyListener;
import unnamed.MediaSessionManager;
import unnamed.PlayerSeekListener;
import unnamed.MediaSessionCallback;
import unnamed.PlaybackListener;
import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.ErrorListener;
import unnamed.NetworkUtils3;
import unnamed.PlayerInfoListener;
import unnamed.SimilarSongsSubscriber;
import unnamed.SimilarSongsSubscriber2;
import unnamed.PlaybackLogger;
import unnamed.SongPresenter;
import unnamed.RestApiTransformer;
import unnamed.PlayerAction;
import unnamed.MediaUtils;
import unnamed.QueuedAction;
import unnamed.PlaySongListAction;
import unnamed.DeferredCall;
import unnamed.RewindAction;
import unnamed.ToastHelper;
import io.reactivex.rxjava3.core.Observable;
import unnamed.ShowToastTask;
import unnamed.PreloadedSongTask;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.R;
import vng.zing.mp3.ServerConfigHelper;
import vng.zing.mp3.controller.UserManager;

/**
 * The service is its own player listener; setUpPlayer registers it on each newly created player,
 * and onReady, onError and onBufferingUpdate ignore events from any player other than mediaPlayer.
 */
public class PlayerService extends Service implements ReadyListener, CompletionListener,
        ErrorListener, PlayerSeekListener, LoadingListener, PlayerInfoListener, PlayerBufferingListener {

    public static final int NONE = 0;

    /**
     * Holds the wake locks: acquireLocks runs with the current song at each play attempt, and
     * releaseStayAwake frees them on pause, stop, errors and queue end.
     */
    public StayAwakeManager stayAwakeManager;

    /**
     * Up to 20 (time in ms, stream URL) pairs of streams that failed, oldest first; addFailedUrl
     * creates the list on first use.
     */
    public ArrayList<Pair<Long, String>> recentFailedUrls;

    /**
     * Main-thread handler for toasts, preload results and the delayed preload check; onDestroy
     * sets it to null, which is why posting code checks it first.
     */
    public Handler mainHandler;

    /**
     * Keeps the similar-song state (lastPlayedSong, similarSongs, pendingSimilarSongs and their
     * base songs); playSong, playSongList and clearQueue wipe it because a new queue makes the old
     * suggestions stale.
     */
    public SongPresenter songPreloader;

    /**
     * Up to 100 fetched song infos keyed by song id; SongInfoSubscriber falls back to the matching
     * entry when a fresh info request fails.
     */
    public LruCache<String, ZingSongInfo> songInfoCache;

    /**
     * Cache key of the song already preloaded as the next one; while it is non-null
     * preloadWhenNearEnd returns at once, and a new song or a changed next song sets it back to
     * null. Volatile, so a write on one thread is seen by readers on another.
     */
    public volatile String preloadedPath;

    /**
     * Holds the song whose info getSongInfoThenPlay is fetching.
     */
    public ObjectStore songHolder;

    public SettingInteractor settings;

    /**
     * Last connectivity seen by HeadsetReceiver; onError and makeStreamingPath read it to treat
     * offline failures and offline songs differently.
     */
    public boolean networkConnected;

    /**
     * Time in ms when handleEndOfQueue stopped on its offline path; if the network comes back
     * within 20000 ms the receiver starts playback again and resets this to 0.
     */
    public long lastNetworkLossTime;

    /**
     * The one pending song-info request, from either getSongInfoThenPlay or the preload path; each
     * new request disposes the previous one first, and onDestroy disposes it.
     */
    public volatile Disposable songInfoSubscription;

    /**
     * Media session wrapper; broadcastAction pushes playback state and metadata to it.
     */
    public MediaSessionManager mediaSessionHolder;

    /**
     * Shared with songPreloader; code that reads songs, currentIndex or history directly
     * synchronizes on this object.
     */
    public PlaylistManager playQueue;

    /**
     * Requests and tracks audio focus, and reports focus loss and gain through
     * mediaControlListener.
     */
    public AudioFocusHelper audioFocusController;

    /**
     * The player instance kept across songs; setUpPlayer reuses it until it is marked released.
     */
    public ZPlayerImpl audioPlayer;

    /**
     * Volume fader: fadeOut(action) lowers the volume and then runs the action, fadeIn raises it
     * again; controls that change songs hand their work to it when sound fading is on and sound is
     * playing.
     */
    public VolumeFader playbackScheduler;

    /**
     * Keep settings
     */
    public Config config;

    /**
     * The song current before the last change of currentSong; compared with currentSong to decide
     * whether preloadedPath must be cleared and whether a song-changed event is due.
     */
    public ZingSong previousSong;
    /**
     * The song being played or about to be loaded; null while the queue gives none.
     */
    public ZingSong currentSong;
    /**
     * Stream URL picked by makeStreamingPath for currentSong; startPlayback clears it, and null
     * then means the song info must be fetched first.
     */
    public String streamingPath;
    /**
     * Quality value that goes with streamingPath, used for the cache key and returned by
     * getQuality.
     */
    public int streamingQuality;

    /**
     * Start of the current listening span in ms; reportListen measures stayTime from it and resets
     * it, and each play start resets it too.
     */
    public long playStartTime;

    /**
     * Guards removal of songs from the queue.
     */
    public final Object queueLock = new Object();

    /*** List remote callback implementation. */
    public final RemoteCallbackList<PlayerEventCallback> callbacks = new RemoteCallbackList<>();

    /**
     * The player in use, set to audioPlayer by setUpPlayer and set to null by onDestroy; listener
     * callbacks compare the reporting player with it.
     */
    public ZPlayerImpl mediaPlayer = null;
    /**
     * Audio session id from the first player that reported a nonzero one; later players get it
     * through DefaultAudioSink.keepAudioSessionIdByThirdParty.
     */
    public int audioSessionId = 0;

    // -1 error, 0 idle, 1 loading, 2 prepared, 3 playing, 4 completed, 5 paused, 6 stopped
    public int playerState = 0;
    /**
     * What the user or a control last asked for, using the playerState codes: 3 play, 5 pause, 6
     * stop. onReady plays only when it is 3, so setting it to 5 or 6 during a load keeps the song
     * silent.
     */
    public int requestedState = 0;

    // 1 always shuffles, 2 never shuffles, anything else follows the saved shuffle setting
    public int playMode = 0;
    /**
     * True while the current song was started by playBeatAudio; startPlayback clears it, onError
     * treats a failure in this mode as final, and changeQuality reloads in this mode even at the
     * same quality.
     */
    public boolean beatMode = false;

    /**
     * Buffered share of the current song, 0 to 100; reset to 0 for each new song and used by
     * preloadWhenNearEnd to estimate how far ahead data has loaded.
     */
    public int bufferPercent = 0;
    /**
     * m seek ve position khi mediaplayer null
     */
    public int pendingSeekPosition = 0;

    /**
     * Receives audio focus changes; both directions also send an app broadcast so other parts of
     * the app learn about the focus change.
     */
    public final AudioFocusHelper.FocusCallback mediaControlListener = new AudioFocusHelper.FocusCallback() {

        @Override
        public final boolean isPlaying() {
            return isPlaybackActive();
        }

        @Override
        public final void pause() {
            // The focus-loss broadcast goes out before the pause decision, so it is sent even when
            // the setting keeps the music playing.
            Intent intent = new Intent("vng.zing.mp3.event.lostAudioFocus");
            PlaybackUiCallbacks.sendBroadcast(MainApplication.getAppContext(), intent);
            // Pauses only when the "pause_on_audio_focus_change" setting, held in
            // config.pauseOnFocusChange, is on.
            if (config.pauseOnFocusChange && isPlaying()) {
                requestPause(PlayerService.this);
            }
        }

        @Override
        public final void resume() {
            Intent intent = new Intent("vng.zing.mp3.event.gainAudioFocus");
            PlaybackUiCallbacks.sendBroadcast(MainApplication.getAppContext(), intent);
            // Only a paused song, or one whose pause is still fading out, resumes on focus gain; a
            // stopped or idle one stays quiet.
            if (playerState == 5 || requestedState == 5) {
                startPlayback(true);
            }
        }

    };

    /**
     * The single binder returned from onBind to every client.
     */
    public final PlayerBinder binder = new PlayerBinder();

    /**
     * Registered in onCreate for connectivity, headset and becoming-noisy broadcasts, and
     * unregistered in onDestroy.
     */
    public final HeadsetReceiver headsetReceiver = new HeadsetReceiver();

    /**
     * Re-checks preloading at the current position; preloadWhenNearEnd posts it for the moment the
     * position should reach the preload start.
     */
    public final ProgressRunnable progressRunnable = new ProgressRunnable();

    /**
     * Position saved by reload and changeQuality just before they stop the player and fade out.
     */
    public int pendingPosition = 0;

    /**
     * Set when a beat-mode song fails; clients read it through hasBeatError and reset it with
     * clearBeatError, and a non-beat error clears it.
     */
    public boolean beatError = false;

    /**
     * Main-looper handler for the delayed listen messages 7 and 17 from scheduleListenReports,
     * dispatched to PlayerServiceMessageCallback; onDestroy clears it and sets it to null.
     */
    public Handler delayHandler = new Handler(Looper.getMainLooper(), new PlayerServiceMessageCallback());

    public PlayerService() {
    }

    /**
     * With sound fading on (config.soundFading, "sound_fading") and the player really
     * playing, clients are told "paused" at once and requestedState becomes 5. The PlayerAction
     * runs only after the fade-out ends. Otherwise the player is paused at once through
     * pausePlayer.
     */
    public static void requestPause(PlayerService mediaServiceContext) {
        if (mediaServiceContext.config.soundFading && mediaServiceContext.isPlayingNow()) {
            // Setting requestedState first makes the fade-out count as a pause: isPlaybackActive
            // turns false at once, and startPlayback can cancel the pause with a fade-in while the
            // player is still playing.
            mediaServiceContext.requestedState = 5;
            //notify for show icon pause
            mediaServiceContext.notifyCallbacks((byte) 2);
            mediaServiceContext.broadcastAction("vng.zing.mp3.action.STATE_CHANGED");
            mediaServiceContext.playbackScheduler.fadeOut(new PlayerAction(mediaServiceContext, 0));
        } else {
            mediaServiceContext.pausePlayer();
        }
    }

    /**
     * Writes the current thread and a tag to the "THREAD_M" debug log, to trace which thread runs
     * each playback step.
     */
    public static void logThread(String tag) {
        Logger2.tag("THREAD_M").debug("Thread %s in %s", Thread.currentThread().toString(), tag);
    }

    /**
     * Playback control
     */

    public final void playBeatAudio() {
        // Plays the current song in beat mode: it sets beatMode and follows the same state
        // handling as startPlayback, but does not reset streamingPath, the fader volume or the
        // similar-song preload. A paused player resumes in place, a player still playing while a
        // pause fades out is faded back in, and anything else loads the current song again, only
        // when SongPolicy allows streaming it and it is a ZingSongInfo.
        logThread("playBeatAudio");

        beatMode = true;

        requestedState = 3;

        // With no current song the queue's current one is taken; an empty queue only refreshes the
        // session and clients, then returns.
        if (currentSong == null) {
            if (!playQueue.hasSongs()) {
                broadcastAction("vng.zing.mp3.action.STATE_CHANGED");
                broadcastAction("vng.zing.mp3.action.SONG_CHANGED");
                notifyQueueChanged();
                return;
            }

            previousSong = currentSong;
            currentSong = playQueue.getCurrentSong();
        }

        try {
            stayAwakeManager.acquireLocks(currentSong);
            int state = playerState;
            // Paused: the same player resumes without a reload, but only while play is still
            // wanted and focus is granted.
            if (state == 5) {
                if (requestedState != 3) return;

                if (!audioFocusController.requestFocus()) return;

                playerState = 3;

                mediaPlayer.play();
                playStartTime = System.currentTimeMillis();

                if (config.soundFading) {
                    playbackScheduler.fadeIn();
                } else {
                    mediaPlayer.mediaPlayer.setVolume(1.0F);
                }

                notifyCallbacks((byte) 3);
                broadcastAction("vng.zing.mp3.action.STATE_CHANGED");
            } else {
                // Still playing while a pause fade-out runs: turning the request back to 3 and
                // fading in cancels the pause without a reload.
                if (state == 3 && (requestedState == 5 || requestedState == 3)) {
                    requestedState = 3;
                    if (audioFocusController.requestFocus()) {

                        playbackScheduler.fadeIn();

                        notifyCallbacks((byte) 3);
                        broadcastAction("vng.zing.mp3.action.STATE_CHANGED");
                    }
                    return;
                }

                // Focus is asked for before loading, but a refusal does not stop the load; onReady
                // then leaves the prepared song silent until focus is held.
                audioFocusController.requestFocus();

                bufferPercent = 0;

                // Songs that are not streamable or not ZingSongInfo are not loaded at all in beat
                // mode.
                if (SongPolicy.canStream(currentSong) && currentSong instanceof ZingSongInfo) {
                    notifyCallbacks((byte) 5);
                    broadcastAction("vng.zing.mp3.action.SONG_CHANGED");

                    playerState = 1;
                    if (TextUtils.isEmpty("")) {
                        getSongInfoThenPlay();
                    } else {
                        audioFocusController.requestFocus();
                        String.format("Play %s, %s", currentSong.getId(), "");
                        currentSong.getId();
                        setUpPlayer();

                        // MediaPlayer handle data source
                        mediaPlayer.setDataSource(getApplicationContext(), "", SongCacheManager.getCacheKey(currentSong, MusicQuality.BEAT.getValue()));
                        mediaPlayer.startPlayback();

                        scheduleListenReports();
                        playStartTime = System.currentTimeMillis();
                        if (previousSong != currentSong) {
                            preloadedPath = null;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.toString();
            PlayerService.this.onError(mediaPlayer, -1, -1);
        }
    }

    /**
     * Appends the recommended songs from songPreloader and plays the first of them, returning
     * false when there are none so callers can stop instead. Example: a queue of 5 plus 3
     * recommended songs has size 8, and index 8 - 3 = 5 is the first added song.
     */
    public final boolean appendRecommendedSongs() {
        List<ZingSong> tempList = songPreloader.getRecommendedSongs();
        if (!MediaUtils.isEmptyCollection(tempList)) {
            playQueue.addSongs(tempList);
            playQueue.setCurrentIndex(playQueue.size() - tempList.size());
            previousSong = currentSong;
            currentSong = playQueue.getCurrentSong();
            startPlayback(true);
            return true;
        }
        return false;
    }

    /**
     * Replaces the whole queue with one song and plays it, dropping similar-song state and
     * resetting repeat and play modes to 0; a null song is ignored.
     */
    public final void playSong(ZingSong song) {
        if (song == null) return;

        // Reported before stopPlayback, because stopping sets playerState to 6 and canReportStats
        // would then refuse the report.
        reportListen();

        // Clients get a separate queue-changed event at the end only when the queue was empty
        // before.
        boolean isFirstTime = !playQueue.hasSongs();

        // Stopping with notify sends the pause event and frees the wake locks before startPlayback
        // takes them again for the new song.
        stopPlayback(true);
        playQueue.clear();
        SongPresenter preloader = songPreloader;
        preloader.similarSource = null;
        preloader.pendingSource = null;
        preloader.lastPlayedSong = null;
        preloader.similarSongs = null;
        preloader.pendingSimilarSongs = null;

        // setRepeatMode2 runs only on a change, because it also saves the setting, notifies
        // clients and refetches similar songs.
        if (config.repeatMode != 0) setRepeatMode2(0);
        setPlayMode(0);

        playQueue.addSong(song);

        previousSong = currentSong;
        currentSong = playQueue.getCurrentSong();

        // Start playback
        startPlayback(true);

        if (isFirstTime) {
            notifyQueueChanged();
        }
    }

    /**
     * Replaces the queue with songList and plays from playIndex, or from a chosen start when
     * playIndex is out of range; an empty list is ignored. setPlayMode runs while the queue is
     * empty, so updateShuffle only switches the queue's shuffle flag before the songs arrive.
     */
    public final void playSongList(List<ZingSong> songList, int playmode, int playIndex) {
        if (MediaUtils.isEmptyCollection(songList)) return;

        reportListen();

        boolean isFirstTime = !playQueue.hasSongs();

        stopPlayback(true);
        playQueue.clear();
        SongPresenter preloader = songPreloader;
        preloader.similarSource = null;
        preloader.pendingSource = null;
        preloader.lastPlayedSong = null;
        preloader.similarSongs = null;
        preloader.pendingSimilarSongs = null;

        setPlayMode(playmode);

        // A valid playIndex wins. Otherwise, offline with playmode 1, a random song with isOffline
        // set is chosen; example: offline songs at indices 1 and 3 give a start of 1 or 3. In
        // every other case addSongs leaves the start to PlaylistManager.
        if (playIndex >= 0 && playIndex < songList.size()) {
            playQueue.setPlaylist(playIndex, songList);
        } else {

            boolean isNetworkConnected = NetworkUtils3.isConnected(getApplicationContext());
            int validIndex = -1;
            if (!isNetworkConnected) {
                if (playmode == 1) {
                    ArrayList<Integer> existedIndies = new ArrayList<>();
                    for (int i = 0; i < songList.size(); i++) {
                        if (songList.get(i).isOffline) {
                            existedIndies.add(i);
                        }
                        SongCacheManager.getCacheKey(songList.get(i), config.quality.getValue());
                    }
                    if (existedIndies.size() > 0) {
                        validIndex = existedIndies.get(new Random().nextInt(existedIndies.size()));
                    }
                } else {
                    for (int i = 0; i < songList.size(); i++) {
                        ZingSong tempSong = songList.get(i);
                        SongCacheManager.getCacheKey(tempSong, config.quality.getValue());
                    }
                }
            }
            if (validIndex >= 0) {
                playQueue.setPlaylist(validIndex, songList);
            } else {
                playQueue.addSongs(songList);
            }
        }

        // previousSong keeps the old song so later steps can tell that the song changed.
        previousSong = currentSong;
        currentSong = playQueue.getCurrentSong();

        // Start playback
        startPlayback(true);

        if (isFirstTime) {
            notifyQueueChanged();
        }
    }

    /**
     * Preloads the start of each streamable song info in the list and stores the first song's
     * cache key in preloadedPath. Preloads already running or queued are cancelled first, so only
     * the newest batch downloads.
     */
    public final void preloadSongs(ArrayList<ZingSongInfo> listSongInfos) {
        logThread("preload");

        // Cancel preloads still queued from before
        PreloadManager2 preloader = SongCacheManager.getInstance().preloader;
        // awaitTermination with a zero timeout does not wait, so unless the executor is already
        // idle shutdownNow interrupts running tasks; both job queues are then cleared and a
        // FinishRunnable is posted on the preloader's handler.
        if (preloader != null) {
            synchronized (preloader) {
                ThreadPoolExecutor executor = preloader.executor;
                executor.shutdown();
                try {
                    if (!executor.awaitTermination(0L, TimeUnit.SECONDS)) {
                        executor.shutdownNow();
                    }
                } catch (InterruptedException e) {
                    executor.shutdownNow();
                }
                preloader.jobQueue.clear();
                preloader.taskQueue.clear();
                preloader.mainHandler.post(new FinishRunnable(preloader));
            }
        }

        StringBuilder sb = new StringBuilder();
        boolean isPreloadCurrentSong = true;
        for (ZingSongInfo songInfo : listSongInfos) {
            if (songInfo != null && SongPolicy.canStream(songInfo)) {
                String path;
                String backupPath;
                // Stream URL by the configured quality, each requiring available: K320 uses
                // albumArt, K128 sourceUrl and K64 shortTitle, and the cache key for the same
                // quality becomes the backup path. Example: a K320 setting with an empty albumArt
                // gives no URL, so that song is not preloaded.
                if (config.quality == MusicQuality.K320 && !TextUtils.isEmpty(songInfo.albumArt) && songInfo.available) {
                    path = songInfo.albumArt;
                    backupPath = SongCacheManager.getCacheKey(songInfo, MusicQuality.K320.getValue());
                } else if (config.quality == MusicQuality.K128 && songInfo.available) {
                    path = songInfo.sourceUrl;
                    backupPath = SongCacheManager.getCacheKey(songInfo, MusicQuality.K128.getValue());
                } else if (config.quality == MusicQuality.K64 && !TextUtils.isEmpty(songInfo.shortTitle) && songInfo.available) {
                    path = songInfo.shortTitle;
                    backupPath = SongCacheManager.getCacheKey(songInfo, MusicQuality.K64.getValue());
                } else {
                    path = null;
                    backupPath = null;
                }

                if (!TextUtils.isEmpty(path)) {
                    sb.append(songInfo.id).append(", ");
                    SongCacheManager cacheManager = SongCacheManager.getInstance();
                    try {
                        cacheManager.initPreloader();
                        ServerConfig serverConfig = ServerConfigHelper.get();
                        int cacheSize;
                        // Preload size comes from the server's preloadWifi.size or defaults to
                        // 204800; a size of 0 or less turns preloading off for that song.
                        if (serverConfig != null) {
                            cacheSize = serverConfig.zplayer.audio.preloadWifi.size;
                        } else {
                            cacheSize = 204800;
                        }
                        if (cacheSize > 0) {
                            PreloadManager2.preloadEnabled = true;
                            cacheManager.preloader.preloadSize = cacheSize;
                            cacheManager.preloader.preload(path, backupPath);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // PreloadedSongTask is posted on the main thread for each song that had a URL,
                    // even when the preload call threw.
                    mainHandler.post(new PreloadedSongTask(this, songInfo));
                }
                // Only the first streamable song in the list can set preloadedPath; the flag is
                // cleared after it even when that song had no URL.
                if (isPreloadCurrentSong) {
                    if (!TextUtils.isEmpty(path)) {
                        preloadedPath = backupPath;
                    }
                    isPreloadCurrentSong = false;
                }
            }
        }

        if (sb.length() > 0) {
            sb.substring(0, sb.length() - 2);
        }
    }

    /**
     * Decides, as playback moves on, whether to preload the next songs: once per song until
     * preloadedPath is reset, only when connected, and only when the position and the buffered
     * lead both pass the thresholds. Example with the defaults (start 20000, lead 10000): a 200000
     * ms song 60% buffered gives bufferTime 120000; at position 30000 the lead is 90000, so
     * preloading starts.
     */
    public final void preloadWhenNearEnd(int position) {
        if (preloadedPath != null) return;

        if (!NetworkUtils3.isConnected(this)) {
            return;
        }

        int start;
        int end;
        int numSongs;
        ServerConfig serverConfig = ServerConfigHelper.get();
        // Server config picks the Wi-Fi or the mobile preload settings; without config the
        // defaults are a 20000 ms start, a 10000 ms buffered lead and 1 song.
        if (serverConfig != null) {
            NetworkInfo networkInfo = NetworkUtils3.getActiveNetwork(getApplicationContext());
            if (networkInfo != null && networkInfo.isConnected()
                    && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {

                ServerConfig.ZplayerConfig.ZplayerPreload preloadConfig = serverConfig.zplayer.audio.preloadWifi;
                start = preloadConfig.minPos;
                end = preloadConfig.minBufferLen;
                numSongs = preloadConfig.quantity;

            } else {

                ServerConfig.ZplayerConfig.ZplayerPreload preloadConfig = serverConfig.zplayer.audio.preload;
                start = preloadConfig.minPos;
                end = preloadConfig.minBufferLen;
                numSongs = preloadConfig.quantity;
            }
        } else {

            start = 20000;
            end = 10000;
            numSongs = 1;
        }

        // A quantity or lead of 0 turns preloading off.
        if (numSongs == 0 || end == 0) {
            return;
        }

        long buffer = bufferPercent;
        long bufferTime = getDuration2() * buffer / 100;

        if (position >= start && bufferTime - position >= end) {
            List<ZingSong> preloadSongs;
            List<ZingSong> recommendedSongs;

            // At the end of the queue with repeat off the next songs will be the recommended ones,
            // so up to numSongs of them are preloaded.
            if (config.repeatMode == 0
                    && playQueue.getCurrentIndex() == playQueue.size() - 1
                    && !MediaUtils.isEmptyCollection(recommendedSongs = songPreloader.getRecommendedSongs())) { //we are end of queue
                List<ZingSong> firstSongs = numSongs < recommendedSongs.size()
                        ? recommendedSongs.subList(0, numSongs) : recommendedSongs;
                preloadSongs = new ArrayList<>(firstSongs);
            } else {
                // Otherwise the next songs come from the queue, wrapping past the end; the count
                // is at least 1 and at most size - 1, so the current song is not included.
                // Example: 3 songs, current index 2, numSongs 2: the count stays 2 and indices 3
                // and 4 wrap to 0 and 1. A single-song queue gives an empty list.
                PlaylistManager queue = playQueue;
                int max = Math.max(1, numSongs);
                synchronized (queue) {
                    if (!queue.songs.isEmpty() && max > 0) {
                        if (max >= queue.songs.size()) {
                            max = queue.songs.size() - 1;
                        }
                        ArrayList<ZingSong> nextSongs = new ArrayList<>();
                        for (int i = 0; i < max; i++) {
                            ArrayList<ZingSong> songs = queue.songs;
                            int index = queue.currentIndex + 1 + i;
                            if (index < 0) {
                                index += songs.size();
                            } else if (index >= songs.size()) {
                                index -= queue.songs.size();
                            }
                            nextSongs.add(songs.get(index));
                        }
                        preloadSongs = nextSongs;
                    } else {
                        preloadSongs = null;
                    }
                }
            }

            // Preloads only when there are several songs, or one song that is not the current one.
            if (preloadSongs != null
                    && (preloadSongs.size() > 1
                    || (preloadSongs.size() == 1
                    && currentSong != null
                    && preloadSongs.get(0) != null
                    && !currentSong.getId().equals(preloadSongs.get(0).getId())))) {

                // Counts the ZingSongInfo songs whose available flag is true under a K320, K128 or
                // K64 setting; under other qualities nothing is counted.
                int unknownLinkSongCount = 0;
                for (int i = 0; i < preloadSongs.size(); i++) {
                    ZingSong song = preloadSongs.get(i);
                    if (song instanceof ZingSongInfo) {
                        MusicQuality quality = config.quality;
                        boolean hasDetail;
                        if (quality == MusicQuality.K320) {
                            hasDetail = !((ZingSongInfo) song).available;
                        } else if (quality == MusicQuality.K128) {
                            hasDetail = !((ZingSongInfo) song).available;
                        } else {
                            if (quality != MusicQuality.K64) {
                                continue;
                            }
                            hasDetail = !((ZingSongInfo) song).available;
                        }

                        if (!hasDetail) {
                            unknownLinkSongCount++;
                        }
                    }
                }

                if (preloadSongs.size() > 0) {
                    // When every song was counted, all are ZingSongInfo and are preloaded at once
                    // (the casts hold for that reason); otherwise their infos are fetched by
                    // comma-joined ids and SongsInfoObserver receives the result.
                    if (unknownLinkSongCount == preloadSongs.size()) {

                        ArrayList<ZingSongInfo> temp = new ArrayList<>(preloadSongs.size());
                        for (ZingSong song : preloadSongs) {
                            temp.add((ZingSongInfo) song);
                        }

                        preloadSongs(temp);

                    } else {
                        logThread("getSongsInfoThenPreload");
                        if (songInfoSubscription != null && !songInfoSubscription.isDisposed()) {
                            songInfoSubscription.dispose();
                        }
                        SongsInfoObserver songInfoSubscriber = new SongsInfoObserver(this);
                        RestApi api = RestApi.getInstance();
                        HashMap<String, String> params = new HashMap<>();
                        StringBuilder ids = new StringBuilder(preloadSongs.get(0).getId());
                        for (int i = 1; i < preloadSongs.size(); i++) {
                            ids.append(",");
                            ids.append(preloadSongs.get(i).getId());
                        }
                        params.put("ids", ids.toString());
                        // copyLocalFields runs on each fetched list before it reaches the
                        // observer, so the fetched infos keep the queued songs' local fields.
                        songInfoSubscription = api.getZingMp3Api()
                                .getSongsInfo(api.signRequest(params, null))
                                .compose(new RestApiTransformer<>(api.context))
                                .doOnNext(list -> copyLocalFields(preloadSongs, list))
                                .subscribeOn(Schedulers.io())
                                .subscribeWith(songInfoSubscriber);
                    }

                    // Set right away from the first song, so progress updates during the pending
                    // request do not start a second preload.
                    preloadedPath = SongCacheManager.getCacheKey(preloadSongs.get(0), config.quality.getValue());
                }
            }
        } else if (position <= start) {

            // Before the start point, progressRunnable re-runs the check 1000 ms after the
            // position should reach it; example: start 20000 at position 5000 schedules it 16000
            // ms later. Past the start but with too short a lead nothing is scheduled, and
            // onBufferingUpdate calls this method again.
            long delay = start - position + 1000;
            Handler handler = mainHandler;
            if (handler != null) {
                handler.removeCallbacks(progressRunnable);
                mainHandler.postDelayed(progressRunnable, delay);
            }
        }
    }

    /**
     * Keeps two similar-song lists in songPreloader fresh: one for the last played song, and,
     * while the current song is last in the queue, a pending one for the current song that
     * onCompletion promotes when that song ends.
     */
    public final void preloadSimilarSongs() {
        SongPresenter preloader = songPreloader;
        ZingSong song = currentSong;
        ZingSong actualSongToBePreloaded;

        // Refetches for the last played song when no list exists or the stored list belongs to
        // another song; with no last played song, refetches for the current song when its stored
        // list came back empty.
        if (preloader.lastPlayedSong != null) {
            if (preloader.similarSongs == null
                    || preloader.similarSource == null
                    || !preloader.lastPlayedSong.getId().equals(preloader.similarSource.getId())) {
                actualSongToBePreloaded = preloader.lastPlayedSong;
            } else {
                actualSongToBePreloaded = null;
            }
        } else if (preloader.similarSongs != null
                && MediaUtils.isEmptyCollection(preloader.similarSongs.getItems())
                && song != null) {
            // the similar list of the last played song came back empty
            actualSongToBePreloaded = song;
        } else {
            actualSongToBePreloaded = null;
        }

        if (actualSongToBePreloaded != null) {
            // Reset preloading state
            preloader.similarSongs = null;
            preloader.similarSource = null;

            // Only one such request is kept; the old one is disposed before the new one starts.
            Disposable subscription = preloader.subscription;
            if (subscription != null && !subscription.isDisposed()) {
                preloader.subscription.dispose();
            }

            String playlistId = null;
            SourceInfo sourceInfo = actualSongToBePreloaded.sourceInfo;
            // The playlist id comes from the "xPId" extra; a failed lookup leaves it null.
            if (sourceInfo != null && sourceInfo.extras != null) {
                Object value = null;
                try {
                    value = sourceInfo.extras.get("xPId");
                } catch (Exception ignore) {
                }
                if (value != null) {
                    playlistId = (String) value;
                }
            }

            Observable observable;
            // Songs whose isUnavailable is true are queried by id, others by title and artist;
            // both pass the playlist id and source name.
            if (actualSongToBePreloaded.isUnavailable()) {
                observable = RestApi.getInstance()
                        .getAutoPlaySimilarSongsById(actualSongToBePreloaded.getId(), playlistId,
                                sourceInfo == null ? null : sourceInfo.sourceName);
            } else {
                observable = RestApi.getInstance()
                        .getAutoPlaySimilarSongsByTitle(actualSongToBePreloaded.id, actualSongToBePreloaded.artist, playlistId,
                                sourceInfo == null ? null : sourceInfo.sourceName);
            }

            preloader.subscription =
                    (Disposable) observable.observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribeWith(new SimilarSongsSubscriber(preloader, actualSongToBePreloaded));
        }

        // Fetch the similar list of the current song while it is the last one in the queue
        if (song != null && preloader.queue.getCurrentIndex() == preloader.queue.size() - 1) {
            preloader.pendingBaseSong = song;

            String playlistId = null;
            SourceInfo sourceInfo = song.sourceInfo;
            if (sourceInfo != null && sourceInfo.extras != null) {
                Object value = null;
                try {
                    value = sourceInfo.extras.get("xPId");
                } catch (Exception ignore) {
                }
                if (value != null) {
                    playlistId = (String) value;
                }
            }

            Observable observable;
            if (song.isUnavailable()) {
                observable = RestApi.getInstance().getAutoPlaySimilarSongsById(song.getId(), playlistId,
                        sourceInfo != null ? sourceInfo.sourceName : null);
            } else {
                observable = RestApi.getInstance().getAutoPlaySimilarSongsByTitle(song.id, song.artist, playlistId,
                        sourceInfo != null ? sourceInfo.sourceName : null);
            }

            observable.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new SimilarSongsSubscriber2(preloader, song));
        } else {
            // Not at the end of the queue, so no pending list is kept.
            preloader.pendingBaseSong = null;
            preloader.pendingSimilarSongs = null;
        }
    }

    /**
     * Serves both the previous and the restart controls: with isNext true and more than 5000 ms
     * played the song restarts from 0, otherwise playPrevious runs. Example: restart at 3000 ms
     * goes to the previous song, at 8000 ms it rewinds. A paused song is reported as resumed up
     * front, since both paths play.
     */
    public final void rewindOrPrevious(boolean isNext) {
        boolean paused = playerState == 5 || requestedState == 5;
        if (paused) {
            requestedState = 3;
            notifyCallbacks((byte) 3);
            broadcastAction("vng.zing.mp3.action.STATE_CHANGED");
        } else {
            requestedState = 3;
        }

        boolean rewind = isNext && getCurrentPosition2() > 5000;
        // With fading on and sound playing, the choice is carried out by RewindAction after the
        // fade-out.
        if (config.soundFading && isPlayingNow()) {
            playbackScheduler.fadeOut(new RewindAction(this, rewind));
        } else if (rewind) {
            // Seeks without starting; a paused song is then started, and fadeIn restores the
            // volume.
            seekToPosition(0, false);

            if (paused) {
                startPlayback(true);
            }

            playbackScheduler.fadeIn();
        } else {
            playPrevious();
        }
    }

    /**
     * Removes the song at position; out-of-range positions are ignored, and the removal runs under
     * queueLock, which removeSongById also holds across its loop.
     */
    public final void removeSongAt(int position) {
        int queueSize = playQueue.size();

        if (position >= queueSize || position < 0) return;

        synchronized (queueLock) {
            // Removing the current song: whether play was requested is remembered, the player
            // stops, and the song that moves into that place is played or only announced.
            if (position == playQueue.getCurrentIndex()) {

                // Current active playing song
                boolean isPlaying = requestedState == 3;

                stopPlayback(false);

                // do the actual removal of the song
                playQueue.removeAt(position);

                previousSong = currentSong;
                currentSong = playQueue.getCurrentSong();
                if (currentSong != null) {
                    if (isPlaying) {
                        startPlayback(true);
                    } else {
                        notifyCallbacks((byte) 5);
                    }

                } else {
                    // The queue is now empty: clients and the session learn of the end and the
                    // wake locks are freed.
                    if (queueSize == 1) {
                        notifyQueueChanged();
                        broadcastAction("vng.zing.mp3.action.SONG_CHANGED");
                        notifyCallbacks((byte) 4);
                        releaseStayAwake();
                    } else {
                        // The removed song was the last one: go back to the first song. Playback
                        // continues only with repeat-all (config.repeatMode 2).
                        playQueue.selectFirst();

                        currentSong = playQueue.getCurrentSong();

                        notifyCallbacks((byte) 5);
                        broadcastAction("vng.zing.mp3.action.SONG_CHANGED");

                        if (isPlaying && config.repeatMode == 2) {
                            startPlayback(true);
                        } else {
                            notifyCallbacks((byte) 4);
                            releaseStayAwake();
                        }
                    }
                }
            } else {
                // Remove song in playlist only
                playQueue.removeAt(position);
                // A non-current song: only the queue and clients change, and playback goes on.
                notifyQueueChanged();
            }
        }

        // Actual playlist changed
        checkPreloadedNext();

        //start preload
        preloadSimilarSongs();
    }

    /**
     * Saves the mode under "playmode" and reorders the queue only when the effective shuffle state
     * flips. Example: with the saved shuffle on, switching mode 0 to 1 keeps shuffle on, so only
     * the setting is saved.
     */
    public final void setPlayMode(int mode) {
        if (playMode != mode) {
            boolean oldShuffle = isShuffleOn();
            playMode = mode;
            if (oldShuffle != isShuffleOn()) {
                updateShuffle(false);
            }
            settings.store.putInt(mode, "playmode");
        }
    }

    /**
     * Works out the next song (the one after the current, or the first at the end or with no
     * current index) and, if its cache key differs from preloadedPath, clears the preload state
     * and re-checks preloading at the current position. Used after queue, shuffle and quality
     * changes.
     */
    public final void checkPreloadedNext() {
        PlaylistManager queue = playQueue;
        ZingSong nextSong;
        synchronized (queue) {
            if (queue.songs.isEmpty()) {
                nextSong = null;
            } else {
                int currentIndex = queue.currentIndex;
                if (currentIndex != -1 && currentIndex != queue.songs.size() - 1) {
                    nextSong = queue.songs.get(queue.currentIndex + 1);
                } else {
                    nextSong = queue.songs.get(0);
                }
            }
        }

        if (nextSong != null) {
            String nextCurrentPath = SongCacheManager.getCacheKey(nextSong, config.quality.getValue());
            if (!TextUtils.equals(nextCurrentPath, preloadedPath)) {
                preloadedPath = null;
                mainHandler.removeCallbacks(progressRunnable);
                preloadWhenNearEnd(getCurrentPosition2());
                return;
            }
        }

        if (nextSong != null) {
            String.valueOf(nextSong);
        }
    }

    /**
     * Records a failed stream URL with its time: a URL already listed moves to the end with a new
     * time, the oldest entry is dropped when 20 are held, and null is ignored. Example: with 20
     * entries and a new URL, entry 0 is removed and the size stays 20.
     */
    public final synchronized void addFailedUrl(String path) {
        if (path == null) return;

        if (recentFailedUrls != null) {
            for (int i = 0; i < recentFailedUrls.size(); i++) {
                if (path.equals(recentFailedUrls.get(i).second)) {
                    recentFailedUrls.remove(i);
                    break;
                }
            }
            if (recentFailedUrls.size() == 20) {
                recentFailedUrls.remove(0);
            }
        } else {
            recentFailedUrls = new ArrayList<>(20);
        }
        recentFailedUrls.add(new Pair<>(System.currentTimeMillis(), path));
    }

    /**
     * Before the player is prepared the seek is stored and onReady applies it; with isStartPlayer
     * a song that is not playing is also started, and preloading is re-checked at the new
     * position.
     */
    public final void seekToPosition(int pos, boolean isStartPlayer) {
        if (isMediaPlayerActive()) {
            mediaPlayer.mediaPlayer.seekTo(pos);
        } else {
            pendingSeekPosition = pos;
        }
        if (isStartPlayer && !isPlaybackActive()) {
            startPlayback(true);
        }
        preloadWhenNearEnd(pos);
    }

    /**
     * config.repeatMode: 0 off, 1 repeat one, 2 repeat all. The mode is saved
     * under "repeat_mode". Switching back to off fetches similar songs again.
     */
    public final void setRepeatMode2(int repeatMode) {
        if (config.repeatMode != repeatMode) {
            settings.store.putInt(repeatMode, "repeat_mode");
            config.repeatMode = repeatMode;
            broadcastAction("vng.zing.mp3.action.REPEAT_MODE_CHANGED");
            notifyCallbacks((byte) 16);
            if (repeatMode == 0) {
                preloadSimilarSongs();
            }
        }
    }

    /**
     * Gives mediaPlayer a ready player at full volume: a live audioPlayer is stopped and reused,
     * and a released or missing one is replaced. Listeners and the session id are set only on a
     * new player, since a reused one already has them.
     */
    @SuppressLint("NewApi")
    public final synchronized void setUpPlayer() {
        logThread("setUpplayer");
        ZPlayerImpl player = audioPlayer;
        boolean isPlayerCreated = false;
        if (player != null && !player.released) {
            player.stop();
            player.sessionIdReported = false;
        } else {
            if (player != null) {
                player.stop();
                player.sessionIdReported = false;
            }

            audioPlayer = new ZPlayerImpl(getApplicationContext());
            // With a known session id, the static DefaultAudioSink.keepAudioSessionIdByThirdParty
            // is set to it.
            if (audioSessionId > 0) {
                DefaultAudioSink.keepAudioSessionIdByThirdParty = audioSessionId;
            }
            isPlayerCreated = true;
        }

        (mediaPlayer = audioPlayer).mediaPlayer.setVolume(1.0F);

        if (isPlayerCreated) {
            mediaPlayer.readyListener = this;
            mediaPlayer.completionListener = this;
            mediaPlayer.errorListener = this;
            mediaPlayer.seekListener = this;
            mediaPlayer.loadingListener = this;
            mediaPlayer.infoListener = this;
            mediaPlayer.bufferingListener = this;
            // The session id is taken once per player and only when nonzero.
            if (!mediaPlayer.sessionIdReported) {
                int sessionId = mediaPlayer.audioSessionId;
                if (sessionId != 0) {
                    audioSessionId = sessionId;
                    mediaPlayer.sessionIdReported = true;
                }
            }
        }
    }

    /**
     * Brings the queue's shuffle order in line with isShuffleOn. Turning on builds indices 0..n-1,
     * takes the current index out, shuffles the rest and puts it first; example with 4 songs and
     * current index 2: [0,1,3] shuffled to [3,0,1] gives [2,3,0,1]. With no current index a random
     * start is picked first. Turning off restores the order and clears it. Clients get the shuffle
     * event even when nothing changed.
     */
    public final void updateShuffle(boolean preload) {
        PlaylistManager queue = playQueue;
        boolean shuffle = isShuffleOn();
        synchronized (queue) {
            if (queue.shuffleEnabled != shuffle) {
                queue.shuffleEnabled = shuffle;
                if (shuffle) {
                    if (!queue.songs.isEmpty()) {
                        queue.shuffleOrder = new ArrayList<>(queue.songs.size());
                        for (int i = 0; i < queue.songs.size(); i++) {
                            queue.shuffleOrder.add(i);
                        }
                        if (queue.currentIndex == -1) {
                            int size = queue.songs.size();
                            queue.currentIndex = size - 1 == 0 ? 0 : queue.random.nextInt(size);
                        }
                        // keep the current song first, shuffle the rest
                        queue.shuffleOrder.remove(queue.currentIndex);
                        Collections.shuffle(queue.shuffleOrder);
                        queue.shuffleOrder.add(0, queue.currentIndex);
                        queue.applyShuffle();
                    }
                } else {
                    queue.unshuffle();
                    queue.shuffleOrder.clear();
                }
                // The changed queue is saved through the persistence thread.
                queue.persistence.scheduleSave();
            }
        }

        notifyCallbacks((byte) 15);
        broadcastAction("vng.zing.mp3.action.SHUFFLE_STATE_CHANGED");

        if (preload) {
            checkPreloadedNext();
        }
    }

    /**
     * Replaces the queue with songs and plays from the start PlaylistManager picks, keeping
     * similar-song state and the play and repeat modes. The stop does not notify, so clients see
     * no pause event between songs.
     */
    public final void replaceQueue(List<ZingSong> songs) {
        if (MediaUtils.isEmptyCollection(songs)) return;

        reportListen();

        boolean isFirstTime = !playQueue.hasSongs();

        playQueue.clear();
        stopPlayback(false);

        playQueue.addSongs(songs);

        previousSong = currentSong;
        currentSong = playQueue.getCurrentSong();

        // Start playback
        startPlayback(true);

        if (isFirstTime) {
            notifyQueueChanged();
        }
    }

    public final void notifyQueueChanged() {
        notifyCallbacks((byte) 12);
    }

    /**
     * Stops the player and sets both states to 6 even without a player; with notify, clients get
     * the pause event and the wake locks are freed. Stop errors are ignored, and a player that was
     * not active also has its session-id flag reset.
     */
    public final void stopPlayback(boolean notify) {

        if (notify) {
            notifyCallbacks((byte) 2);
            releaseStayAwake();
        }

        if (mediaPlayer != null) {
            try {
                if (isMediaPlayerActive()) {
                    mediaPlayer.stop();
                } else {
                    ZPlayerImpl player = mediaPlayer;
                    player.stop();
                    player.sessionIdReported = false;
                }
            } catch (Exception ignore) {

            }
        }

        playerState = 6;
        requestedState = 6;
    }

    /**
     * Schedules listen messages for the current song id: 7 after 30000 ms and 17 after 3000 ms.
     * Pending messages of both kinds are removed first, so only the latest song's messages fire.
     */
    public final void scheduleListenReports() {
        if (currentSong != null) {
            Message message = new Message();
            message.what = 7;
            Bundle bundle = new Bundle();
            bundle.putString("id", currentSong.getId());
            message.setData(bundle);
            delayHandler.removeMessages(7);
            delayHandler.sendMessageDelayed(message, 30000L);

            Message message1 = new Message();
            message1.copyFrom(message);
            message1.what = 17;
            delayHandler.removeMessages(17);
            delayHandler.sendMessageDelayed(message1, 3000L);
        }
    }

    /**
     * Sends a listen event (type 5) with position, duration and time since playStartTime, only
     * when position and duration are positive and that time reaches the server's log.minDuration
     * (or there is no server config); example: minDuration 10000 and 4000 ms listened sends
     * nothing. playStartTime is reset either way, so each report covers only the span since the
     * last one.
     */
    public final void reportListen() {
        if (currentSong == null || mediaPlayer == null || !canReportStats()) {
            return;
        }
        long pos = getCurrentPosition2();
        long duration = getDuration2();
        long stayTime = System.currentTimeMillis() - playStartTime;
        if (pos > 0L && duration > 0L
                && (ServerConfigHelper.get() == null || ServerConfigHelper.get().log.minDuration <= stayTime)) {
            ZingSong song = currentSong;
            try {
                JSONObject object = PlaybackLogger.createBaseEvent(5);
                object.put("id", song.getId());
                object.put("isOfficial", song.isLocal);
                String playlistId = null;
                SourceInfo sourceInfo = song.sourceInfo;
                if (sourceInfo != null) {
                    BaseBundle extras = sourceInfo.extras;
                    if (extras != null) {
                        Object value;
                        try {
                            value = extras.get("xPId");
                        } catch (Exception e) {
                            value = null;
                        }
                        if (value != null) {
                            playlistId = (String) value;
                        }
                    }
                }
                object.put("pId", playlistId);
                object.put("type", PlaybackLogger.getLogType(song));
                object.put("zplayer", true);
                object.put("pos", pos);
                object.put("duration", duration);
                object.put("stayTime", stayTime);
                object.put("src", PlaybackLogger.getSource(song));
                object.put("volume", PlaybackLogger.getVolumePercent());
                PlaybackLogger.sendToService(object.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        playStartTime = System.currentTimeMillis();
    }

    @Override
    public final void onReady(ZPlayerImpl mp) {
        if (mp != mediaPlayer) {
            return;
        }

        playerState = 2;

        notifyCallbacks((byte) 11);

        if (requestedState == 3) {
            if (audioFocusController.hasAudioFocus()) {
                int seekPosition = pendingSeekPosition;
                if (seekPosition != 0) {
                    mediaPlayer.mediaPlayer.seekTo(seekPosition);
                    pendingSeekPosition = 0;
                }

                try {
                    mediaPlayer.play();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                playerState = 3;
                notifyCallbacks((byte) 6);
                broadcastAction("vng.zing.mp3.action.STATE_CHANGED");
            }
        } else {
            releaseStayAwake();
        }

        // A buffer that reached 100% before preparing is reported again after the prepared event.
        if (bufferPercent == 100) {
            notifyCallbacks((byte) 8);
        }
    }

    /**
     * Buffered percentage of the current player; a change is sent to the clients (event 8) and
     * the preload of the next songs is checked at the current position.
     */
    @Override
    public final void onBufferingUpdate(ZPlayerImpl mp, int percent) {
        if (mp == mediaPlayer && bufferPercent != percent) {
            bufferPercent = percent;
            notifyCallbacks((byte) 8);
            preloadWhenNearEnd(getCurrentPosition2());
        }
    }

    /**
     * Plays on according to config.repeatMode after a song ends. playerState 4 still passes
     * canReportStats, so the listen report below is sent.
     */
    @Override
    public final void onCompletion() {
        // The song that just ended becomes lastPlayedSong, so preloadSimilarSongs can fetch its
        // similar list.
        playerState = 4;
        ZingSong song = currentSong;
        if (song != null) {
            SongPresenter preloader = songPreloader;
            preloader.lastPlayedSong = song;
            // A pending similar list fetched while a song was last in the queue becomes the active
            // list with its base song.
            if (preloader.pendingBaseSong != null) {
                SimilarSongList<ZingSong> pendingSimilarSongs = preloader.pendingSimilarSongs;
                if (pendingSimilarSongs != null) {
                    preloader.similarSongs = pendingSimilarSongs;
                    preloader.similarSource = preloader.pendingBaseSong;
                }
            }
        }
        reportListen();

        logThread("nextIfNeedOnCompletion");

        // repeat mode: 0 off, 1 repeat one, 2 repeat all
        switch (config.repeatMode) {
            // Repeat off: play the next song, else the recommended songs, else go back to the
            // first song and load it without a play request; stopPlayback left requestedState at
            // 6, so onReady does not start it.
            case 0:
                previousSong = currentSong;
                currentSong = playQueue.peekNext();
                if (currentSong == null) {
                    if (!appendRecommendedSongs()) {
                        playQueue.selectFirst();
                        currentSong = playQueue.getCurrentSong();

                        stopPlayback(false);
                        notifyCallbacks((byte) 5);
                        notifyCallbacks((byte) 4);
                        releaseStayAwake();

                        broadcastAction("vng.zing.mp3.action.STATE_CHANGED");
                        broadcastAction("vng.zing.mp3.action.SONG_CHANGED");

                        startPlayback(false);
                        notifyCallbacks((byte) 17);
                    }
                } else {
                    playQueue.next();
                    startPlayback(true);
                }
                break;

            // Repeat one: playerState 0 makes startPlayback reload the song instead of taking its
            // paused or playing shortcuts, and a beat-mode song restarts in beat mode.
            case 1:
                playerState = 0;
                scheduleListenReports();
                previousSong = currentSong;
                if (beatMode) {
                    playBeatAudio();
                } else {
                    startPlayback(true);
                }
                notifyCallbacks((byte) 6);
                break;

            // Repeat all: the next song, wrapping to the first.
            case 2:
                previousSong = currentSong;
                currentSong = playQueue.peekNext();
                if (currentSong == null) {
                    playQueue.selectFirst();
                    currentSong = playQueue.getCurrentSong();
                } else {
                    playQueue.next();
                }
                startPlayback(true);
                break;

            default:
                break;
        }
    }

    @Override
    public final void onError(ZPlayerImpl mp, int what, int extra) {
        ZPlayerImpl player = mediaPlayer;
        if (mp != player) {
            return;
        }
        if (beatMode && player != null) {
            MusicQuality.fromValue(streamingQuality).toString();
            beatError = true;
            requestedState = 6;
            playerState = 6;

            final String error = getString(R.string.error_beat_could_not_play);
            if (mainHandler != null && !TextUtils.isEmpty(error)) {
                mainHandler.post(new ShowToastTask(error));
            }
            return;
        }

        beatError = false;

        // Update playback state
        playerState = -1;

        // No play request is pending, so nothing moves on; only the wake locks are freed.
        if (requestedState != 3) {
            releaseStayAwake();
            return;
        }

        String errorMsg = String.format(getString(R.string.error_could_not_play),
                currentSong == null ? "" : "\"" + currentSong.id + "\"");

        boolean isPlayNextRequired = true;
        ZingSong song = currentSong;
        if (song != null) {
            // Offline: the no-internet message and event 22, and handleEndOfQueue takes its
            // offline path (argument true).
            if (!networkConnected) {
                errorMsg = getString(R.string.toast_no_internet_connection);
                notifyCallbacks((byte) 22);
            } else {
                // The Integer.MIN_VALUE pair comes from a failed info request with no cached info;
                // it is neither logged as a stream failure nor recorded as a failed URL.
                if (what != Integer.MIN_VALUE && extra != Integer.MIN_VALUE) {
                    String curStreamingPath = streamingPath;
                    try {
                        JSONObject object = PlaybackLogger.createBaseEvent(14);
                        object.put("id", song.getId());
                        object.put("link", curStreamingPath);
                        object.put("type", PlaybackLogger.getLogType(song));
                        object.put("error", what + "," + extra);
                        Context context = MainApplication.getAppContext();
                        String operatorName = "?";
                        String networkType;
                        if (context != null) {
                            NetworkInfo info = NetworkUtils3.getActiveNetwork(context);
                            if (info == null || !info.isConnected()) {
                                networkType = "0";
                            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                                networkType = "wifi";
                            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                                // Mobile subtypes map to "2G", "3G" and "4G", with "xG" for any
                                // other; no connection gives "0" and other cases "?".
                                switch (info.getSubtype()) {
                                    case TelephonyManager.NETWORK_TYPE_GPRS:
                                    case TelephonyManager.NETWORK_TYPE_EDGE:
                                    case TelephonyManager.NETWORK_TYPE_CDMA:
                                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                                    case TelephonyManager.NETWORK_TYPE_IDEN:
                                        networkType = "2G";
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_UMTS:
                                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                                    case TelephonyManager.NETWORK_TYPE_HSPA:
                                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                                        networkType = "3G";
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_LTE:
                                        networkType = "4G";
                                        break;
                                    default:
                                        networkType = "xG";
                                        break;
                                }
                            } else {
                                networkType = "?";
                            }
                        } else {
                            networkType = "?";
                        }
                        object.put("networkType", networkType);
                        // The operator name is added only on a mobile connection.
                        NetworkInfo info = NetworkUtils3.getActiveNetwork(MainApplication.getAppContext());
                        if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE) {
                            Context appContext = MainApplication.getAppContext();
                            if (appContext != null) {
                                TelephonyManager telephonyManager =
                                        (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
                                if (telephonyManager != null) {
                                    operatorName = telephonyManager.getNetworkOperatorName();
                                }
                            }
                            object.put("networkName", operatorName);
                        }
                        object.put("zplayer", true);
                        PlaybackLogger.sendToService(object.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    addFailedUrl(streamingPath);
                }
                // Online failures take the skip path of handleEndOfQueue, which looks for runs of
                // failing songs.
                isPlayNextRequired = false;
            }
        } else {
            isPlayNextRequired = false;
        }

        // The failed song goes into the queue history that handleEndOfQueue checks.
        playQueue.recordCurrentInHistory();
        // Without audio focus the service stays on the failed song and shows nothing.
        if (audioFocusController.hasAudioFocus()) {
            if (mainHandler != null && !TextUtils.isEmpty(errorMsg)) {
                mainHandler.post(new ShowToastTask(errorMsg));
            }
            handleEndOfQueue(isPlayNextRequired);
        }
    }

    /**
     * Event 14 reaches clients as a progress update with the current position.
     */
    @Override
    public final void onBuffering() {
        notifyCallbacks((byte) 14);
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
        // Loading start sends event 9 (loading state on) and its end event 10.
        if (isLoading) {
            notifyCallbacks((byte) 9);
        } else {
            notifyCallbacks((byte) 10);
        }
    }

    public final void releaseStayAwake() {
        stayAwakeManager.release();
    }

    /**
     * Synchronized because RemoteCallbackList allows only one beginBroadcast at a time. Codes: 1
     * stopped, 2 pause, 3 resume, 4 complete, 5 song changed, 6 prepared, 8 buffer percent, 9 and
     * 10 buffering start and end, 11 duration, 12 queue, 14 position, 15 shuffle, 16 repeat, 17 playlist end,
     * 18 song data, 19 and 20 status true and false, 21 unavailable, 22 network lost. Other codes
     * reach no client. A RemoteException from one client does not stop the rest.
     */
    public final synchronized void notifyCallbacks(byte what) {
        // Broadcast to all clients the new value.
        final int N = callbacks.beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                switch (what) {
                    case 1:
                        callbacks.getBroadcastItem(i).onStop2();
                        break;

                    case 2:
                        callbacks.getBroadcastItem(i).onPause();
                        break;

                    case 3:
                        callbacks.getBroadcastItem(i).onResume();
                        break;

                    case 4:
                        callbacks.getBroadcastItem(i).onComplete();
                        break;

                    case 5:
                        // The second argument tells clients whether play is requested.
                        callbacks.getBroadcastItem(i).onSongChanged(currentSong, requestedState == 3);
                        break;

                    case 6:
                        callbacks.getBroadcastItem(i).onSongStarted(currentSong);
                        break;

                    case 8:
                        callbacks.getBroadcastItem(i).onSongBuffered(currentSong, bufferPercent);
                        break;

                    case 9:
                        callbacks.getBroadcastItem(i).setLoadingState(true);
                        break;

                    case 10:
                        callbacks.getBroadcastItem(i).onBufferingEnd();
                        break;

                    case 11:
                        callbacks.getBroadcastItem(i).onPrepared();
                        break;

                    case 12:
                        // The mini player shows the queue's current song; the queue screens read the queue again.
                        if (currentSong != null) {
                            callbacks.getBroadcastItem(i).onSongChanged(currentSong, requestedState == 3);
                        }
                        callbacks.getBroadcastItem(i).onQueueChanged();
                        break;

                    case 14:
                        callbacks.getBroadcastItem(i).onProgress(getCurrentPosition2());
                        break;

                    case 15:
                        callbacks.getBroadcastItem(i).setShuffleEnabled(isShuffleOn());
                        break;

                    case 16:
                        callbacks.getBroadcastItem(i).onRepeatModeChanged(config.repeatMode);
                        break;

                    case 17:
                        callbacks.getBroadcastItem(i).onStop2();
                        break;

                    case 18:
                        callbacks.getBroadcastItem(i).onSongLoaded(currentSong);
                        break;

                    case 19:
                    case 20:
                        callbacks.getBroadcastItem(i).setLoadingState(what == 19);
                        break;

                    case 21:
                        if (currentSong != null) {
                            callbacks.getBroadcastItem(i).onError();
                        }
                        break;

                    case 22:
                        if (currentSong != null) {
                            callbacks.getBroadcastItem(i).onError();
                        }
                        break;

                    default:
                        break;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        callbacks.finishBroadcast();
    }

    /**
     * Skips to the next song; for songs whose isUnavailable is true a skip event is logged first
     * under the same position, duration and minDuration rules as reportListen. Unlike
     * onCompletion, with repeat off and no recommended songs it wraps to the first song and plays
     * it.
     */
    public final synchronized void playNext() {
        final ZingSong current = currentSong;

        if (current != null
                && current.isUnavailable()
                && mediaPlayer != null
                && canReportStats()) {

            long pos = getCurrentPosition2();
            long duration = getDuration2();
            long stayTime = System.currentTimeMillis() - playStartTime;
            if (pos > 0L && duration > 0L) {
                if (ServerConfigHelper.get() == null
                        || ServerConfigHelper.get().log.minDuration <= stayTime) {
                    PlaybackLogger.logSongSkip(currentSong, true, pos, duration, stayTime);
                }
            }
        }

        reportListen();

        stopPlayback(false);

        previousSong = currentSong;

        currentSong = playQueue.peekNext();

        if (currentSong == null) {
            if (config.repeatMode == 0) {
                // Repeat off at the end: clients get the playlist-end event before the recommended
                // songs are tried.
                notifyCallbacks((byte) 17);
                if (appendRecommendedSongs()) {
                    return;
                }
            }

            playQueue.selectFirst();
            currentSong = playQueue.getCurrentSong();
        } else {
            playQueue.next();
        }

        // Start playback
        startPlayback(true);
    }

    /**
     * Goes to the previous song, wrapping to the last one from the first song or with no current
     * index; unavailable songs get a skip event as in playNext.
     */
    public final void playPrevious() {
        final ZingSong current = currentSong;

        if (current != null
                && current.isUnavailable()
                && mediaPlayer != null
                && canReportStats()) {

            long pos = getCurrentPosition2();
            long duration = getDuration2();
            long stayTime = System.currentTimeMillis() - playStartTime;
            if (pos > 0L && duration > 0L) {
                if (ServerConfigHelper.get() == null
                        || ServerConfigHelper.get().log.minDuration <= stayTime) {
                    PlaybackLogger.logSongSkip(currentSong, false, pos, duration, stayTime);
                }
            }
        }

        reportListen();
        stopPlayback(false);
        previousSong = currentSong;

        PlaylistManager queue = playQueue;
        ZingSong song;
        synchronized (queue) {
            int index = queue.currentIndex;
            if (index != -1 && index != 0) {
                song = queue.songs.get(index - 1);
            } else {
                song = null;
            }
        }
        currentSong = song;

        if (song == null) {
            playQueue.selectLast();
            currentSong = playQueue.getCurrentSong();
        } else {
            playQueue.previous();
        }

        // Start playback
        startPlayback(true);
    }

    /**
     * Position in ms, or 0 while the player is idle, loading, in error or missing.
     */
    public final int getCurrentPosition2() {
        if (isMediaPlayerActive()) {
            return mediaPlayer.getPosition();
        }
        return 0;
    }

    /**
     * Duration in ms from the underlying player; 0 when the player is not active or the read
     * throws.
     */
    public final long getDuration2() {
        if (isMediaPlayerActive()) {
            long duration;
            try {
                duration = mediaPlayer.mediaPlayer.getDuration();
            } catch (Exception e) {
                return 0L;
            }
            return (int) duration;
        }
        return 0L;
    }

    /**
     * Fetches the current song's info off the main thread and delivers it to SongInfoSubscriber on
     * the main thread; the earlier request is disposed, so only the latest song's answer arrives.
     */
    public final void getSongInfoThenPlay() {
        logThread("getSongInfoThenPlay");
        if (songInfoSubscription != null && !songInfoSubscription.isDisposed()) {
            songInfoSubscription.dispose();
        }
        SongInfoSubscriber songInfoSubscriber = new SongInfoSubscriber();
        ObjectStore holder = songHolder;
        holder.store = currentSong;
        songInfoSubscription = RestApi.getInstance()
                .getSongInfo2((ZingSong) holder.store)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(songInfoSubscriber);
    }

    /**
     * Receives the info requested by getSongInfoThenPlay and starts the stream, or falls back to
     * the cached info when the request fails.
     */
    final class SongInfoSubscriber extends ObserverBase<ZingSongInfo> {

        @Override
        public final void onNext(ZingSongInfo songInfo) {
            super.onNext(songInfo);
            String.format("getSongInfoThenPlay %s, %s", currentSong == null ? "null" : currentSong,
                    songInfo);
            int requested = requestedState;
            // An answer is used only while play or pause is requested and the id still matches the
            // current song, so a late answer for a song already left is dropped.
            if ((requested == 3 || requested == 5)
                    && currentSong != null && songInfo.getId().equals(currentSong.getId())) {
                // The info replaces currentSong and is cached for later failures.
                currentSong = songInfo;
                songInfoCache.put(songInfo.getId(), songInfo);

                PlaylistManager queue = playQueue;
                synchronized (queue) {
                    for (int i = 0; i < queue.songs.size(); i++) {
                    }
                }

                notifyCallbacks((byte) 18);

                if (SongPolicy.canStream(songInfo)) {
                    makeStreamingPath(songInfo);
                    if (!TextUtils.isEmpty(streamingPath)) {
                        try {
                            audioFocusController.requestFocus();
                            setUpPlayer();
                            mediaPlayer.setDataSource(getApplicationContext(), streamingPath,
                                    SongCacheManager.getCacheKey(currentSong, streamingQuality));
                            mediaPlayer.startPlayback();
                            scheduleListenReports();
                            playStartTime = System.currentTimeMillis();
                            if (previousSong != currentSong) {
                                preloadedPath = null;
                            }
                        } catch (Exception e) {
                            // Setup errors go to onError with -1, -1.
                            PlayerService.this.onError(mediaPlayer, -1, -1);
                        }
                    } else {
                        // No stream URL after makeStreamingPath: onError gets a pair other than
                        // Integer.MIN_VALUE, so it is logged as a stream failure.
                        PlayerService.this.onError(mediaPlayer, -1073741824, -1073741824);
                    }
                } else {
                    showNotStreamingError(songInfo);
                }
            }
        }

        @Override
        public final void onError(Throwable e) {
            super.onError(e);
            String.valueOf(e);
            String.format("getSongInfoThenPlay error %s, connected = %b", String.valueOf(e),
                    networkConnected);
            ZingSong song = currentSong;
            if (song != null) {
                // A failed request falls back to the cached info of the same id; with none,
                // onError gets the Integer.MIN_VALUE pair, which skips failure logging.
                ZingSongInfo cachedSong = songInfoCache.get(song.getId());
                if (cachedSong != null) {
                    onNext(cachedSong);
                } else {
                    PlayerService.this.onError(mediaPlayer, Integer.MIN_VALUE, Integer.MIN_VALUE);
                }
            }
        }

    }

    /**
     * Shows why a song cannot be streamed, records it in the queue history, sends event 21 and
     * moves on. The message depends on song.quality: 0 the plain message, 2 the VIP message, 3 or
     * 4 the VIP message only when the user has no active VIP and K320 is supported, any other
     * value the generic error.
     */
    public final void showNotStreamingError(ZingSong song) {
        String errorMessage = getString(R.string.error);
        if (song != null) {
            int msgId = R.string.toast_not_streaming;
            switch (song.quality) {
                case 0:
                    errorMessage = getString(R.string.toast_not_streaming, song.id);
                    break;

                case 2:
                    errorMessage = getString(R.string.toast_not_streaming_vip, song.id);
                    break;

                case 3:
                case 4:

                    UserInfo userInfo;
                    synchronized (UserManager.LOCK) {
                        userInfo = UserManager.currentUser;
                    }

                    if (!(userInfo != null && userInfo.isVipActive())
                            && MusicQualityManager.getInstance().isSupported(MusicQuality.K320)) {
                        msgId = R.string.toast_not_streaming_vip;
                    }
                    errorMessage = getString(msgId, song.id);

                    break;

                default:
                    break;
            }
        }
        ToastHelper.showText(errorMessage);

        playQueue.recordCurrentInHistory();
        notifyCallbacks((byte) 21);
        // Offline takes handleEndOfQueue's offline path; online takes the skip path with
        // failure-run detection.
        handleEndOfQueue(!NetworkUtils3.isConnected(getApplicationContext()));
    }

    /**
     * Loads the current song once eligibility is known: a streamable song is announced (event 5)
     * and marked loading, then its info is fetched when no stream URL is known or the URL goes
     * straight to the player. A song that is not streamable shows an error only if play was
     * requested; otherwise only the wake locks are freed.
     */
    public final void handleSongPathThenPlay(boolean eligible) throws IOException {
        logThread("handleSongPathThenPlay");

        if (eligible) {
            notifyCallbacks((byte) 5);
            broadcastAction("vng.zing.mp3.action.SONG_CHANGED");

            playerState = 1;
            if (TextUtils.isEmpty(streamingPath)) {
                getSongInfoThenPlay();
            } else {
                audioFocusController.requestFocus();
                String.format("Play %s, %s", currentSong.getId(), streamingPath);
                currentSong.getId();
                setUpPlayer();

                // MediaPlayer handle data source
                mediaPlayer.setDataSource(getApplicationContext(), streamingPath, SongCacheManager.getCacheKey(currentSong, streamingQuality));
                mediaPlayer.startPlayback();

                // Listen reports are scheduled from the start of the load.
                scheduleListenReports();
                playStartTime = System.currentTimeMillis();
                // preloadedPath belonged to the previous song, so a new song needs a fresh preload
                // check.
                if (previousSong != currentSong) {
                    preloadedPath = null;
                }
            }

        } else {
            if (requestedState == 3) {
                showNotStreamingError(currentSong);
            } else {
                releaseStayAwake();
            }
        }
    }

    /**
     * Builds all service state from saved settings. config is read before the session and the
     * queue because the session uses unaccentedTrackInfo and the queue uses isShuffleOn, which
     * reads playMode and config.shuffle.
     */
    @Override
    public final void onCreate() {
        android.os.Process.myPid();
        super.onCreate();

        mainHandler = new Handler(Looper.getMainLooper());

        songHolder = new ObjectStore(5);

        // Setting down here
        SettingStore store = new SettingStore(getApplicationContext());
        SettingInteractor interactor = settings = new SettingInteractor(store);
        store.getBoolean("allow_3g", true);
        store.getInt(-1, "dlq");
        boolean hqCoverArt = store.prefs.getBoolean("hq_cover_art", true);
        store.getBoolean("karaoke_lyrics", true);
        store.getInt(-1, "language");
        MusicQuality quality = MusicQuality.fromValue(store.prefs.getInt("plq", MusicQuality.K128.getValue()));
        store.getInt(0, "notif_count");
        boolean pauseOnUnplug = store.prefs.getBoolean("headset_pause_on_unplug", true);
        boolean pauseOnFocusChange = store.prefs.getBoolean("pause_on_audio_focus_change", true);
        boolean playOnPlug = store.prefs.getBoolean("headset_play_on_plug", true);
        store.getBoolean("push_notification_enable", true);
        boolean shakeSong = store.isEnabled("shake_song");
        boolean trackInfoOnLockScreen = store.prefs.getBoolean("track_info_on_bls_enable", true);
        boolean unaccentedTrackInfo = store.prefs.getBoolean("unaccented_track_info_on_bls_enable", false);
        boolean soundFading = store.prefs.getBoolean("sound_fading", true);
        store.getInt(1, "sr_language");
        store.getInt(-1, "app_theme");
        store.getBoolean("headset_multi_press_enable", true);
        interactor.store.getInt(VideoQuality.p480.getValue(), "viq");
        boolean stopOnTaskRemoved = store.prefs.getBoolean("stop_on_task_removed", false);
        Config config = new Config();
        config.hqCoverArt = hqCoverArt;
        config.trackInfoOnLockScreen = trackInfoOnLockScreen;
        config.pauseOnFocusChange = pauseOnFocusChange;
        config.pauseOnUnplug = pauseOnUnplug;
        config.playOnPlug = playOnPlug;
        config.shakeSong = shakeSong;
        config.soundFading = soundFading;
        config.quality = quality;
        config.stopOnTaskRemoved = stopOnTaskRemoved;
        config.unaccentedTrackInfo = unaccentedTrackInfo;

        this.config = config;

        // Repeat mode, shuffle and play mode are restored from their saved keys.
        config.repeatMode = settings.store.getInt(0, "repeat_mode");
        this.config.shuffle = settings.store.isEnabled("SHUFFLE");
        playMode = settings.store.getInt(0, "playmode");

        // Media session
        MediaSessionManager sessionManager = new MediaSessionManager();
        sessionManager.callbacks = new MediaSessionManager.SessionCallbacks(sessionManager);
        sessionManager.context = this;
        sessionManager.handler = new Handler(Looper.getMainLooper());
        ComponentName mediaButtonReceiver =
                new ComponentName(getPackageName(), MediaButtonIntentReceiver.class.getName());
        (sessionManager.session = new MediaSessionCompat(this, MediaSessionManager.class.getSimpleName(),
                mediaButtonReceiver, null)).setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        // The session handles media buttons through MediaButtonIntentReceiver and transport
        // controls through MediaSessionCallback, and starts active with the stop, pause and play
        // actions.
        sessionManager.session.setCallback(new MediaSessionCallback(sessionManager), new Handler());
        sessionManager.session.setActive(true);
        sessionManager.metadataBuilder = new MediaMetadataCompat.Builder();
        (sessionManager.stateBuilder = new PlaybackStateCompat.Builder()).setActions(PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY);
        mediaSessionHolder = sessionManager;
        // The unaccented choice is copied only if it differs, and metadata is refreshed when the
        // session already has a song.
        boolean unaccented = this.config.unaccentedTrackInfo;
        if (sessionManager.unaccented != unaccented) {
            sessionManager.unaccented = unaccented;
            ZingSong sessionSong = sessionManager.currentSong;
            if (sessionSong != null) {
                sessionManager.updateMetadata(sessionSong);
            }
        }

        // Audio focus
        audioFocusController = new AudioFocusHelper(this, mediaControlListener);

        // Song queue
        boolean shuffle = isShuffleOn();
        PlaylistManager queue = new PlaylistManager();
        queue.songs = new ArrayList<>();
        queue.shuffleOrder = new ArrayList<>();
        queue.currentIndex = -1;
        queue.shuffleEnabled = shuffle;
        queue.random = new Random();
        queue.history = new ArrayList<>();
        PlaylistPersistence playlistPersistence = new PlaylistPersistence();
        playlistPersistence.playlist = queue;
        playlistPersistence.file = new File(MainApplication.getAppContext().getCacheDir().getAbsolutePath()
                + File.separator + "queue");
        // The queue is saved and restored on its own background "QueueBnR" thread, in the "queue"
        // file under the cache directory.
        HandlerThread thread = new HandlerThread("QueueBnR", android.os.Process.THREAD_PRIORITY_BACKGROUND);
        playlistPersistence.saveThread = thread;
        thread.start();
        PlaylistPersistence.PersistenceHandler persistenceHandler =
                playlistPersistence.handler = playlistPersistence.new PersistenceHandler(thread.getLooper());
        queue.persistence = playlistPersistence;
        playQueue = queue;

        PlaylistPersistence.LoadCallback restoreCallback = new PlaylistPersistence.LoadCallback() {
            @Override
            public final void onLoaded(PlaylistPersistence.SavedPlaylist data) {
                // A restored queue fills currentSong only if nothing was chosen in the meantime,
                // and clients and the session are then told.
                if (data != null && currentSong == null) {
                    currentSong = playQueue.getCurrentSong();
                    if (currentSong != null) {
                        notifyQueueChanged();
                        broadcastAction("vng.zing.mp3.action.SONG_CHANGED");
                    }
                }
            }
        };
        // restore the saved queue on the worker thread
        synchronized (queue) {
            // The load callback is installed inside the queue lock before message 2 asks the
            // persistence thread to restore the queue.
            playlistPersistence.loadCallback = saved -> queue.onRestored(saved, restoreCallback);
            persistenceHandler.sendEmptyMessage(2);
        }

        // Timing
        PlayerServiceFadeTarget faderCallback = new PlayerServiceFadeTarget(this);
        VolumeFader fader = new VolumeFader();
        // The fader starts at volume 20 on the main looper; startPlayback sets it back to 20
        // before each load.
        fader.volume = 20;
        fader.fadeRunnable = new FadeRunnable(fader);
        fader.service = faderCallback;
        fader.handler = new Handler(Looper.getMainLooper());
        playbackScheduler = fader;

        // Cache manager
        songInfoCache = new LruCache<>(100);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(headsetReceiver, filter);

        // The wifi (WIFI_MODE_FULL) and partial wake locks, not reference counted, are made by
        // StayAwakeManager itself.
        stayAwakeManager = new StayAwakeManager(this);

        // Preloader
        songPreloader = new SongPresenter(playQueue);

        // The session gets metadata for currentSong, which is still null here.
        broadcastAction("vng.zing.mp3.action.SONG_CHANGED");
    }

    /**
     * Tears down in order: stops an active player and reports it, releases the underlying player
     * after removing its listener, clears the queue and stops its thread, drops handler messages,
     * kills the client list, cancels the info request, unregisters the receiver and releases the
     * session at STATE_NONE.
     */
    @Override
    public final void onDestroy() {
        if (isMediaPlayerActive()) {
            stopPlayback(true);
            broadcastAction("vng.zing.mp3.action.STATE_CHANGED");
        }

        ZPlayerImpl player = mediaPlayer;
        if (player != null) {
            try {
                player.stop();
                player.sessionIdReported = false;
                ZPlayerImpl player1 = mediaPlayer;
                if (player1 != null) {
                    player1.released = true;
                    player1.updateBufferPolling(false);
                    PlayerListener stateListener = player1.playerListener;
                    ExoVideoPlayer zMediaPlayer = player1.mediaPlayer;
                    zMediaPlayer.removeListener(stateListener);
                    zMediaPlayer.release();
                }
            } catch (Exception ignore) {
            }
            mediaPlayer = null;
        }

        playerState = 0;
        requestedState = 0;

        PlaylistManager queue = playQueue;
        queue.clear();
        PlaylistPersistence playlistPersistence = queue.persistence;
        playlistPersistence.loadCallback = null;
        playlistPersistence.handler.removeCallbacksAndMessages(null);
        playlistPersistence.saveThread.quit();

        // The handlers are set to null after clearing; code that posts to mainHandler checks for
        // null.
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler = null;
        delayHandler.removeCallbacksAndMessages(null);
        delayHandler = null;

        callbacks.kill();

        if (songInfoSubscription != null && !songInfoSubscription.isDisposed()) {
            songInfoSubscription.dispose();
        }

        unregisterReceiver(headsetReceiver);

        MediaSessionManager sessionManager = mediaSessionHolder;
        MediaSessionCompat session = sessionManager.session;
        if (session != null) {
            session.setMetadata(null);
            PlaybackStateCompat.Builder stateBuilder = sessionManager.stateBuilder;
            stateBuilder.setState(PlaybackStateCompat.STATE_NONE, 0L, 1.0F, SystemClock.elapsedRealtime());
            stateBuilder.build();
            sessionManager.session.setPlaybackState(sessionManager.stateBuilder.build());
            sessionManager.session.setActive(false);
            sessionManager.session.release();
            sessionManager.session = null;
            sessionManager.stateBuilder = null;
            sessionManager.metadataBuilder = null;
        }

        // Release other resources
        stayAwakeManager.release();

        broadcastAction("vng.zing.mp3.action.SONG_CHANGED");

        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // On Android O and later the service is not restarted after being killed; on earlier
        // versions it is.
        return ConnectivityHelper.isAtLeastOreo() ? START_NOT_STICKY : START_STICKY;
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        // With the "stop_on_task_removed" setting on, removing the app's task stops playback that
        // is active or loading.
        if (this.config.stopOnTaskRemoved && isPlaybackActive()) {
            stopPlayback(true);
        }
    }

    /**
     * True with a player in any state other than error (-1), idle (0) and loading (1): prepared,
     * playing, completed, paused or stopped.
     */
    public final boolean isMediaPlayerActive() {
        return mediaPlayer != null && playerState != -1 &&
                playerState != 0 &&
                playerState != 1;
    }

    /**
     * Asks the underlying player; an IllegalStateException counts as not playing.
     */
    public final boolean isPlayingNow() {
        if (mediaPlayer != null && isMediaPlayerActive()) {
            try {
                return mediaPlayer.mediaPlayer.isPlaying();
            } catch (IllegalStateException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * True while play is requested and the song is loading, prepared or playing, so it holds
     * before any sound starts.
     */
    public final boolean isPlaybackActive() {
        return requestedState == 3 &&
                (playerState == 3 ||
                        playerState == 1 ||
                        playerState == 2);
    }

    public final boolean isShuffleOn() {
        switch (playMode) {
            case 1:
                return true;

            case 2:
                return false;

            default:
                return config.shuffle;
        }
    }

    /**
     * Reports are allowed while active, paused or just completed.
     */
    public final boolean canReportStats() {
        return isPlaybackActive() || playerState == 5 || playerState == 4;
    }

    /**
     * Picks the stream URL: albumArt at 320 for a K320 setting with a non-empty albumArt, else
     * sourceUrl at 128 (a K64 setting included). It is set only when the song is available or the
     * device is offline; otherwise streamingPath keeps the null startPlayback gave it and the info
     * gets fetched.
     */
    public final void makeStreamingPath(ZingSongInfo songInfo) {
        logThread("makestramingpath");
        Logger2.tag("VIP").debug("makeStreamingPath : %s", config.quality.toString());
        if (config.quality == MusicQuality.K320 && !TextUtils.isEmpty(songInfo.albumArt)) {
            Logger2.tag("VIP").debug("makeStreamingPath : SET 320 Kbps");
            if (songInfo.available || !networkConnected) {
                streamingPath = songInfo.albumArt;
                streamingQuality = MusicQuality.K320.getValue();
            }
        } else {
            Logger2.tag("VIP").debug("makeStreamingPath : SET 128 Kbps");
            if (songInfo.available || !networkConnected) {
                streamingPath = songInfo.sourceUrl;
                streamingQuality = MusicQuality.K128.getValue();
            }
        }
    }

    /**
     * Decides what follows a failed song. Repeat one stops and reports completion, and a repeat
     * value other than 0, 1 or 2 does nothing. With post true (the offline path) it tries the
     * recommended songs, else stops on the first song and sets lastNetworkLossTime so reconnecting
     * within 20000 ms resumes. With post false it skips to the next song unless the history shows
     * a run of failures.
     */
    public final void handleEndOfQueue(boolean post) {
        int repeatMode = config.repeatMode;
        boolean goToQueueEnd = true;
        if (repeatMode != 0) {
            if (repeatMode == 1) {
                stopPlayback(false);
                notifyCallbacks((byte) 4);
                releaseStayAwake();
                return;
            }
            if (repeatMode != 2) {
                return;
            }
        }

        // currentSong is null after this block, so this path ends only at the recommended songs or
        // at the first song.
        if (post) {
            previousSong = currentSong;
            playQueue.prefetchFrom(config.quality.getValue());
            currentSong = null;

            // Repeat mode
            if (config.repeatMode == 2) {
                playQueue.selectFirst();
                if ((currentSong = playQueue.getCurrentSong()) != null) {
                    SongCacheManager.getCacheKey(currentSong, config.quality.getValue());
                }

                playQueue.prefetchFrom(config.quality.getValue());
                currentSong = null;
            }

            if (currentSong == null && !appendRecommendedSongs()) {
                playQueue.selectFirst();
                currentSong = playQueue.getCurrentSong();

                stopPlayback(false);
                releaseStayAwake();
                if (currentSong != previousSong) {
                    notifyCallbacks((byte) 5);
                    broadcastAction("vng.zing.mp3.action.SONG_CHANGED");
                }
                notifyCallbacks((byte) 4);
                lastNetworkLossTime = System.currentTimeMillis();
                // The first song is loaded without a play request, so it stays ready but silent.
                startPlayback(false);
                if (config.repeatMode == 0) {
                    notifyCallbacks((byte) 17);
                }
            }
            return;
        }

        // Stop when every song has failed, or when the last 20 failures were
        // consecutive songs within 20 seconds.
        PlaylistManager queue = playQueue;
        boolean stopped;
        synchronized (queue) {
            int size = queue.history.size();
            if (size < queue.songs.size()) {
                stopped = false;
                if (size >= 20) {
                    ArrayList<PlaylistManager.HistoryEntry> history = queue.history;
                    int lastIndex = size - 1;
                    int firstIndex = size - 20;
                    // Example: current index 25 and the last 20 history entries are indices 6 to
                    // 25 within 15000 ms, so playback stops; a gap in the indices or a span over
                    // 20000 ms lets it go on. Expected indices below 0 wrap by the queue size.
                    if (history.get(lastIndex).timestamp - queue.history.get(firstIndex).timestamp <= 20000L) {
                        int i = lastIndex;
                        while (true) {
                            if (i < firstIndex) {
                                queue.history.clear();
                                stopped = true;
                                break;
                            }
                            int expectedIndex = queue.currentIndex - (lastIndex - i);
                            if (expectedIndex < 0) {
                                expectedIndex += queue.size();
                            }
                            if (queue.history.get(i).index != expectedIndex) {
                                break;
                            }
                            i--;
                        }
                    }
                }
            } else {
                queue.history.clear();
                stopped = true;
            }
        }

        // After a stop the next song (or the first) is loaded without playing; the too-many-errors
        // toast appears only for queues of more than one song, and event 17 only when the queue
        // ended with repeat off.
        if (stopped) {
            if (playQueue.size() > 1) {
                Handler handler = mainHandler;
                if (handler != null) {
                    handler.post(new TooManyErrorsToast(this));
                }
            }
            previousSong = currentSong;
            ZingSong song = playQueue.peekNext();
            currentSong = song;
            if (song != null || config.repeatMode != 0) {
                goToQueueEnd = false;
            }
            if (song == null) {
                playQueue.selectFirst();
                currentSong = playQueue.getCurrentSong();
            } else {
                playQueue.next();
            }
            stopPlayback(false);
            releaseStayAwake();
            if (previousSong != currentSong) {
                notifyCallbacks((byte) 5);
                broadcastAction("vng.zing.mp3.action.SONG_CHANGED");
            }
            notifyCallbacks((byte) 4);
            startPlayback(false);
            if (goToQueueEnd) {
                notifyCallbacks((byte) 17);
            }
            return;
        }

        // Not a failure run: move to the next song, wrapping only with repeat all; with repeat off
        // at the end the first song is loaded silently and the playlist-end event sent.
        previousSong = currentSong;
        ZingSong song = playQueue.peekNext();
        currentSong = song;
        boolean endOfPlaylist = song == null && config.repeatMode == 0;

        if (song == null && config.repeatMode == 2) {
            playQueue.selectFirst();
            currentSong = playQueue.getCurrentSong();
        } else {
            playQueue.next();
        }

        if (currentSong != null) {
            startPlayback(true);
        } else {
            playQueue.selectFirst();
            currentSong = playQueue.getCurrentSong();

            stopPlayback(false);
            releaseStayAwake();
            if (currentSong != previousSong) {
                notifyCallbacks((byte) 5);
                broadcastAction("vng.zing.mp3.action.SONG_CHANGED");
            }
            notifyCallbacks((byte) 4);
            startPlayback(false);
            if (endOfPlaylist) {
                notifyCallbacks((byte) 17);
            }
        }
    }

    /**
     * Only the state-changed and song-changed actions do anything here: the session shows playing
     * only when playerState is 3 and paused in every other state, loading included; other actions
     * have no effect.
     */
    public final void broadcastAction(String action) {
        if ("vng.zing.mp3.action.STATE_CHANGED".equals(action)) {
            int state = PlaybackStateCompat.STATE_PAUSED;
            if (playerState == 3) {
                state = PlaybackStateCompat.STATE_PLAYING;
            }
            mediaSessionHolder.updateState(state);
        } else if ("vng.zing.mp3.action.SONG_CHANGED".equals(action)) {
            mediaSessionHolder.updateMetadata(currentSong);
        }
    }

    /**
     * Pauses the player only when it is actually playing, but sets requestedState to 5 in every
     * case, so a song still loading stays silent when onReady runs.
     */
    public final void pausePlayer() {
        if (playerState == 3) {
            ZPlayerImpl player = mediaPlayer;
            if (player != null) {
                player.mediaPlayer.pause();
                player.updateBufferPolling(false);
                PlaybackListener observer = player.playbackListener;
                if (observer != null) {
                    observer.onPause2();
                }
            }
            playerState = 5;
        }
        requestedState = 5;
        notifyCallbacks((byte) 2);
        broadcastAction("vng.zing.mp3.action.STATE_CHANGED");

        releaseStayAwake();
    }

    /**
     * Main entry for playing currentSong, or the queue's current song; with request false it only
     * loads the song without asking for play. A paused player resumes in place with a fade-in from
     * volume 0 in 35 ms steps, a pause fade-out still running is reversed, and anything else
     * reloads the song.
     */
    public final void startPlayback(boolean request) {
        logThread("PlayAuydio");

        beatMode = false;

        if (request) {
            requestedState = 3;
        }

        if (currentSong == null) {
            if (!playQueue.hasSongs()) {
                broadcastAction("vng.zing.mp3.action.STATE_CHANGED");
                broadcastAction("vng.zing.mp3.action.SONG_CHANGED");
                notifyQueueChanged();
                return;
            }

            previousSong = currentSong;
            currentSong = playQueue.getCurrentSong();
        }

        try {
            stayAwakeManager.acquireLocks(currentSong);
            int state = playerState;
            if (state == 5) {
                if (requestedState != 3) return;

                if (!audioFocusController.requestFocus()) return;

                playerState = 3;

                mediaPlayer.play();
                playStartTime = System.currentTimeMillis();

                if (config.soundFading) {
                    // fade the volume in from silence
                    VolumeFader fader = playbackScheduler;
                    fader.delayMs = 35;
                    fader.handler.removeCallbacks(fader.fadeRunnable);
                    fader.callback = null;
                    fader.volume = 0;
                    fader.fadingOut = false;
                    fader.handler.post(fader.fadeRunnable);
                } else {
                    mediaPlayer.mediaPlayer.setVolume(1.0F);
                }

                notifyCallbacks((byte) 3);
                broadcastAction("vng.zing.mp3.action.STATE_CHANGED");
            } else {
                if (state == 3 && (requestedState == 5 || requestedState == 3)) {
                    requestedState = 3;
                    if (audioFocusController.requestFocus()) {

                        playbackScheduler.fadeIn();

                        notifyCallbacks((byte) 3);
                        broadcastAction("vng.zing.mp3.action.STATE_CHANGED");
                    }
                    return;
                }

                audioFocusController.requestFocus();

                bufferPercent = 0;
                // streamingPath is cleared so makeStreamingPath decides afresh for this song, and
                // the fader goes back to volume 20.
                streamingPath = null;

                playbackScheduler.volume = 20;

                boolean isEligible = SongPolicy.canStream(currentSong);
                if (isEligible) {
                    ZingSong song = currentSong;
                    if (song instanceof ZingSongInfo) {
                        makeStreamingPath((ZingSongInfo) song);
                    } else {
                        SongCacheManager.getCacheKey(currentSong, config.quality.getValue());
                    }
                }
                // Similar songs are refreshed on each load, before the player is set up.
                preloadSimilarSongs();

                handleSongPathThenPlay(isEligible);
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.toString();
            // Setup exceptions go to onError with -1, -1.
            PlayerService.this.onError(mediaPlayer, -1, -1);
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Posted by preloadWhenNearEnd to re-check once the position should have passed the preload
     * start.
     */
    final class ProgressRunnable implements Runnable {

        @Override
        public final void run() {
            preloadWhenNearEnd(getCurrentPosition2());
        }

    }

    /**
     * Handles connectivity, headset and becoming-noisy broadcasts. Unplugging and becoming-noisy
     * pause only with "headset_pause_on_unplug" (config.pauseOnUnplug) on.
     */
    final class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;
            switch (action) {
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    boolean connected = NetworkUtils3.isConnected(getApplicationContext());
                    // Only real changes count; a network return within 20000 ms of an offline stop
                    // restarts playback.
                    if (networkConnected != connected) {
                        networkConnected = connected;
                        // Song error but not played automatically because of network loss
                        if (connected && lastNetworkLossTime > 0L
                                && System.currentTimeMillis() - lastNetworkLossTime < 20000L) {
                            lastNetworkLossTime = 0L;
                            startPlayback(true);
                        }
                    }
                    break;

                case Intent.ACTION_HEADSET_PLUG:
                    // The sticky headset broadcast delivered at registration is ignored; a "state"
                    // extra of 0 means unplugged, and a missing extra reads as 4, so nothing
                    // happens.
                    if (isInitialStickyBroadcast()) return;
                    if (intent.getExtras() != null && intent.getExtras()
                            .getInt("state", 4) == 0) {
                        if (config.pauseOnUnplug && isPlaybackActive()) {
                            pausePlayer();
                        }
                    }
                    break;

                case AudioManager.ACTION_AUDIO_BECOMING_NOISY:
                    if (config.pauseOnUnplug && isPlaybackActive()) {
                        pausePlayer();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Binder exposing the player to clients as com.quadeno.mp3.player.PlayerController.
     */
    final class PlayerBinder extends PlayerController.Stub {

        /**
         * attachInterface ties this binder to the descriptor, so callers in the same process get
         * this object back from queryLocalInterface.
         */
        PlayerBinder() {
            attachInterface(this, "com.quadeno.mp3.player.PlayerController");
        }

        @Override
        public final void previous() throws RemoteException {
            // isNext false means no rewind, so this goes to the previous song.
            rewindOrPrevious(false);
        }

        /**
         * The first queue song, or null for an empty queue.
         */
        public final ZingSong getFirstSong() {
            ZingSong song = null;
            if (playQueue.hasSongs()) {
                synchronized (playQueue) {
                    if (playQueue.isValidIndex(0)) {
                        song = playQueue.songs.get(0);
                    }
                }
            }
            return song;
        }

        /**
         * Appends list; events go out only with notifyChanged, and with append and no current song
         * the queue's current song starts.
         */
        @Override
        public final void setPlaylist(ArrayList list, boolean resetPlaying, boolean notifyChanged, boolean append)
                throws RemoteException {

            playQueue.addSongs(list);
            if (notifyChanged) {
                notifyQueueChanged();
                broadcastAction("vng.zing.mp3.action.SONG_CHANGED");
                if (append && currentSong == null) {
                    currentSong = playQueue.getCurrentSong();
                    startPlayback(true);
                }
            }
        }

        /**
         * Returns playQueue.songs.subList(first, last): first inclusive, last exclusive, a view
         * over the queue's list.
         */
        @Override
        public final List<ZingSong> getSongRange(int first, int last) {
            synchronized (playQueue) {
                return playQueue.songs.subList(first, last);
            }
        }

        @Override
        public final void seekTo(int position) {
            seekToPosition(position, true);
        }

        /**
         * Starting a new list turns repeat off; with fading on and sound playing the list starts
         * through PlaySongListAction after the fade-out.
         */
        @Override
        public final void insertSongs(ArrayList songList, int playmode, int playIndex) {
            if (config.repeatMode != 0) {
                setRepeatMode2(0);
            }
            if (config.soundFading && isPlayingNow()) {
                playbackScheduler.fadeOut(new PlaySongListAction(PlayerService.this, playmode, songList, playIndex));
            } else {
                PlayerService.this.playSongList(songList, playmode, playIndex);
            }
        }

        /**
         * Restarts the current song: saves its position in pendingPosition, marks both states
         * stopped and runs action 7 after the fade-out.
         */
        public final void reload() {
            pendingPosition = getCurrentPosition();
            requestedState = 6;
            playerState = 6;
            playbackScheduler.fadeOut(new QueuedAction(7, PlayerService.this));
        }

        public final boolean hasBeatError() {
            return beatError;
        }

        /**
         * Saves "SHUFFLE" and reorders only when the effective state changes; example: with play
         * mode 1 forcing shuffle, setShuffle(false) is saved but shuffle stays on.
         */
        @Override
        public final void setShuffle(boolean shuffle) {
            if (config.shuffle != shuffle) {
                boolean oldShuffle = isShuffleOn();
                config.shuffle = shuffle;
                settings.store.putBoolean("SHUFFLE", shuffle);
                if (oldShuffle != isShuffleOn()) {
                    updateShuffle(true);
                }
            }
        }

        public final boolean requestAudioFocus() {
            return audioFocusController.requestFocus();
        }

        @Override
        public final int getCurrentIndex() {
            return playQueue.getCurrentIndex();
        }

        @Override
        public final boolean isShuffleEnabled() {
            return isShuffleOn();
        }

        /**
         * Empties the queue: reports the listen first, clears currentSong, stops with a pause
         * event, saves, and resets similar-song state, repeat and play modes; queue events go out
         * only when clear reports a change.
         */
        @Override
        public final void clearQueue() {
            reportListen();
            previousSong = currentSong;
            currentSong = null;
            stopPlayback(true);
            PlaylistManager queue = playQueue;
            boolean isPlaylistChanged;
            synchronized (queue) {
                isPlaylistChanged = queue.clear();
                queue.persistence.scheduleSave();
            }
            if (isPlaylistChanged) {
                notifyQueueChanged();
                broadcastAction("vng.zing.mp3.action.SONG_CHANGED");
            }
            releaseStayAwake();

            SongPresenter preloader = songPreloader;
            preloader.similarSource = null;
            preloader.pendingSource = null;
            preloader.lastPlayedSong = null;
            preloader.similarSongs = null;
            preloader.pendingSimilarSongs = null;

            if (config.repeatMode != 0) {
                setRepeatMode2(0);
            }
            PlayerService.this.setPlayMode(0);
        }

        public final boolean hasAudioFocus() {
            return audioFocusController != null
                    && audioFocusController.hasAudioFocus();
        }

        @Override
        public final ZingSong getCurrentSong() {
            return playQueue.getCurrentSong();
        }

        /**
         * Inserts a song right after the current one. Without shuffle, history indices at or after
         * the insert point move up by one. With shuffle, order entries above the current entry's
         * value also move up, and a new entry one above that value goes right after the current
         * position. An empty queue gets the song at index 0, a queue-changed event and playback.
         */
        public final void insertNext(ZingSong nextSong) {
            PlaylistManager queue = playQueue;
            boolean isEmpty;
            synchronized (queue) {
                isEmpty = queue.songs.isEmpty();
                if (queue.shuffleEnabled) {
                    if (isEmpty) {
                        queue.songs.add(nextSong);
                        (queue.shuffleOrder = new ArrayList<>()).add(0);
                        queue.currentIndex = 0;
                    } else {
                        int insertAt = queue.currentIndex + 1;
                        queue.songs.add(insertAt, nextSong);
                        // shift every order entry after the current one
                        for (int i = 0; i < queue.shuffleOrder.size(); i++) {
                            if (queue.shuffleOrder.get(i) > queue.shuffleOrder.get(queue.currentIndex)) {
                                ArrayList<Integer> order = queue.shuffleOrder;
                                order.set(i, order.get(i) + 1);
                            }
                        }
                        for (PlaylistManager.HistoryEntry entry : queue.history) {
                            if (entry.index >= insertAt) {
                                entry.index++;
                            }
                        }
                        ArrayList<Integer> order = queue.shuffleOrder;
                        int current = queue.currentIndex;
                        order.add(current + 1, order.get(current) + 1);
                    }
                } else if (isEmpty) {
                    queue.songs.add(nextSong);
                    queue.currentIndex = 0;
                    queue.history.clear();
                } else {
                    int insertAt = queue.currentIndex + 1;
                    queue.songs.add(insertAt, nextSong);
                    for (PlaylistManager.HistoryEntry entry : queue.history) {
                        if (entry.index >= insertAt) {
                            entry.index++;
                        }
                    }
                }
                queue.persistence.scheduleSave();
            }
            if (isEmpty) {
                notifyQueueChanged();
                currentSong = playQueue.getCurrentSong();
                startPlayback(true);
            }
        }

        /**
         * Buffered percent while the player is active, else 0.
         */
        public final int getBufferPercent() {
            if (isMediaPlayerActive()) {
                int percent = bufferPercent;
                if (percent > 0) {
                    return percent;
                }
            }
            return 0;
        }

        /**
         * Removes every queued song with songId through removeSongAt, holding queueLock for the
         * whole loop; after each removal the same index is checked again and the bound shrinks by
         * one.
         */
        public final void removeSongById(String songId) {
            int size = playQueue.size();
            if (size == 0) return;
            List<ZingSong> songList = playQueue.getSongs();
            synchronized (queueLock) {
                for (int i = 0; i < size; i++) {
                    if (songList.get(i).getId().equals(songId)) {
                        removeSongAt(i);
                        i--;
                        size--;
                    }
                }
            }
        }

        /**
         * Plays the queue song at index, reporting the listen before the index moves; invalid
         * indices are ignored.
         */
        @Override
        public final void seek(int index) {
            logThread("playposstion");
            ZingSong song;
            synchronized (playQueue) {
                if (playQueue.isValidIndex(index)) {
                    song = playQueue.songs.get(index);
                } else {
                    song = null;
                }
            }
            if (song != null) {
                reportListen();
                playQueue.setCurrentIndex(index);
                previousSong = currentSong;
                currentSong = song;
                stopPlayback(false);
                startPlayback(true);
            }
        }

        @Override
        public final ZingSong getNextSong() {
            return playQueue.peekNext();
        }

        public final boolean isActive() {
            return isPlaybackActive();
        }

        public final void clearBeatError() {
            beatError = false;
        }

        @Override
        public final void registerCallback(PlayerEventCallback cb) {
            // Unregistering first keeps a client from being registered twice.
            if (cb != null) {
                callbacks.unregister(cb);
                callbacks.register(cb);
            }
        }

        /**
         * Cycles repeat off (0) to all (2) to one (1) and back to off, fetching similar songs on
         * the return to off; unlike setRepeatMode2 it saves and notifies on every call.
         */
        @Override
        public final int cycleRepeatMode() {
            int repeatMode = config.repeatMode;
            if (repeatMode == 0) {
                config.repeatMode = 2;
            } else if (repeatMode == 2) {
                config.repeatMode = 1;
            } else {
                config.repeatMode = 0;
                preloadSimilarSongs();
            }

            broadcastAction("vng.zing.mp3.action.REPEAT_MODE_CHANGED");
            settings.store.putInt(config.repeatMode, "repeat_mode");
            notifyCallbacks((byte) 16);

            return config.repeatMode;
        }

        /**
         * Moves the current index without starting playback. Integer.MIN_VALUE asks for a random
         * index: offline, one of the songs with isOffline set (none leaves the request ignored);
         * online, any index. The move happens only for a valid index that differs from the current
         * one.
         */
        @Override
        public final void setCurrentIndex(int index) {
            if (index == Integer.MIN_VALUE) {
                if (!NetworkUtils3.isConnected(getApplicationContext())) {
                    List<ZingSong> songList = playQueue.getSongs();
                    ArrayList<Integer> existedIndies = new ArrayList<>();
                    for (int i = 0; i < songList.size(); i++) {
                        if (!songList.get(i).isOffline) {
                            SongCacheManager.getCacheKey(songList.get(i), config.quality.getValue());
                        } else {
                            existedIndies.add(i);
                        }
                    }
                    if (existedIndies.size() > 0) {
                        index = existedIndies.get(new Random().nextInt(existedIndies.size()));
                    }
                } else if (playQueue.size() > 0) {
                    index = new Random().nextInt(playQueue.size());
                }
            }

            if (index >= 0 && index < playQueue.size() && index != playQueue.getCurrentIndex()) {
                playQueue.setCurrentIndex(index);
                currentSong = playQueue.getCurrentSong();
                notifyCallbacks((byte) 5);
                broadcastAction("vng.zing.mp3.action.SONG_CHANGED");
            }
        }

        @Override
        public final void setPlayMode(int mode) throws RemoteException {
            PlayerService.this.setPlayMode(mode);
        }

        @Override
        public final int getPlaylistSize() {
            return playQueue.size();
        }

        /**
         * Qualities the current info offers: 128 when available, plus 320 when albumArt is also
         * set; null when the current song is not a ZingSongInfo.
         */
        public final int[] getAvailableQualities() {
            int[] list = null;
            if (currentSong instanceof ZingSongInfo) {
                ZingSongInfo info = (ZingSongInfo) currentSong;
                ArrayList<Integer> qualities = new ArrayList<>();
                if (info.available) {
                    qualities.add(MusicQuality.K128.getValue());
                }
                if (!TextUtils.isEmpty(info.albumArt) && info.available) {
                    qualities.add(MusicQuality.K320.getValue());
                }
                list = new int[qualities.size()];
                int index = 0;
                for (Integer quality : qualities) {
                    list[index++] = quality;
                }
            }
            return list;
        }

        @Override
        public final int getAudioSessionId() {
            return audioSessionId;
        }

        @Override
        public final int getCurrentPosition() {
            return getCurrentPosition2();
        }

        @Override
        public final long getDuration() {
            return getDuration2();
        }

        @Override
        public final int getRepeatMode() {
            return config.repeatMode;
        }

        public final boolean isPlaying() {
            return isPlayingNow();
        }

        @Override
        public final boolean isPaused() {
            return hasSongs();
        }

        @Override
        public final boolean isLooping() {
            return isPlaying();
        }

        public final boolean hasSongs() {
            return playQueue.hasSongs();
        }

        @Override
        public final void restart() {
            rewindOrPrevious(true);
        }

        @Override
        public final ArrayList<ZingSong> getPlaylist() {
            return playQueue.getSongs();
        }

        /**
         * Adds a song; when PlaylistManager.addSong returns true, clients are told and the current
         * song is started.
         */
        @Override
        public final void addSong(ZingSong song) {
            if (playQueue.addSong(song)) {
                notifyQueueChanged();
                currentSong = playQueue.getCurrentSong();
                startPlayback(true);
            }
        }

        /**
         * Skips forward with play requested; with fading on and sound playing, action 6 runs after
         * the fade-out.
         */
        @Override
        public final void next() {
            requestedState = 3;
            if (config.soundFading && isPlayingNow()) {
                playbackScheduler.fadeOut(new QueuedAction(6, PlayerService.this));
            } else {
                playNext();
            }
        }

        /**
         * With fading on and sound playing, the song starts through DeferredCall after the
         * fade-out.
         */
        public final void playSong(ZingSong song) {
            if (config.soundFading && isPlayingNow()) {
                playbackScheduler.fadeOut(new DeferredCall(PlayerService.this, 4, song));
            } else {
                PlayerService.this.playSong(song);
            }
        }

        /**
         * Stores the flipped effective shuffle state in config.shuffle and resets play mode to 0
         * so that setting rules; example: play mode 1 with config.shuffle false shows shuffle on,
         * so the toggle leaves it off. The queue is reordered and the next preload re-checked.
         */
        public final boolean toggleShuffle() {
            if (isShuffleOn()) {
                config.shuffle = false;
            } else {
                config.shuffle = true;
            }
            playMode = 0;
            settings.store.putBoolean("SHUFFLE", config.shuffle);

            updateShuffle(true);
            return isShuffleOn();
        }

        @Override
        public final void pause() {
            requestPause(PlayerService.this);
        }

        @Override
        public final void play() {
            startPlayback(true);
        }

        @Override
        public final void enqueue(ArrayList songs) {
            // addSongs answers whether the queue was empty before; any songs added change the queue.
            if (playQueue.addSongs(songs) || !MediaUtils.isEmptyCollection(songs)) {
                notifyQueueChanged();
                broadcastAction("vng.zing.mp3.action.SONG_CHANGED");
            }
        }

        public final void setRepeatMode(int repeatMode) {
            setRepeatMode2(repeatMode);
        }

        public final void stop() {
            // With fading, requestedState 6 is set before the fade-out so nothing restarts the
            // sound, and TaskDispatcher 7 runs after it; otherwise the stop is immediate with a
            // pause event.
            if (config.soundFading && isPlayingNow()) {
                requestedState = 6;
                playbackScheduler.fadeOut(new TaskDispatcher(7, PlayerService.this));
            } else {
                stopPlayback(true);
            }
        }

        /**
         * Switches quality and reloads the current song; in beat mode even the same value reloads.
         * The position goes to pendingPosition, both states become 6, PlayerAction 1 runs after
         * the fade-out, and the preload check is redone since cache keys depend on quality.
         */
        public final void changeQuality(int quality) {
            if (quality != config.quality.getValue() || beatMode) {
                config.quality = MusicQuality.fromValue(quality);
                pendingPosition = getCurrentPosition2();
                requestedState = 6;
                playerState = 6;
                playbackScheduler.fadeOut(new PlayerAction(PlayerService.this, 1));
                checkPreloadedNext();
            }
        }

        /**
         * The quality actually streaming, which can differ from config.quality; example: a K320
         * setting on a song without albumArt streams at 128.
         */
        @Override
        public final int getQuality() {
            return streamingQuality;
        }

        @Override
        public final void unregisterCallback(PlayerEventCallback cb) {
            if (null != cb) {
                callbacks.unregister(cb);
            }
        }

        /**
         * Changes only the quality of later loads; the current stream goes on and the next-song
         * preload is re-checked.
         */
        public final void setQuality(int quality) {
            if (quality != config.quality.getValue()) {
                config.quality = MusicQuality.fromValue(quality);
                checkPreloadedNext();
            }
        }
    }

    /** Fetched song infos keep the source, position, lyrics URL and album title of the queued songs with the same id. */
    static void copyLocalFields(List<ZingSong> songs, Object fetchedList) {
        // Cast the incoming ZingList
        ZingList zingList = (ZingList) fetchedList;
        // Copy the song list so matched entries can be removed
        List<ZingSong> remainingItems = new ArrayList<>(songs);

        // Each fetched info takes the fields of the first remaining queued song with the same id,
        // which is then removed, so repeated ids pair one to one; example: queued [A, A, B] and
        // fetched [A, A] give each fetched A its own queued A. The break right after the removal
        // stops the inner loop before it goes on over the changed list.
        for (ZingSongInfo info : (ArrayList<ZingSongInfo>) zingList.getItemList()) {
            for (ZingSong nextItem : remainingItems) {
                if (nextItem.getId().equals(info.getId())) {

                    info.copyFrom(nextItem);

                    // Entry consumed, remove from remaining list
                    remainingItems.remove(nextItem);
                    break; // move to next info
                }
            }
        }
    }
}
