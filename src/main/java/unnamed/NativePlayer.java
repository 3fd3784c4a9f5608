/*
 * Drives Android's MediaPlayer as a Player2. setMediaSources picks a CacheableSource or a plain
 * MediaSourceSpec and loads it. When loading finishes, a fresh MediaPlayer gets this object as its
 * listener for each event and starts prepareAsync. onPrepared then replays any pending seek and
 * starts playback if it was asked for. playerState follows the real MediaPlayer phase while
 * targetState holds what callers last asked for, so requests made before prepare are honoured
 * afterwards. Every change is reported through notifyStateChanged, and during playback a 200 ms
 * runnable matches the position against downloaded subtitle cues.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.quadeno.android.exoplayer2.ExoPlaybackException;
import com.quadeno.android.exoplayer2.util.LogHelper;
import com.quadeno.zalo.zmediaplayer.ui.ZSurfaceView;

import java.io.IOException;
import java.util.Collection;

public final class NativePlayer extends BasePlayer
        implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnSeekCompleteListener {

    /**
     * Internal phases kept in playerState and targetState. MEDIA_ERROR is negative, so the surface
     * callbacks' "> MEDIA_IDLE" test leaves out both idle and error.
     */
    private static final int MEDIA_IDLE = 0;
    private static final int MEDIA_PREPARING = 1;
    private static final int MEDIA_READY = 2;
    private static final int MEDIA_PLAYING = 3;
    private static final int MEDIA_PAUSED = 4;
    private static final int MEDIA_ENDED = 5;
    private static final int MEDIA_ERROR = -1;

    // Values reported by getPlaybackState()
    private static final int STATE_NONE = 0;
    /**
     * Public values from getPlaybackState: preparing counts as idle, and ready, playing and paused
     * all collapse to STATE_READY.
     */
    private static final int STATE_IDLE = 1;
    private static final int STATE_READY = 3;
    private static final int STATE_ENDED = 4;
    private static final int STATE_ERROR = -1;

    /**
     * playerState changes only when MediaPlayer actually changes phase; targetState also changes
     * on play, pause and stop requests made before the player is ready.
     */
    private int playerState = MEDIA_IDLE;
    private int targetState = MEDIA_IDLE;

    private android.view.SurfaceHolder surfaceHolder = null;
    private MediaPlayer mediaPlayer = null;


    private int surfaceWidth;
    private int surfaceHeight;
    private int videoWidth;
    private int videoHeight;
    private int bufferedPercent;
    /**
     * Zero means no pending seek, so a request for position 0 made before prepare is not stored
     * separately.
     */
    private int pendingSeekPosition;
    /**
     * Returned by getPlayWhenReady; in this class only selectTrack writes it, and it sets false.
     */
    private boolean playWhenReady;

    private ZSurfaceView surfaceView;
    private MediaItem[] mediaItems2;
    /**
     * Never assigned here, so it stays at its default 0 and play loads the first item's subtitle.
     */
    private int mediaItemIndex;
    private ParseListener subtitleOutput;

    @Override
    public void initialize(Context context) {

    }

    @Override
    public void setMediaSources(Context context, final Uri uri, final MediaItem[] mediaItems, String cacheKey) {

        // URIs that MediaUtils finds cacheable go through CacheableSource; all others are wrapped
        // directly in a MediaSourceSpec that carries the cache key.
        if (MediaUtils.findCacheable(uri.toString()) != null) {
            CacheableSource cacheableSource = new CacheableSource(context, uri);
            prepareSource(context, cacheableSource, mediaItems);
            cacheableSource.cacheKey = cacheKey;
        } else {
            prepareSource(context, new MediaSourceSpec(0, 0,
                    uri.toString(), "", cacheKey), mediaItems);
        }
    }

    private void prepareSource(final Context context, final MediaSourceSpec spec, final MediaItem[] mediaItems) {

        // Keeps the application context, which lives longer than the caller's activity, for audio
        // focus and for the data source used in the load callback.
        this.context = context.getApplicationContext();
        this.mediaItems2 = mediaItems;

        // Tells the subtitle output that the previous source's cues are finished before the new
        // source loads.
        if (subtitleOutput != null) {
            subtitleOutput.onParseDone();
        }

        spec.load(new MediaSourceSpec.SourceCallback() {
            @Override
            public void onLoaded() {
                uri = spec.url;
                LogHelper.d("Player", "uri: " + uri);

                // An empty resolved URL skips creating a player but still falls through to
                // applyPendingActions.
                if (!TextUtils.isEmpty(uri)) {
                    // Passing false tears down the old player but keeps targetState, so a play
                    // request made before this load still starts the new source once it is
                    // prepared.
                    releaseInternal(false);
                    AudioManager audioManager =
                            (AudioManager) NativePlayer.this.context.getSystemService(Context.AUDIO_SERVICE);
                    audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN);

                    mediaPlayer = new MediaPlayer();

                    try {
                        LogHelper.d("Player", "init player");
                        mediaPlayer.setOnPreparedListener(NativePlayer.this);
                        mediaPlayer.setOnVideoSizeChangedListener(NativePlayer.this);
                        mediaPlayer.setOnCompletionListener(NativePlayer.this);
                        mediaPlayer.setOnErrorListener(NativePlayer.this);
                        mediaPlayer.setOnInfoListener(NativePlayer.this);
                        mediaPlayer.setOnBufferingUpdateListener(NativePlayer.this);
                        // Reset so the percentage from the previous source is not reported for the
                        // new one.
                        bufferedPercent = 0;
                        mediaPlayer.setDataSource(NativePlayer.this.context, Uri.parse(uri));
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                        String name = MediaUtils.getAppName(NativePlayer.this.context);

                        // Records the app name, a null entry and the URI in the tracker under
                        // numeric keys.
                        PlaybackTracker.SingletonHolder.get().put(12292, name);
                        PlaybackTracker.SingletonHolder.get().put(12304, null);
                        PlaybackTracker.SingletonHolder.get().put(12294, uri);

                        // prepareAsync returns at once; onPrepared later moves playerState to
                        // MEDIA_READY.
                        mediaPlayer.prepareAsync();
                        playerState = MEDIA_PREPARING;
                    } catch (IOException | IllegalArgumentException ex) {
                        playerState = MEDIA_ERROR;
                        targetState = MEDIA_ERROR;
                        onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                    }

                    notifyStateChanged();
                }
                // Any pendingSeek from the base class reaches seekTo while the player is still
                // preparing, so it is stored in pendingSeekPosition and replayed by onPrepared.
                applyPendingActions();
            }

            @Override
            public void onLoadFailed() {

            }
        });
    }

    @Override
    public void prepare() {

    }

    @Override
    public void release() {
        // Passing true also resets targetState, so a later source will not start by itself.
        releaseInternal(true);

        if (subtitleOutput != null) {
            subtitleOutput.onParseDone();
        }
    }

    @Override
    public void selectTrack() {
        // With playWhenReady just cleared, a ready player ends up paused; a player that is not
        // ready only notifies listeners.
        playWhenReady = false;
        if (isMediaPlayerReady()) {
            if (playWhenReady) {
                play();
            } else {
                pause();
            }
        }
        notifyStateChanged();
    }

    @Override
    public int getPlaybackState() {
        // Example: MEDIA_PREPARING (1) maps to STATE_IDLE (1), MEDIA_PAUSED (4) to STATE_READY
        // (3), and MEDIA_ENDED (5) to STATE_ENDED (4). Any other value passes through unchanged.
        return mediaPlayer == null ? STATE_NONE :
                playerState == MEDIA_IDLE ? STATE_IDLE :
                        playerState == MEDIA_PREPARING ? STATE_IDLE :
                                playerState == MEDIA_READY ? STATE_READY :
                                        playerState == MEDIA_PLAYING ? STATE_READY :
                                                playerState == MEDIA_PAUSED ? STATE_READY :
                                                        playerState == MEDIA_ENDED ? STATE_ENDED :
                                                                playerState == MEDIA_ERROR ? STATE_ERROR :
                                                                        playerState;
    }

    @Override
    public void seekTo(long positionMs) {
        // After completion the player is not counted as ready, so this branch seeks directly and
        // restarts through play, which accepts STATE_ENDED.
        if (getPlaybackState() == STATE_ENDED) {
            pendingSeekPosition = 0;
            mediaPlayer.seekTo((int) positionMs);
            play();
        } else if (isMediaPlayerReady()) {
            mediaPlayer.seekTo((int) positionMs);
            pendingSeekPosition = 0;
        } else {
            // Kept until onPrepared or surfaceChanged replays it. The long is cast to int
            // milliseconds, so positions above Integer.MAX_VALUE (about 24.8 days) wrap.
            pendingSeekPosition = (int) positionMs;
        }
    }

    @Override
    public void attachView(Context context, View view, int videoType) {

    }

    @Override
    public void setSurfaceView(ZSurfaceView surfaceView) {
        this.surfaceView = surfaceView;

        // The view's internal holder is preferred and attached at once. Otherwise the plain holder
        // is used, and the display is attached through surfaceCallback when the surface exists.
        surfaceHolder =
                surfaceView == null ? null : surfaceView.getInternalHolder();

        if (surfaceView == null) {
            LogHelper.d("setSurfaceView", "SurfaceView null");
        } else {
            LogHelper.d("setSurfaceView", "View shown: "
                    + surfaceView.isShown() + " " + surfaceHolder);
        }

        if (surfaceHolder != null) {
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(surfaceHolder);
                mediaPlayer.setScreenOnWhilePlaying(true);
            }
        } else {
            surfaceHolder = surfaceView == null ? null : surfaceView.getHolder();

            if (surfaceHolder != null) {
                // Removing before adding keeps the callback registered only once when the same
                // view is set again.
                surfaceHolder.removeCallback(surfaceCallback);
                surfaceHolder.addCallback(surfaceCallback);
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
        }
    }

    @Override
    public void addAnalyticsListener(ParseListener subtitleOutput) {
        this.subtitleOutput = subtitleOutput;
    }

    @Override
    public void play() {
        try {
            // Loads the subtitle of the current item. Any exception, such as a null subtitleUri,
            // is printed and ignored so playback still starts.
            if (mediaItems2 != null && mediaItems2.length > 0) {
                if (mediaItemIndex != -1) {
                    String url = mediaItems2[mediaItemIndex].subtitleUri.toString();
                    loadSubtitles(url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Progress updates start before the ready check; the runnable keeps rescheduling itself
        // only while both subtitles and an output are set.
        startProgressUpdates();
        // The ended state is allowed here because isMediaPlayerReady excludes it, and MediaPlayer
        // can start again after completion.
        if (isMediaPlayerReady() || getPlaybackState() == STATE_ENDED) {
            mediaPlayer.start();
            playerState = MEDIA_PLAYING;
        }
        // Set even when the player is not ready, so onPrepared or surfaceChanged starts playback
        // later.
        targetState = MEDIA_PLAYING;
        notifyStateChanged();
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {
        // Only a player that is actually playing is paused, but targetState still becomes paused,
        // which stops onPrepared from starting playback by itself.
        if (isMediaPlayerReady() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playerState = MEDIA_PAUSED;
        }
        targetState = MEDIA_PAUSED;
        stopProgressUpdates();
        notifyStateChanged();
    }

    @Override
    public void reset() {
        // Toggles between playing and paused.
        if (isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    @Override
    public void stop() {

        // Unlike releaseInternal, this calls stop before release and does not finish tracking;
        // both states return to idle.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            playerState = MEDIA_IDLE;
            targetState = MEDIA_IDLE;
            AudioManager audioManager =
                    (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.abandonAudioFocus(null);
        }
        if (subtitleOutput != null) {
            subtitleOutput.onParseDone();
        }
        stopProgressUpdates();
        notifyStateChanged();
    }

    @Override
    public void retry() {

    }

    @Override
    public boolean isPrepared() {
        return false;
    }

    @Override
    public boolean isPlaying() {
        return isMediaPlayerReady() && mediaPlayer.isPlaying();
    }

    @Override
    public void resetState() {
        // resetState mutes and releaseResources restores full volume; both do nothing when there
        // is no MediaPlayer.
        setVolume(0f);
    }

    @Override
    public void releaseResources() {
        setVolume(1f);
    }

    @Override
    public void clearCallbacks() {
        // Installs an error handler that reports this player, the name "native_player", the
        // current URI and user agent, and declines every ExoPlaybackException by returning false.
        eventDispatcher.errorHandler = new PlayerErrorHandler() {

            @Override
            public Player2 getPlayer() {
                return NativePlayer.this;
            }

            @Override
            public String getPlayerName() {
                return "native_player";
            }

            @Override
            public String getUrl() {
                return NativePlayer.this.uri;
            }

            @Override
            public String getUserAgent() {
                return NativePlayer.this.userAgent;
            }

            @Override
            public boolean handleError(ExoPlaybackException error) {
                return false;
            }
        };
    }

    @Override
    public int getTrackCount() {
        return Player2.PlayerType.NATIVE;
    }

    @Override
    public Object getTrackInfo() {
        // Exposes the raw MediaPlayer, which is null before a source loads and after release or
        // stop.
        return mediaPlayer;
    }

    @Override
    public void setVolume(float volume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public long getDuration() {
        return isMediaPlayerReady() ? this.mediaPlayer.getDuration() : 0L;
    }

    @Override
    public long getCurrentPosition() {

        return isMediaPlayerReady() ? this.mediaPlayer.getCurrentPosition() : 0L;
    }

    @Override
    public int getBufferedPercentage() {
        // Last percentage reported by onBufferingUpdate, or 0 when there is no player.
        return this.mediaPlayer != null ? this.bufferedPercent : 0;
    }

    @Override
    public long getBufferedPosition() {
        return 0L;
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public ExoPlaybackException getPlaybackError() {
        return null;
    }

    private boolean isMediaPlayerReady() {
        // Ready means MEDIA_READY, MEDIA_PLAYING or MEDIA_PAUSED with a live MediaPlayer.
        return this.mediaPlayer != null
                && this.playerState != MEDIA_ERROR
                && this.playerState != MEDIA_IDLE
                && this.playerState != MEDIA_PREPARING
                && this.playerState != MEDIA_ENDED;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        bufferedPercent = percent;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Both states become ended, so play can restart the player and seekTo takes its ended
        // branch.
        playerState = MEDIA_ENDED;
        targetState = MEDIA_ENDED;
        notifyStateChanged();
        stopProgressUpdates();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        LogHelper.e("onError", what + " " + extra);
        // Also reached directly from prepareSource when setting the data source throws.
        playerState = MEDIA_ERROR;
        targetState = MEDIA_ERROR;
        stopProgressUpdates();
        notifyStateChanged();
        // Returning true keeps MediaPlayer from calling onCompletion, so the state stays ERROR.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        LogHelper.d("onPrepared", "onPrepared");
        playerState = MEDIA_READY;
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();
        // Now that playerState is ready, seekTo applies the position at once and clears
        // pendingSeekPosition.
        if (pendingSeekPosition != 0) {
            seekTo(pendingSeekPosition);
        }
        // Starts playback if play was called while the player was still preparing.
        if (playWhenReady || targetState == MEDIA_PLAYING) {
            play();
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoWidth = width;
        videoHeight = height;
        LogHelper.i("@@@@", "video size: " + videoWidth + "/" + videoHeight);
        // A zero width or height, which MediaPlayer reports when there is no video or the size is
        // not yet known, is not forwarded.
        if (eventDispatcher != null && width != 0 && height != 0) {
            eventDispatcher.onVideoSizeChanged(width, height, 0, 1f);
        }
    }

    private void releaseInternal(boolean resetTargetState) {
        // Closes the tracking session first, while the old player's stats still belong to it.
        finishTracking();

        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            playerState = MEDIA_IDLE;
            // When false, the caller's play or pause intent carries over to the next source.
            if (resetTargetState) {
                targetState = MEDIA_IDLE;
            }

            AudioManager audioManager =
                    (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.abandonAudioFocus(null);

            LogHelper.d("Player", "releaseInternal : " + resetTargetState);
        }
        stopProgressUpdates();
    }

    /**
     * Bound to the looper of the thread that builds this object, so that thread needs a Looper.
     */
    private Handler progressHandler = new Handler();
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {

            // When subtitles or the output are missing, the runnable stops rescheduling itself,
            // which ends the loop.
            if (subtitles != null && subtitleOutput != null) {

                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    int current = mediaPlayer.getCurrentPosition();
                    Collection<ParseError> list = subtitles.itemErrors.values();

                    // Sends the first cue whose range contains the position and stops there; each
                    // earlier cue that has already ended sends null to clear. Example at 5000 ms:
                    // cue 1000–3000 sends null, then cue 4000–6000 is sent and the loop ends.
                    for (ParseError parseError : list) {
                        if (current >= parseError.start.timeMs
                                && current <= parseError.end.timeMs) {
                            subtitleOutput.onParseError(parseError);
                            break;
                        } else if (current > parseError.end.timeMs) {
                            subtitleOutput.onParseError(null);
                        }
                    }
                }
                progressHandler.postDelayed(this, 200);
            }
        }
    };

    private void stopProgressUpdates() {
        // Also drops the handler and clears subtitleUrl, so a download still in flight is
        // discarded by its URL check when it answers.
        if (progressHandler != null) {
            progressHandler.removeCallbacks(progressRunnable);
            progressHandler = null;
            subtitleUrl = null;
        }
    }

    private void startProgressUpdates() {
        if (progressHandler == null) {
            progressHandler = new Handler();
        }
        // Removing first keeps the runnable from being queued twice.
        progressHandler.removeCallbacks(progressRunnable);
        progressHandler.post(progressRunnable);
    }

    private ParseContext subtitles;
    private String subtitleUrl;

    private void loadSubtitles(final String url) throws Exception {
        // Written under the lock because the HTTP callback reads it on another thread.
        synchronized (this) {
            this.subtitleUrl = url;
        }

        // Already parsed in memory
        if (subtitles != null && subtitles.url.equals(url)) {
            startProgressUpdates();
        } else {
            // Download and parse
            HttpClient client = new HttpClient();
            HttpRequest request = new HttpRequest.Builder()
                    .url(url)
                    .build();

            // The request is enqueued asynchronously; a failure is only printed, which leaves any
            // earlier subtitles in place.
            HttpCall call = CallFactory.newCall(client, request, false);

            FirebasePerfOkHttpClient.enqueue(call, new HttpCallback() {
                @Override
                public void onFailure(HttpCall call, IOException e) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(HttpCall call,
                                       HttpResponse response) throws IOException {

                    // The response is dropped if a different URL was requested meanwhile, or if
                    // stopProgressUpdates cleared the URL.
                    if (subtitleUrl == null || !subtitleUrl.equals(url)) {
                        response.body.close();
                        return;
                    }

                    // A non-success status closes the body and throws an IOException out of the
                    // callback.
                    if (!response.isSuccessful()) {
                        response.body.close();
                        throw new IOException("Failed to download file: " + response);
                    }
                    LogHelper.d("Player", "startSubtitleRender");

                    SubtitleParser parser = new SubtitleParser();
                    HttpResponseBody body = response.body;
                    ParseContext parsed = null;

                    try {
                        // A parse error leaves the result null; the finally block closes the body
                        // in both cases.
                        parsed = parser.parse("sub.srt", body.byteStream());
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        body.close();
                    }
                    final ParseContext result = parsed;
                    // Applied on the main thread, where subtitles and the progress handler live.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the main thread, because the URL can change between
                            // the download and this post.
                            if (subtitleUrl == null || !subtitleUrl.equals(url)) {
                                return;
                            }
                            // A null result keeps the previous subtitles, but progress updates
                            // still restart.
                            if (result != null) {
                                subtitles = result;
                            }
                            startProgressUpdates();
                        }
                    });
                }
            });
        }
    }


    /**
     * Registered only on the fallback holder from setSurfaceView.
     */
    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
            LogHelper.d("surfaceChanged", surfaceholder);

            surfaceWidth = width;
            surfaceHeight = height;

            // Playback starts only if play was requested and the surface size equals the video
            // size. Example: a 1280x720 video on a 1280x720 surface plays, while on a 1920x1080
            // surface it does not start from here.
            boolean playing = targetState == MEDIA_PLAYING;
            boolean surfaceMatchVideo = videoWidth == width && videoHeight == height;

            if (mediaPlayer != null && playing && surfaceMatchVideo) {
                if (pendingSeekPosition != 0) {
                    seekTo(pendingSeekPosition);
                }

                play();
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder surfaceholder) {
            LogHelper.d("surfaceCreated", surfaceholder);
            surfaceHolder = surfaceholder;

            // Covers states from preparing to ended; an idle or failed player is not given the
            // display.
            if (playerState > MEDIA_IDLE) {
                mediaPlayer.setDisplay(surfaceHolder);
                mediaPlayer.setScreenOnWhilePlaying(true);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceholder) {
            LogHelper.d("surfaceDestroyed", surfaceholder);
            surfaceHolder = null;

            if (playerState > MEDIA_IDLE) {
                mediaPlayer.setDisplay(null);
                mediaPlayer.setScreenOnWhilePlaying(false);
            }
            // Destroying the surface releases the player entirely and resets targetState.
            releaseInternal(true);
        }
    };

    private void notifyStateChanged() {
        if (eventDispatcher != null) {
            int playbackState = getPlaybackState();
            // An error state is reported as onPlayerError with no exception instead of as a state
            // change.
            if (playbackState != STATE_ERROR) {
                eventDispatcher.onPlayerStateChanged(isPlaying(), playbackState);
            } else {
                eventDispatcher.onPlayerError(null);
            }
        }
    }

}
