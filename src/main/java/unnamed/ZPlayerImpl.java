/*
 * Wraps an ExoVideoPlayer for audio (one-argument constructor) or video (constructor with type)
 * and turns its callbacks into calls on the separate listener fields. Each constructor makes sure
 * the shared cache for its type exists, builds the player from a config and registers
 * playerListener. setDataSource loads a URI paused; startPlayback then prepares it and sets
 * pendingStart, so the next ready state fires readyListener once. bufferPoller runs on the main
 * thread every second, reporting changes in buffered percentage until it reaches 100 or stalls;
 * updateBufferPolling starts and stops it for play, stop, startPlayback and state changes.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.quadeno.android.exoplayer2.Player;
import com.quadeno.mp3.data.model.ServerConfig;
import com.quadeno.zalo.zmediaplayer.ExoVideoPlayer;

import java.io.IOException;

import com.quadeno.zalo.zmediaplayer.model.CacheConfig;

import vng.zing.mp3.ServerConfigHelper;

public final class ZPlayerImpl {
    /**
     * Main-thread handler, created lazily by the first start call to updateBufferPolling.
     */
    public Handler handler;
    public final ExoVideoPlayer mediaPlayer;
    /**
     * buffering is set on STATE_BUFFERING and cleared only by bufferPoller when it stops polling
     * while buffering.
     */
    public boolean buffering, stopped = false;
    public boolean pendingStart; // set by startPlayback(), cleared once the player reports ready
    public PlayerBufferingListener bufferingListener;
    public PlayerInfoListener infoListener;
    public boolean durationSet;
    // Buffer tracking
    public int bufferedPosition = 0;
    /**
     * Last percentage seen by bufferPoller; once it reaches 100, polling is not started again
     * until stop resets it to 0.
     */
    public int lastBufferedPercent = 0;
    // Listeners
    public PlaybackListener playbackListener;
    public ReadyListener readyListener;
    public CompletionListener completionListener;
    public ErrorListener errorListener;
    public LoadingListener loadingListener;
    public VideoListener videoListener;
    // Set by PlayerService: released once it has let go of this player; the session id it took.
    public boolean released, sessionIdReported;
    public int audioSessionId;
    public PlayerSeekListener seekListener;
    // Polls the buffered percentage while buffering
    public final Runnable bufferPoller = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null) return;
            int percent = mediaPlayer.getBufferedPercentage();
            if (lastBufferedPercent != percent) {
                lastBufferedPercent = percent;
                if (bufferingListener != null) {
                    bufferingListener.onBufferingUpdate(ZPlayerImpl.this, percent);
                }
                stallCount = 0;
            } else {
                stallCount++;
            }

            // With STALL_THRESHOLD 30 and a one-second delay, polling gives up after 31 polls in a
            // row without change, about 31 seconds, unless the player is playing.
            if (buffering && lastBufferedPercent < 100 && (stallCount <= STALL_THRESHOLD || mediaPlayer.isPlaying())) {
                // Keep polling if buffering and not yet 100% (and not stalled too long)
                handler.postDelayed(this, 1000);
            } else if (buffering) {
                buffering = false;
            }
        }
    };
    public ZPlayerImpl(Context context) {
        Logger2.tag("ZPLAYER").debug("init ZPlayerImpl Audio");
        bufferedPosition = 0;
        lastBufferedPercent = 0;
        stallCount = 0;
        // Audio settings come from the shared ConfigHolder config; the type 1 cache is created
        // while holding the PlayerFactory class lock, serializing it with other callers of that
        // lock.
        PlayerConfig config = ConfigHolder.getInstance().getConfig();
        synchronized (PlayerFactory.class) {
            PlayerFactory.getOrCreateCache(context, 1, config.cacheConfig, null);
        }
        mediaPlayer = PlayerFactory.createPlayer(context, config);
        mediaPlayer.addListener(playerListener);
        stopped = false;
    }

    // Video constructor
    public ZPlayerImpl(Context context, int type) {
        Logger2.tag("ZPLAYER").debug("init ZPlayerImpl Video");
        bufferedPosition = 0;
        lastBufferedPercent = 0;
        stallCount = 0;

        ConfigHolder holder = ConfigHolder.getInstance();
        // The video config is built once and stored in the holder, so later video players reuse it
        // and do not reread server values.
        if (holder.videoConfig == null) {
            // No video config yet, build a default one
            ServerConfig config = ServerConfigHelper.getServerConfig();
            int contentLength = 52428800; // 50MB default
            int loadableTime = 60000;     // 60 seconds default

            if (config != null) {
                ServerConfig.ZplayerConfig.ZplayerVideo playerConfig = config.zplayer.video;
                // A positive mode becomes the cache byte limit and a positive bounds.maximum the
                // buffer time in ms; zero or negative values keep the 50 MB and 60 s defaults.
                if (playerConfig.mode > 0) {
                    contentLength = playerConfig.mode;
                }
                if (playerConfig.bounds.maximum > 0) {
                    loadableTime = playerConfig.bounds.maximum;
                }
            }

            // Use CacheConfig.defaultTtl for cache TTL, but MediaPaths.videoDir for directory
            long videoTtlMs = CacheConfig.defaultTtl;
            String videoCacheDir = MediaPaths.videoSaveDir;

            PlayerConfig.Builder builder = new PlayerConfig.Builder(2);
            builder.preferCache = false;
            builder.enableRetry = false; // No retry
            BufferProfile bufferProfile = new BufferProfile();
            bufferProfile.targetBufferBytes = 4 * 1024 * 1024;
            // Min and max buffer are both set to loadableTime, so the buffer target is fixed, e.g.
            // 60000 ms by default.
            bufferProfile.minBufferMs = loadableTime;
            bufferProfile.maxBufferMs = loadableTime;
            builder.bufferProfile = bufferProfile;
            CacheConfig cacheConfig = new CacheConfig();
            cacheConfig.enabled = true;
            cacheConfig.cacheDir = videoCacheDir;
            cacheConfig.maxCacheBytes = contentLength;
            cacheConfig.minSize = 10 * 1024 * 1024; // min cache 10MB for video
            cacheConfig.fixedSize = false; // max size, not a fixed size
            cacheConfig.ttlMillis = videoTtlMs; // use CacheConfig.defaultTtl for TTL
            builder.cacheConfig = cacheConfig;
            holder.videoConfig = new PlayerConfig(builder);
        }

        PlayerConfig config = holder.videoConfig;

        synchronized (PlayerFactory.class) {
            // Type 2 selects the video cache.
            PlayerFactory.getOrCreateCache(context, 2, config.cacheConfig, null);
        }

        mediaPlayer = PlayerFactory.createPlayer(context, config);
        mediaPlayer.addListener(playerListener);
        stopped = false;
    }

    public final void setDataSource(Context context, String path, String id) throws IOException {
        Uri videoUri = Uri.parse(path);
        mediaPlayer.loadUri(context, videoUri, null, id);
        mediaPlayer.setPlaying(false); // no auto-play
    }

    public final void play() {
        mediaPlayer.play();
        // Polling restarts after each play call unless the buffer already reached 100%.
        updateBufferPolling(true);
        if (playbackListener != null)
            playbackListener.onPlaybackResumed();
    }

    public final void stop() {
        try {
            mediaPlayer.stopPlayer();
            // Counters reset so the next start polls again even if the buffer had reached 100;
            // buffering itself is left as it is.
            lastBufferedPercent = 0;
            stallCount = 0;
            updateBufferPolling(false);
            if (playbackListener != null)
                playbackListener.onStop();
        } catch (Exception e) {
            // An exception from the player is printed and swallowed, and the steps after it,
            // including the listener call, are skipped.
            e.printStackTrace();
        }
    }

    public final int getPosition() {
        // The long position in ms is cast to int, so values past Integer.MAX_VALUE ms (about 24.8
        // days) wrap.
        return (int) mediaPlayer.getCurrentPosition();
    }

    public final void updateBufferPolling(boolean start) {
        if (start) {
            if (lastBufferedPercent < 100) {
                // Removing any pending poll first keeps one poll chain, so repeated start calls do
                // not speed up polling.
                if (handler == null)
                    handler = new Handler(Looper.getMainLooper());
                else
                    handler.removeCallbacks(bufferPoller);
                handler.postDelayed(bufferPoller, 1000);
            }
        } else {
            // A stop before any start finds no handler and does nothing.
            if (handler != null)
                handler.removeCallbacks(bufferPoller);
        }
    }

    public final void startPlayback() {
        // Set before prepareIfReady so a ready state reported during that call still counts.
        pendingStart = true;
        mediaPlayer.prepareIfReady();
        updateBufferPolling(true);
    }

    private static final int STALL_THRESHOLD = 30; // polls without buffer progress before giving up
    public int stallCount = 0;

    // Listener that forwards player events to our sub-listeners
    public final PlayerListener playerListener = new PlayerListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Fires on every ready callback while playWhenReady is true, not only the first.
            if (playWhenReady && playbackState == Player.STATE_READY) {
                if (playbackListener != null) {
                    playbackListener.onPlaybackStarted();
                }
            }

            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    buffering = true;
                    updateBufferPolling(true);
                    if (loadingListener != null) {
                        loadingListener.onLoadingChanged(true);
                    }
                    break;
                case Player.STATE_READY:
                    // Notify once after startPlayback() that the player is ready
                    if (pendingStart) {
                        pendingStart = false;
                        if (readyListener != null)
                            readyListener.onReady(ZPlayerImpl.this);
                        if (playbackListener != null)
                            playbackListener.onPlaybackResumed();
                    }
                    // Only send onPlaybackPaused if:
                    // 1. playWhenReady is false (we called pause)
                    // 2. AND player is actually not playing (isPlaying() returns false)
                    if (!playWhenReady && !mediaPlayer.isPlaying()) {
                        if (playbackListener != null) {
                            playbackListener.onPlaybackPaused();
                        }
                    }
                    break;
                case Player.STATE_ENDED:
                    if (completionListener != null) {
                        completionListener.onCompletion();
                    }
                    // Polling stops at the end of the media, but buffering is not reset here.
                    updateBufferPolling(false);
                    break;
            }
            // Clear buffering notification
            if (playbackState != Player.STATE_BUFFERING && buffering) {
                // buffering stays true until bufferPoller clears it, so each non-buffering state
                // change before then repeats onLoadingChanged(false).
                if (loadingListener != null) {
                    loadingListener.onLoadingChanged(false);
                }
            }

        }

        @Override
        public void onPlayerError(Exception error, int what) {
            error.printStackTrace();
            if (errorListener != null) {
                // Only the player's what code is passed on; the extra argument is always 0, and
                // the exception goes no further than the printed trace.
                errorListener.onError(ZPlayerImpl.this, what, 0);
            }
        }

        @Override
        public void onBufferedPosition(int bufferedPositionInMs) {
            bufferedPosition = bufferedPositionInMs;
            // Latches after the first report, so only the first buffered position is passed on.
            if (infoListener != null && !durationSet) {
                infoListener.onBufferedPosition(ZPlayerImpl.this, bufferedPositionInMs);
                durationSet = true;
            }

        }

        @Override
        public void onSeekProcessed() {
            // Each processed seek reaches seekListener as onBuffering.
            if (seekListener != null)
                seekListener.onBuffering();
        }

        // Ignored; no listener here receives first-frame events.
        @Override
        public void onRenderedFirstFrame() {
        }

        @Override
        public void onVideoStarted() {
            if (videoListener != null) {
                videoListener.onVideoStarted();
            }
        }

    };

}
