/*
 * Wraps a SimpleExoPlayer behind the BasePlayer2 interface. It turns a URL into an HLS or
 * extractor media source, resolving YouTube links first. It picks plain HTTP, OkHttp or
 * cache-backed data sources, and binds video output to a TextureView surface. Loading sets url,
 * mediaSource and the prepared flag, and prepareIfReady then hands the source to the player;
 * prepare or seek calls that arrive too early are queued in actionValues and actionDurations and
 * replayed later. Player errors go through PlayerErrorHandler, which uses scheduleRetry to allow
 * at most two counted retries per URL, and the retrying flag switches later data sources to
 * non-cached HTTP. releasePlayer tears everything down and blanks the view.
 */
package com.quadeno.zalo.zmediaplayer;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.quadeno.android.exoplayer2.ExoPlaybackException;
import com.quadeno.android.exoplayer2.Format;
import com.quadeno.android.exoplayer2.LoadControl;
import com.quadeno.android.exoplayer2.PlaybackParameters;
import com.quadeno.android.exoplayer2.PlayerDataSession;
import com.quadeno.android.exoplayer2.SimpleExoPlayer;
import com.quadeno.android.exoplayer2.Timeline;
import com.quadeno.android.exoplayer2.audio.DefaultAudioSink;
import com.quadeno.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.quadeno.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.quadeno.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.quadeno.android.exoplayer2.source.BaseMediaSource;
import com.quadeno.android.exoplayer2.source.BehindLiveWindowException;
import com.quadeno.android.exoplayer2.source.DefaultCompositeSequenceableLoaderFactory;
import com.quadeno.android.exoplayer2.source.ExtractorMediaSource;
import com.quadeno.android.exoplayer2.source.MediaSource;
import com.quadeno.android.exoplayer2.source.MergingMediaSource;
import com.quadeno.android.exoplayer2.source.SingleSampleMediaSource;
import com.quadeno.android.exoplayer2.source.hls.HlsMediaSource;
import com.quadeno.android.exoplayer2.source.hls.HlsSampleStreamWrapper;
import com.quadeno.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.quadeno.android.exoplayer2.upstream.DataSource;
import com.quadeno.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.quadeno.android.exoplayer2.upstream.FileDataSourceFactory;
import com.quadeno.android.exoplayer2.upstream.HttpDataSource;
import com.quadeno.android.exoplayer2.upstream.Loader;
import com.quadeno.android.exoplayer2.upstream.cache.Cache;
import com.quadeno.android.exoplayer2.upstream.cache.CacheDataSinkFactory;
import com.quadeno.android.exoplayer2.upstream.cache.CacheDataSource;
import com.quadeno.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.quadeno.android.exoplayer2.util.LogHelper;
import com.quadeno.android.exoplayer2.util.Util;
import com.quadeno.zalo.zmediaplayer.source.YoutubeLoadException;
import com.quadeno.zalo.zmediaplayer.model.CacheConfig;
import com.quadeno.zalo.zmediaplayer.ui.AspectRatioTextureView;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;

import unnamed.AdsUtils;
import unnamed.BufferingLoadControl;
import unnamed.CacheEntry;
import unnamed.DefaultHttpFactory;
import unnamed.ResumePositionUpdate;
import unnamed.ListenerRegistry;
import unnamed.MediaSourceInfo;
import unnamed.Pair2;
import unnamed.PlayerFactory;
import unnamed.PlayerListener;
import unnamed.RetryTask;
import unnamed.YoutubeMediaInfo;

public final class ExoVideoPlayer extends BasePlayer2 implements TextureView.SurfaceTextureListener {

    /**
     * Weak references to the current view, its SurfaceTexture and the Surface made from it.
     * setView, the texture callbacks and attachSurface swap these, and releasePlayer reads them to
     * free the Surface and blank the view.
     */
    public WeakReference<AspectRatioTextureView> textureViewRef;
    public WeakReference<SurfaceTexture> surfaceTextureRef;
    public WeakReference<Surface> surfaceRef;
    /**
     * pendingSurface is true while a view has been chosen but no Surface has reached the player;
     * attachSurface clears it. surfaceDestroyed is set when the view's texture is destroyed, so
     * setView can put the kept texture into a new view.
     */
    public boolean pendingSurface;
    public boolean surfaceDestroyed;
    public PlayerEventListener playerListener;
    public PlayerErrorHandler errorHandler;
    /**
     * Saved resume point. A window index of -1 means none is saved, and retry then prepares from
     * the default position instead of seeking. setDataSourceUri resets both on a URL change, and
     * so does the behind-live-window path.
     */
    public int resumeWindowIndex;
    public long resumePosition;
    /**
     * Opened only for local files, so getDuration can read the container duration when the player
     * reports none.
     */
    public MediaExtractor extractor;
    /**
     * Scratch window filled by getPlaybackType. It must be non-null before that method reaches a
     * non-empty timeline for a non-local source.
     */
    public Timeline.Window window;
    public CacheEventLogger cacheEventListener;
    public RetryInterceptor retryInterceptor;
    public OkHttpClient okHttpClient;
    public OkHttpDataSourceFactory okHttpDataSourceFactory;
    public DefaultHttpFactory httpDataSourceFactory;
    /**
     * Index 0 is used as the user agent and index 1 as the Referer header by both HTTP factories.
     * The array is filled lazily and kept once set.
     */
    public String[] requestHeaders;
    public String userAgent;
    public SimpleExoPlayer player;
    public MediaSource mediaSource;
    public String cacheKey;
    /**
     * Cache-backed factories remembered between calls. wrapWithCache rebuilds one only when it is
     * null or when the shared cache instance changes.
     */
    public DataSource.Factory extractorSourceFactory;
    public DataSource.Factory hlsSourceFactory;
    public DefaultDataSourceFactory defaultDataSourceFactory;
    public Handler mainHandler;
    public DefaultTrackSelector trackSelector2;
    public LoadControl loadControl;
    /**
     * prepared means a media source is ready to hand to the player. seekReady means the player has
     * been prepared with it, so seeks go straight through instead of being queued.
     */
    public boolean prepared;
    public boolean seekReady;
    /**
     * Guards only the lazy creation of errorHandler in attachListeners.
     */
    public final Object lock = new Object();
    /**
     * retrying makes the HTTP factory getters bypass OkHttp and the cache. retryCount counts
     * scheduled retries for the current URL and is reset only when a different URL is set.
     */
    public boolean retrying = false;
    public int retryCount = 0;
    public boolean isLocalFile = false;

    /**
     * Posts a ResumePositionUpdate to the main handler. Callers include the error handler and the
     * OkHttp interceptor, which may run off the main thread. It does nothing once the player has
     * been released and set to null.
     */
    public static void postStateUpdate(final ExoVideoPlayer videoPlayer) {
        if (videoPlayer.player != null) {
            try {
                videoPlayer.mainHandler.post(new ResumePositionUpdate(videoPlayer));
            } catch (final Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Builds a source of the kind given by the URI's last path segment and attaches the owner's
     * event dispatcher on the main handler. Caching is decided by the factory getters, so the same
     * URI can yield a cached or a plain HTTP source depending on owner.retrying and the cache
     * config.
     */
    public static BaseMediaSource buildMediaSource(
            ExoVideoPlayer owner,
            final Context context,
            Uri uri,
            final DefaultExtractorsFactory extractorsFactory,
            final String cacheKey) {

        LogHelper.i("buildMediaSource", "Cache key: " + cacheKey + "\nUri: " + uri.toString());

        // Stores the application context on the owner, so the factory getters called below do not
        // hold the caller's context.
        owner.context = context.getApplicationContext();

        // Only the last path segment is inspected, so query parameters do not change the type.
        int type = AdsUtils.getManifestType(uri.getLastPathSegment());
        ListenerRegistry eventDispatcher = owner.eventDispatcher;
        BaseMediaSource mediaSource;
        // An HLS type builds an HLS source and TYPE_OTHER an extractor source. Any other type
        // throws, and loadMediaSource reports that as a source error.
        switch (type) {
            case AdsUtils.ADS.TYPE_HLS: {
                mediaSource = new HlsMediaSource.Factory(owner.getHlsDataSourceFactory())
                        .setBaseCacheKey(cacheKey)
                        .setCompositeSequenceableLoaderFactory(new DefaultCompositeSequenceableLoaderFactory())
                        .createMediaSource(uri);
                mediaSource.addEventListener(owner.mainHandler, eventDispatcher);
                break;
            }
            case AdsUtils.ADS.TYPE_OTHER: {
                if (Util.isLocalFileUri(uri) && uri.getScheme() == null) {
                    uri = Uri.fromFile(new File(uri.toString()));
                }
                // The factory choice tests owner.url, not the uri argument. loadMediaSource calls
                // setDataSourceUri first, so the two refer to the same address there. Local files
                // skip the cache and go through DefaultDataSourceFactory.
                boolean isLocal = Util.isLocalFileUri(Uri.parse(owner.url));
                DataSource.Factory factory = isLocal ? owner.getDefaultDataSourceFactory() : owner.getExtractorDataSourceFactory();
                mediaSource = new ExtractorMediaSource.Factory(factory)
                        .setCustomCacheKey(cacheKey)
                        .setExtractorsFactory(extractorsFactory)
                        .createMediaSource(uri);
                mediaSource.addEventListener(owner.mainHandler, eventDispatcher);
                break;
            }
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }

        return mediaSource;
    }

    /**
     * Each call counts one failure. Calls one and two set retrying, post a RetryTask and return
     * true. The third and later calls clear retrying and return false, so the error is passed on.
     * Example: three connection errors on one URL give two retries, and the third error is left
     * unhandled.
     */
    public final boolean scheduleRetry(boolean resetSource) {
        if (++retryCount == 3) {
            retrying = false;
        } else if (retryCount < 3) {
            retrying = true;
            LogHelper.d("retry=" + retryCount);
            // Without a main handler the retry is still reported as scheduled, but nothing is
            // posted.
            if (mainHandler == null) {
                return true;
            }
            mainHandler.post(new RetryTask(this, resetSource));
            return true;
        } else {
            retrying = false;
        }
        return false;
    }

    /**
     * Besides storing the URL, this opens a MediaExtractor for local files and fills
     * requestHeaders and userAgent if they are still missing.
     */
    public final void setDataSourceUri(String url, Object[] subtitles) {
        Uri uri = Uri.parse(url);
        this.isLocalFile = Util.isLocalFileUri(uri);

        // Force reset data
        if (this.url == null || !this.url.equals(url)) {
            // Only a changed URL clears the counters and the resume point. Reloading the same URL
            // keeps retryCount, so its retries stay limited across reloads.
            this.retrying = false;
            this.retryCount = 0;
            this.resumeWindowIndex = -1;
            this.resumePosition = -9223372036854775807L;
        }

        try {
            // Any previous extractor is released first, so at most one stays open. Errors here,
            // such as an unreadable file, are printed and ignored; getDuration catches any later
            // failure of its fallback read.
            if (this.extractor != null) {
                this.extractor.release();
                this.extractor = null;
            }
            if (this.isLocalFile) {
                this.extractor = new MediaExtractor();
                String scheme = uri.getScheme();
                File file = scheme != null && scheme.equals(ContentResolver.SCHEME_FILE)
                        ? new File(uri.getPath()) : new File(url);
                this.extractor.setDataSource(context, Uri.fromFile(file), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.url = url;
        // The subtitle array is stored in the base class's renderers field, in addition to being
        // merged into the source.
        this.renderers = subtitles;
        try {
            if (requestHeaders == null) {
                requestHeaders = AdsUtils.getUserAgentInfo(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = AdsUtils.getAppName(context);
        }
    }

    /**
     * Builds mediaSource from preload, then replays a prepare that was asked for before any source
     * existed. Type 8 takes the HLS path. Every other type builds an extractor source only when
     * preload.extractable is true.
     */
    public final void loadMediaSource(Context context,
                                      MediaSourceInfo preload,
                                      Object[] subtitles) {
        this.context = context.getApplicationContext();
        int type = preload.type;
        String videoUrl = preload.url;
        if (type == 8) {
            Uri uri = Uri.parse(videoUrl);
            setDataSourceUri(uri.toString(), subtitles);
            // An empty cache key becomes null, so the HLS factory falls back to its own default
            // key.
            this.cacheKey = !TextUtils.isEmpty(preload.cacheKey) ? preload.cacheKey : null;
            this.mediaSource = new HlsMediaSource.Factory(getHlsDataSourceFactory())
                    .setBaseCacheKey(this.cacheKey)
                    .setCompositeSequenceableLoaderFactory(
                            new DefaultCompositeSequenceableLoaderFactory()
                    )
                    .createMediaSource(uri);
            this.mediaSource.addEventListener(mainHandler, eventDispatcher);
            // Subtitles, if any, are merged after the listener is attached to the main source.
            this.mediaSource = mergeSubtitles(this.mediaSource, subtitles);
            this.prepared = true;
            // actionValues holds a PREPARE queued by prepareIfReady when it ran before a source
            // was ready. It is cleared only after the replay.
            if (actionValues != null) {
                prepareIfReady();
                actionValues = null;
            }
        } else {
            if (preload.extractable) {
                try {
                    Uri uri = Uri.parse(videoUrl);
                    DefaultExtractorsFactory factory = new DefaultExtractorsFactory();
                    setDataSourceUri(uri.toString(), subtitles);
                    this.mediaSource = buildMediaSource(
                            this,
                            context,
                            uri,
                            factory,
                            preload.cacheKey
                    );
                    this.mediaSource = mergeSubtitles(this.mediaSource, subtitles);
                    this.cacheKey = TextUtils.isEmpty(preload.cacheKey) ? null : preload.cacheKey;
                    // Reset quality on player create, reload video
                    PlayerDataSession.getInstance().setCacheQuality(null);
                    this.prepared = true;
                    this.seekReady = false;
                    if (actionValues != null) {
                        prepareIfReady();
                        actionValues = null;
                    }
                } catch (Exception e) {
                    // Any failure while building, including the unsupported-type exception from
                    // buildMediaSource, is reported to listeners as a source-type
                    // ExoPlaybackException and leaves mediaSource null.
                    YoutubeLoadException sourceError = new YoutubeLoadException(
                            "Cannot get playable Youtube source from url: " + videoUrl
                    );
                    this.mediaSource = null;
                    eventDispatcher.onPlayerError(ExoPlaybackException.createForSource(sourceError));
                    e.printStackTrace();
                }
            }
            this.prepared = preload.extractable;
        }
        // A new source always needs a fresh prepare, so seeks are queued until prepareIfReady runs
        // again.
        this.seekReady = false;
    }

    public final void loadUri(Context context, Uri uri, Object[] subtitles, String cacheKey) {
        String url = uri.toString();
        final Pattern VALID_URL_1 = Pattern.compile("(http|https)://(www\\.|m.|)youtube\\.com/watch\\?v=(.+?)( |\\z|&)");
        final Pattern VALID_URL_2 = Pattern.compile("(http|https)://(www\\.|)youtu.be/(.+?)( |\\z|&)");
        final Pattern[] VALID_URL_PATTERNS = new Pattern[]{VALID_URL_1, VALID_URL_2};
        String videoId = null;
        for (Pattern pattern : VALID_URL_PATTERNS) {
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                videoId = matcher.group(3);
                break;
            }
        }
        if (videoId != null) { // Youtube uri
            // YouTube links are resolved through YoutubeMediaInfo.resolve before loading. Whether
            // the result is usable follows preload.extractable as left by that call.
            YoutubeMediaInfo preload = new YoutubeMediaInfo(2, null, null);
            preload.uri = uri;
            preload.extractable = false;
            preload.resolve(context);
            preload.cacheKey = cacheKey;
            loadMediaSource(context, preload, subtitles);
            this.prepared = preload.extractable;
        } else {
            loadMediaSource(context, new MediaSourceInfo(
                    0,
                    uri.toString(), cacheKey
            ), subtitles);
            // Direct URLs are marked prepared here, whatever loadMediaSource set.
            this.prepared = true;
        }
        this.seekReady = false;
    }

    public final void setPlaying(boolean play) {
        if (player != null) {
            player.setPlayWhenReady(play);
        }
    }

    public final void setVolume(float gain) {
        if (player != null) {
            player.setVolume(gain);
        }
    }

    /**
     * Stops playback but keeps the player instance; retry calls this and then prepares the same
     * player again.
     */
    public final void stopPlayer() {
        if (player != null) {
            player.stop();
        }
    }

    // Player's names for prepareIfReady, stopPlayer and releasePlayer.
    @Override
    public final void prepare() {
        prepareIfReady();
    }

    @Override
    public final void stop() {
        stopPlayer();
    }

    @Override
    public final void release() {
        releasePlayer();
    }

    /**
     * Applies only while a player exists; the rate itself is not kept by this class.
     */
    public final void setPlaybackRate(float rate) {
        if (player != null) {
            player.setPlaybackParameters(new PlaybackParameters(rate));
        }
    }

    @Override
    public final boolean isPlaying() {
        // Buffering with play-when-ready set counts as playing, so short stalls do not change the
        // result.
        return player != null
                && player.getPlayWhenReady()
                && (player.getPlaybackState() == SimpleExoPlayer.STATE_READY || player.getPlaybackState() == SimpleExoPlayer.STATE_BUFFERING);
    }

    /**
     * Safe to call repeatedly, because each listener is removed before it is added, so repeat
     * calls register no duplicates. The dispatcher receives the error handler, track selector and
     * player even when player is still null.
     */
    @Override
    public final void attachListeners() {
        synchronized (lock) {
            if (errorHandler == null) {
                errorHandler = new PlayerErrorHandler(this);
            }
        }
        eventDispatcher.errorHandler = errorHandler;
        eventDispatcher.trackSelector = this.trackSelector2;
        eventDispatcher.player = player;

        // PlayerEventListener
        if (playerListener == null) {
            playerListener = new PlayerEventListener(this);
        }

        if (playerListener != null) {
            CopyOnWriteArraySet<PlayerListener> listeners = eventDispatcher.listeners;
            listeners.remove(playerListener);
            listeners.add(playerListener);
        }

        if (player != null) {
            player.removeListener(eventDispatcher);
            player.addListener(eventDispatcher);
            player.setAudioDebugListener(eventDispatcher);
            player.setVideoDebugListener(eventDispatcher);
            player.addMetadataOutput(eventDispatcher);
        }
    }

    @Override
    public final void unmute() {
        if (player != null) {
            player.setVolume(1);
        }
    }

    @Override
    public final void retryPlayback() {
        try {
            if (player != null) {
                player.retry();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean isMuted() {
        // Compares against zero with a 1e-6 tolerance instead of exact float equality; mute sets
        // the volume to exactly 0.
        return player != null && Math.abs(player.getVolume() - 0.0f) < 1e-06;
    }

    @Override
    public final Player.PlaybackType getPlaybackType() {
        // Local files are NORMAL once a positive duration is known, from the player or the
        // extractor fallback, and UNKNOWN before that. For other sources the current window's
        // seekable flag decides: a seekable window gives NORMAL, while a non-seekable window or an
        // empty timeline gives LIVE.
        if (this.player == null) {
            return Player.PlaybackType.UNKNOWN;
        } else if (this.isLocalFile) {
            return getDuration() > 0 ? Player.PlaybackType.NORMAL : Player.PlaybackType.UNKNOWN;
        }
        Timeline timeline = player != null ? player.getCurrentTimeline() : null;
        boolean isSeekable = timeline != null && !timeline.isEmpty();
        if (isSeekable) {
            timeline.getWindow(player.getCurrentWindowIndex(), window);
            if (window.isSeekable) {
                return Player.PlaybackType.NORMAL;
            }
        }
        return Player.PlaybackType.LIVE;
    }

    @Override
    public final int getBufferedPercentage() {
        return player != null ? player.getBufferedPercentage() : 0;
    }

    @Override
    public final long getBufferedPosition() {
        return player != null ? player.getBufferedPosition() : 0;
    }

    @Override
    public final long getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    @Override
    public final long getDuration() {
        // The player's duration is returned unless it equals the unset value -9223372036854775807.
        // With no player the result is 0, which skips the fallback. For local files, the first
        // track's duration is read in microseconds and divided by 1000 to give milliseconds, so
        // 12,345,678 becomes 12,345. A missing or non-positive value falls through to the unset
        // value.
        long duration = player != null ? player.getDuration() : 0L;
        if (duration != -9223372036854775807L) {
            return duration;
        }
        if (isLocalFile
                && extractor != null) {
            try {
                long total = extractor
                        .getTrackFormat(0)
                        .getLong(MediaFormat.KEY_DURATION) / 1000L;
                if (total > 0) {
                    return total;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return duration;
    }

    @Override
    public final boolean getPlayWhenReady() {
        return player != null && player.getPlayWhenReady();
    }

    @Override
    public final ExoPlaybackException getPlaybackError() {
        return player == null ? null : player.getPlaybackError();
    }

    @Override
    public final int getPlaybackState() {
        return player != null ? player.getPlaybackState() : 0;
    }

    @Override
    public final void setViewHeight(int viewHeight) {
        // Goes to the shared PlayerDataSession rather than to this player's own state.
        PlayerDataSession.getInstance().setViewHeight(viewHeight);
    }

    @Override
    public final Object getPlayer() {
        return player;
    }

    @Override
    public final void mute() {
        if (player != null) {
            player.setVolume(0);
        }
    }

    @Override
    public final void togglePlayWhenReady() {
        if (player != null) {
            boolean toggledPlayWhenReady = !player.getPlayWhenReady();
            player.setPlayWhenReady(toggledPlayWhenReady);
        }
    }

    /**
     * Moves playback to a new host. The current view is first detached from its old parent, whose
     * width is pinned to its current width before the child is removed. playerView may be the
     * texture view itself, or a ViewGroup searched by textureViewId; anything else throws.
     */
    @Override
    public final void setView(Context context, View playerView, int textureViewId) {
        AspectRatioTextureView currentView = textureViewRef == null ? null : textureViewRef.get();

        if (currentView != null) {
            ViewGroup parent = (ViewGroup) currentView.getParent();
            if (parent != null) {
                parent.getLayoutParams().width = parent.getWidth();
                parent.removeView(currentView);
            }
        }
        ViewGroup parent;
        AspectRatioTextureView newView = null;
        if (playerView instanceof AspectRatioTextureView) {
            newView = (AspectRatioTextureView) playerView;
            parent = null;
        } else if (playerView instanceof ViewGroup) {
            parent = (ViewGroup) playerView;
            newView = parent.findViewById(textureViewId);
        } else {
            throw new IllegalArgumentException("Given view is not compatible");
        }
        // The new host has no texture view of its own. Move the current view into it at index 0,
        // or make a fresh one if there is none.
        if (newView == null) {
            // parent is non-null here, because a direct texture view always sets newView. The
            // moved view goes in at index 0, so it is drawn beneath the host's other children, and
            // the host's width goes back to WRAP_CONTENT.
            if (currentView != null) {
                parent.addView(currentView, 0);
                parent.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                // Creation and insertion failures are swallowed. If no view could be created,
                // newView stays null and the method returns without binding anything.
                try {
                    currentView = new AspectRatioTextureView(context);
                    try {
                        parent.addView(currentView, 0);
                    } catch (Exception ignore) {
                    }
                } catch (Exception ignore) {
                }
            }
            parent.requestLayout();
            newView = currentView;
        }
        if (newView == null) return;

        // There are three surface cases. A view that already has a surface is bound at once. A
        // texture kept after its old view was destroyed is handed to the new view. Otherwise
        // binding waits for onSurfaceTextureAvailable.
        newView.setSurfaceTextureListener(this);
        SurfaceTexture savedSurfaceTexture = surfaceTextureRef == null ? null : surfaceTextureRef.get();
        if (newView.hasSurface) {
            savedSurfaceTexture = newView.getSurfaceTexture();
            attachSurface(savedSurfaceTexture);
        } else if (savedSurfaceTexture != null && surfaceDestroyed) {
            newView.setSurfaceTexture(savedSurfaceTexture);
        } else {
            pendingSurface = true;
        }
        textureViewRef = new WeakReference<>(newView);
        // Keeps the chosen texture, which may be the old one or null, for
        // onSurfaceTextureDestroyed and later setView calls.
        surfaceTextureRef = new WeakReference<>(savedSurfaceTexture);
    }

    /**
     * Records the new texture and binds it to the player. If no player exists yet, attachSurface
     * leaves pendingSurface as it was.
     */
    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        surfaceTextureRef = new WeakReference<>(surface);
        attachSurface(surface);
    }

    /**
     * Returning false tells TextureView not to release the texture, so a kept texture survives for
     * reuse by setView; true is returned only when none is kept. If a surface was still pending,
     * the kept texture is put back into the view when it differs from the view's own.
     */
    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        surfaceDestroyed = true;

        AspectRatioTextureView view = textureViewRef == null ? null : textureViewRef.get();
        SurfaceTexture pendingTexture = surfaceTextureRef == null ? null : surfaceTextureRef.get();

        if (pendingTexture != null && pendingSurface && view != null) {
            try {
                if (pendingTexture != view.getSurfaceTexture()) {
                    view.setSurfaceTexture(pendingTexture);
                }
                pendingSurface = false;
            } catch (Exception ignore) {
            }
        }
        return pendingTexture == null;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public final void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public final void play() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    /**
     * The previous Surface is released first, even when no new one can be made. A new Surface is
     * created only when both a player and a texture exist, and only then is pendingSurface
     * cleared.
     */
    public final void attachSurface(SurfaceTexture surfaceTexture) {
        if (surfaceRef != null && surfaceRef.get() != null) {
            surfaceRef.get().release();
        }
        if (player != null && surfaceTexture != null) {
            pendingSurface = false;
            Surface surface = new Surface(surfaceTexture);
            surfaceRef = new WeakReference<>(surface);
            player.setVideoSurface(surface);
        }
    }

    /**
     * Returns a cache-backed factory, or null when no cache is available so callers fall back to
     * plain HTTP. A passed-in factory is reused unless it is null or PlayerFactory returns a cache
     * other than the current one; in either case a new CacheDataSourceFactory is built around
     * this.cache.
     */
    public final synchronized DataSource.Factory wrapWithCache(DataSource.Factory factory) {
        boolean isCreateNew = factory == null;

        // Find or create a new one
        CacheEntry cacheEntry = PlayerFactory.getOrCreateCache(context, trackSelector.cacheType, trackSelector.cacheConfig, cache);
        Cache newCache = cacheEntry != null ? cacheEntry.cache : null;

        if (newCache != null && this.cache != newCache) {
            this.cache = newCache;
            isCreateNew = true;
        }
        // If PlayerFactory returns nothing but this.cache was already set, the old cache and the
        // passed-in factory keep being used.
        if (this.cache == null) {
            // We have no cache or failed to find one
            return null;
        }

        // Create new DataSourceFactory
        if (isCreateNew) {
            CacheConfig cacheConfig = trackSelector.cacheConfig;
            // A disabled config gives no sink factory, so data is read from the cache and the
            // network but nothing new is written. Network reads go through getOkHttpFactory and
            // cache file reads go through FileDataSourceFactory.
            CacheDataSinkFactory cacheDataSinkFactory = cacheConfig.disabled ? null : new CacheDataSinkFactory(cache, cacheConfig.fragmentSize);
            factory = new CacheDataSourceFactory(
                    cache,
                    getOkHttpFactory(context),
                    new FileDataSourceFactory(),
                    cacheDataSinkFactory,
                    2,
                    cacheEventListener
            );
        }
        return factory;
    }

    /**
     * Re-prepares the same source after a stop. With a saved window, the player seeks there first
     * and prepares without resetting the position; otherwise the position resets to the default.
     * Playback is requested before prepare, so it starts as soon as the player is ready. Nothing
     * happens without both a player and a source.
     */
    @Override
    public final void retry() {
        LogHelper.d("Player retry");
        if (player != null && mediaSource != null) {
            boolean dynamicWindow = resumeWindowIndex != -1;
            stopPlayer();
            if (dynamicWindow) {
                player.seekTo(resumeWindowIndex, resumePosition);
            }
            play();
            player.prepare(
                    mediaSource,
                    !dynamicWindow,
                    false
            );
        }
    }

    /**
     * Builds the plain HTTP factory once; later changes to requestHeaders do not reach it. It is
     * used while retrying, and when caching is off or unavailable.
     */
    public final HttpDataSource.BaseFactory getHttpFactory(Context context) {
        if (httpDataSourceFactory == null) {
            if (requestHeaders == null) {
                requestHeaders = AdsUtils.getUserAgentInfo(context);
            }
            httpDataSourceFactory = new DefaultHttpFactory(requestHeaders[0]);
            httpDataSourceFactory.getDefaultRequestProperties().set("Referer", requestHeaders[1]);
        }
        return httpDataSourceFactory;
    }

    /**
     * While retrying, this returns the plain HTTP factory instead. Otherwise it builds one OkHttp
     * client that retries on connection failure and runs RetryInterceptor, then wraps it once with
     * the stored user agent and Referer.
     */
    public final HttpDataSource.Factory getOkHttpFactory(Context context) {
        if (retrying) return getHttpFactory(context);
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.retryOnConnectionFailure(true);
            if (retryInterceptor == null) {
                retryInterceptor = new RetryInterceptor(this);
            }
            builder.addInterceptor(retryInterceptor);
            okHttpClient = builder.build();
        }
        if (okHttpDataSourceFactory == null) {
            if (requestHeaders == null) {
                requestHeaders = AdsUtils.getUserAgentInfo(context);
            }
            okHttpDataSourceFactory = new OkHttpDataSourceFactory(okHttpClient, requestHeaders[0]);
            okHttpDataSourceFactory.getDefaultRequestProperties().set("Referer", requestHeaders[1]);
        }
        return okHttpDataSourceFactory;
    }

    /**
     * With no subtitles the source is returned unchanged. Otherwise slot 0 of the merged array
     * holds the main source, and each subtitle takes the slot after its own index.
     */
    public final synchronized MediaSource mergeSubtitles(MediaSource mediaSource, Object[] subtitles) {
        if (subtitles == null || subtitles.length == 0) return mediaSource;
        MediaSource[] mediaSources = new MediaSource[subtitles.length + 1];
        mediaSources[0] = mediaSource;
        for (int index = 0; index < subtitles.length; index++) {
            Object subtitle = subtitles[index];
            try {
                // Subtitle entries cannot be read: every entry fails here
                subtitle.getClass();
                throw new NullPointerException();
            } catch (Exception ex) {
                ex.printStackTrace();
                String extension = "";
                if (!extension.equals("lrc")) {
                    subtitle.getClass();
                    throw new NullPointerException();
                }
                String component = "application/lrc";
                LogHelper.d("Sub type: " + component);
                Format format = Format.createTextSampleFormat(null, component, 2, null);

                DataSource.Factory factory = Util.isLocalFileUri(null)
                        ? getDefaultDataSourceFactory()
                        : getExtractorDataSourceFactory();
                mediaSources[index + 1] = new SingleSampleMediaSource.Factory(factory)
                        .createMediaSource(null, format, -9223372036854775807L);
            }
        }
        return new MergingMediaSource(mediaSources);
    }

    /**
     * Plain HTTP is used while retrying or when the cache config is off. Otherwise the
     * cache-backed factory from wrapWithCache is stored in hlsSourceFactory for reuse. A null from
     * wrapWithCache also falls back to plain HTTP and leaves the stored factory untouched.
     */
    public final synchronized DataSource.Factory getHlsDataSourceFactory() {
        if (retrying || !trackSelector.cacheConfig.enabled) {
            return getHttpFactory(context);
        }

        DataSource.Factory newFactory = wrapWithCache(hlsSourceFactory);
        if (newFactory == null) {
            return getHttpFactory(context);
        } else {
            return hlsSourceFactory = newFactory;
        }
    }

    /**
     * Built once for local playback. Its delegate for non-file URIs is whatever getOkHttpFactory
     * returned at the first call, which is the plain HTTP factory if retrying was set then.
     */
    public final DataSource.Factory getDefaultDataSourceFactory() {
        if (defaultDataSourceFactory == null) {
            synchronized (this) {
                defaultDataSourceFactory = new DefaultDataSourceFactory(context, getOkHttpFactory(context));
            }
        }
        return defaultDataSourceFactory;
    }

    /**
     * Follows the same rules as getHlsDataSourceFactory, storing its result in
     * extractorSourceFactory.
     */
    public final synchronized DataSource.Factory getExtractorDataSourceFactory() {
        if (retrying || !trackSelector.cacheConfig.enabled) {
            return getHttpFactory(context);
        }
        DataSource.Factory newFactory = wrapWithCache(extractorSourceFactory);
        if (newFactory == null) {
            return getHttpFactory(context);
        } else {
            return extractorSourceFactory = newFactory;
        }
    }

    /**
     * With no player, nothing happens and nothing is queued. With a prepared source, it prepares
     * the player, stamps prepareTime on the dispatcher, opens seeks, and replays a seek queued by
     * seekTo. Otherwise it queues a PREPARE, which loadMediaSource replays once a source is built.
     */
    public final void prepareIfReady() {
        if (player != null) {
            if (mediaSource != null && prepared) {
                // The static stream-wrapper state is reset before each prepare, as releasePlayer
                // also does.
                HlsSampleStreamWrapper.state = 0;
                player.prepare(mediaSource);
                eventDispatcher.prepareTime = SystemClock.elapsedRealtime();
                new JSONArray();
                seekReady = true;
                if (actionDurations != null) {
                    seekTo((Long) actionDurations.second);
                    actionDurations = null;
                }
            } else {
                actionValues = new Pair2<>(Player.Action.PREPARE, null);
            }
        }
    }

    /**
     * Seeks go through only after prepareIfReady has run on the current source. Earlier calls keep
     * just the latest position, which prepareIfReady then applies. With no player the request is
     * dropped.
     */
    @Override
    public final void seekTo(long pos) {
        if (player != null) {
            if (mediaSource != null && prepared && seekReady) {
                player.seekTo(pos);
            } else {
                actionDurations = new Pair2<>(Player.Action.SEEK, pos);
            }
        }
    }

    /**
     * Listeners are detached and the dispatcher's handler thread is quit before the player itself
     * is released. Shared statics are reset for the next player, then the Surface is released and
     * the view is blanked.
     */
    public final void releasePlayer() {
        if (player != null) {
            eventDispatcher.errorHandler = null;
            eventDispatcher.listeners.clear();
            HandlerThread handlerThread = eventDispatcher.handlerThread;
            if (handlerThread != null) {
                handlerThread.quit();
            }
            player.removeListener(eventDispatcher);
            player.setAudioDebugListener(null);
            player.setVideoDebugListener(null);
            player.removeMetadataOutput(eventDispatcher);
        }
        DefaultAudioSink.keepAudioSessionIdByThirdParty = 0;

        HlsSampleStreamWrapper.state = 0;

        if (player != null) {
            player.release();
            player = null;
            trackSelector2 = null;
        }
        if (surfaceRef != null && surfaceRef.get() != null) {
            surfaceRef.get().release();
        }
        AspectRatioTextureView textureView = textureViewRef == null ? null : textureViewRef.get();
        if (textureView != null && textureView.getSurfaceTexture() != null) {
            // A TextureView otherwise keeps showing its last frame. A temporary EGL context for
            // OpenGL ES 2 is made current on the view's texture, cleared to opaque black, swapped
            // once and then fully torn down.
            SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
            if (surfaceTexture != null) {
                final EGL10 egl = (EGL10) EGLContext.getEGL();
                final EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

                egl.eglInitialize(display, null);

                // Specify RGBA bit depth
                int[] attributes = {
                        EGL10.EGL_RED_SIZE, 8,
                        EGL10.EGL_GREEN_SIZE, 8,
                        EGL10.EGL_BLUE_SIZE, 8,
                        EGL10.EGL_ALPHA_SIZE, 8,
                        EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                        EGL10.EGL_NONE, 0,
                        EGL10.EGL_NONE
                };
                EGLConfig[] eglConfigs = new EGLConfig[1];
                egl.eglChooseConfig(display, attributes, eglConfigs, 1, new int[1]);
                final EGLConfig config = eglConfigs[0];

                // Create a context and a window surface
                final EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT,
                        new int[]{
                                EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                                EGL10.EGL_NONE
                        }
                );
                final EGLSurface eglSurface = egl.eglCreateWindowSurface(display, config, surfaceTexture,
                        new int[]{EGL10.EGL_NONE});
                egl.eglMakeCurrent(display, eglSurface, eglSurface, context);

                // Clear the surface to black
                GLES20.glClearColor(0, 0, 0, 1);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                egl.eglSwapBuffers(display, eglSurface);

                egl.eglDestroySurface(display, eglSurface);
                egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                egl.eglDestroyContext(display, context);
                egl.eglTerminate(display);
            }
        }
        // Per-session state is reset, but the view and texture references are kept, so setView can
        // rebind them once a new player exists.
        this.cacheEventListener = null;
        this.surfaceDestroyed = false;
        this.pendingSurface = false;
        try {
            if (this.extractor != null) {
                this.extractor.release();
                this.extractor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.playerListener = null;
            this.retryInterceptor = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listener for player events about playback state changes, errors, buffering and
     * duration changes.
     */
    public static final class PlayerEventListener extends PlayerListener {

        /**
         * Held weakly, so a listener left in the dispatcher does not keep the player reachable.
         */
        public final WeakReference<ExoVideoPlayer> ownerRef;

        public PlayerEventListener(final ExoVideoPlayer owner) {
            this.ownerRef = new WeakReference<>(owner);
        }

        /**
         * Only logs the new state; every branch of the switch is empty.
         */
        @Override
        public final void onPlayerStateChanged(final boolean playWhenReady, final int state) {
            LogHelper.i("onPlayerStateChanged: " + state);
            switch (state) {
                case 4:
                case -1: {
                    break;
                }
                default: {
                    break;
                }
            }
        }

        @Override
        public final void onPlayerError(final Exception error, final int code) {
            LogHelper.i("onPlayerError code: " + code);
        }

        @Override
        public final void onBufferingUpdate(final int bufferPercent) {
        }

        /**
         * Acts only on a positive duration that differs from the stored ceiling, so repeated
         * reports are ignored. The duration goes into BufferingLoadControl's static fields. When
         * loadingState is non-zero, the buffer override becomes 10 × duration × loadingState: a
         * duration of 60,000,000 with loadingState 5 gives 3,000,000,000.
         */
        @Override
        public final void onDurationChanged(long newDuration) {
            if (newDuration > 0 && newDuration != BufferingLoadControl.overrideCeilingUs) {
                BufferingLoadControl.overrideCeilingUs = newDuration;
                int currentLoadingState = BufferingLoadControl.loadingState;
                if (currentLoadingState != 0) {
                    BufferingLoadControl.overrideBufferUs = 10L
                            * newDuration
                            * currentLoadingState;
                    LogHelper.d(
                            "MediaLoadControl",
                            "setBufferByPercentDuration bufferByPercent: " + BufferingLoadControl.overrideBufferUs + " duration: " + newDuration
                    );
                }
            }
        }
    }

    /**
     * Handles player error events.
     */
    public static final class PlayerErrorHandler implements Player.ErrorHandler {

        public final WeakReference<ExoVideoPlayer> ownerRef;

        public PlayerErrorHandler(final ExoVideoPlayer owner) {
            this.ownerRef = new WeakReference<>(owner);
        }

        /**
         * Returns true when the error is handled here, by a hard restart or a scheduled retry, and
         * false to let it pass on. The checks run in a fixed order, and the first one that matches
         * decides.
         */
        @Override
        public final boolean handlePlaybackError(final ExoPlaybackException error) {
            ExoVideoPlayer owner = getOwner();
            if (owner == null) return false;

            boolean isBehindLiveWindow = false;
            if (error.type == ExoPlaybackException.TYPE_SOURCE) {
                for (Throwable exception = error.getSourceException(); exception != null; exception = exception.getCause()) {
                    if (exception instanceof BehindLiveWindowException) {
                        isBehindLiveWindow = true;
                        break;
                    }
                }
            }
            // Falling behind the live window clears the resume point and re-prepares with position
            // and state reset, then resumes playback. This path does not count toward retryCount.
            if (isBehindLiveWindow) {
                owner.resumeWindowIndex = -1;
                owner.resumePosition = -9223372036854775807L;

                // Hard retry: prepare again from the default position
                LogHelper.d("Player hardRetry");
                if (owner.player != null && owner.mediaSource != null) {
                    owner.player.prepare(owner.mediaSource, true, true);
                    owner.player.setPlayWhenReady(true);
                }

                return true;
            }

            // For every other error, a ResumePositionUpdate is posted before the decision is made.
            postStateUpdate(getOwner());

            // Is connection error
            final String message = error.getMessage();
            // Messages starting with either prefix retry without resetting the source.
            if (message != null
                    && (message.startsWith("Unable to connect")
                    || message.startsWith("Unable to resolve"))) {
                return getOwner().scheduleRetry(false);
            }

            final Throwable cause = error.getCause();
            if (cause != null && cause.getMessage() != null) LogHelper.i("handleBeforeThrow", cause.getMessage());
            // The cause then decides. A buffer timeout, or a loader error whose message contains
            // the given text, retries with a source reset.
            if (cause != null) {

                if (cause instanceof BufferTimeOutException) {
                    return getOwner().scheduleRetry(true);
                }

                if (cause instanceof Loader.UnexpectedLoaderException) {
                    String errMsg = cause.getMessage();
                    if (errMsg != null && errMsg.contains("Top bit not zero")) {
                        return getOwner().scheduleRetry(true);
                    }
                }

                if (cause instanceof HttpDataSource.InvalidResponseCodeException) {
                    int exceptionCode = ((HttpDataSource.InvalidResponseCodeException) cause).responseCode;

                    // Only codes 401 to 499 count as client errors; they clear retrying and return
                    // false at once. Code 400 and every other code retry with a source reset.
                    // Example: 404 returns false, while 503 schedules a retry.
                    boolean clientError = exceptionCode > 400 && exceptionCode < 500;

                    if (clientError) {
                        // No retry case 4XX
                        getOwner().retrying = false;
                        return false;
                    } else {
                        return getOwner().scheduleRetry(true);
                    }
                }

                if (error.type == ExoPlaybackException.TYPE_SOURCE) {
                    for (Throwable exception = error.getSourceException(); exception != null; exception = exception.getCause()) {
                        if (exception instanceof BehindLiveWindowException) {
                            return getOwner().scheduleRetry(false);
                        }
                    }
                }

                // A decoder that failed to initialize retries without a source reset, and any
                // remaining source error retries with one. Other renderer errors fall through to
                // the final checks.
                if (error.type == ExoPlaybackException.TYPE_RENDERER) {
                    Throwable exception = error.getRendererException();
                    if (exception instanceof MediaCodecRenderer.DecoderInitializationException) {
                        return getOwner().scheduleRetry(false);
                    }
                }
                if (error.type == ExoPlaybackException.TYPE_SOURCE) {
                    return getOwner().scheduleRetry(true);
                }
            }

            // Retry when the connection ended unexpectedly
            if ((Object) error instanceof HttpDataSource.HttpDataSourceException) {
                for (Throwable exception = error.getCause(); exception != null; exception = exception.getCause()) {
                    if (exception instanceof EOFException) {
                        return getOwner().scheduleRetry(true);
                    }
                }
            }

            return false;
        }

        /**
         * May return null once the player has been collected.
         */
        public final ExoVideoPlayer getOwner() {
            return this.ownerRef.get();
        }
    }

    public static final class RetryInterceptor implements Interceptor {

        public final WeakReference<ExoVideoPlayer> ownerRef;

        public RetryInterceptor(final ExoVideoPlayer owner) {
            this.ownerRef = new WeakReference<>(owner);
        }

        /**
         * Adds no retry of its own. On an IOException it posts a state update to the owner, if the
         * owner is still alive, and rethrows the same exception, so OkHttp and the player still
         * see the failure.
         */
        @Override
        public final Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            ExoVideoPlayer owner = ownerRef.get();
            try {
                return chain.proceed(request);
            } catch (IOException e) {
                if (owner != null) {
                    postStateUpdate(owner);
                }
                throw e;
            }
        }
    }

    /**
     * Only logs cache activity; it changes no playback state.
     */
    public static final class CacheEventLogger implements CacheDataSource.EventListener {

        @Override
        public final void onCachedBytesRead(long cacheSizeBytes, long cachedBytesRead) {
            LogHelper.d("cache read %s", cachedBytesRead);
        }

        /**
         * Reasons 0 and 1 are logged by name, and any other value is logged as "?".
         */
        @Override
        public final void onCacheIgnored(int reason) {
            String cacheIgnoredDetail = "Reason: " + (reason == 0 ? "CACHE_IGNORED_REASON_ERROR"
                    : (reason == 1 ? "CACHE_IGNORED_REASON_UNSET_LENGTH"
                    : "?"));

            LogHelper.d("onCacheIgnored %s", cacheIgnoredDetail);
        }
    }
}
