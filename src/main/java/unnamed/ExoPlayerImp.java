/*
 * Wraps a SimpleExoPlayer behind the BasePlayer interface, adding HTTP and cache data sources,
 * retries on error, TextureView surface handling and playback tracking. A config must be set and
 * initialize called first; initialize builds the bandwidth meter, then the data source factories
 * that depend on it, then the track selector, load control and player. setMediaSources builds a
 * MediaSource, directly or through a resolve callback, and merges in subtitles; prepare and seekTo
 * are parked as pending actions until that source is ready. Player errors go from PlayerCallback
 * to handleBeforeThrow and retryOnError, which may rebuild the source over a plain HTTP factory.
 * attachView and the SurfaceTextureListener methods keep a video Surface bound to the current
 * texture, and release tears all of this down.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaExtractor;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.quadeno.android.exoplayer2.DefaultRenderersFactory;
import com.quadeno.android.exoplayer2.ExoPlaybackException;
import com.quadeno.android.exoplayer2.ExoPlayerFactory;
import com.quadeno.android.exoplayer2.Format;
import com.quadeno.android.exoplayer2.SimpleExoPlayer;
import com.quadeno.android.exoplayer2.Timeline;
import com.quadeno.android.exoplayer2.audio.DefaultAudioSink;
import com.quadeno.android.exoplayer2.drm.DrmSessionManager;
import com.quadeno.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.quadeno.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.quadeno.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.quadeno.android.exoplayer2.extractor.ExtractorsFactory;
import com.quadeno.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.quadeno.android.exoplayer2.source.BehindLiveWindowException;
import com.quadeno.android.exoplayer2.source.DefaultCompositeSequenceableLoaderFactory;
import com.quadeno.android.exoplayer2.source.ExtractorMediaSource;
import com.quadeno.android.exoplayer2.source.MediaSource;
import com.quadeno.android.exoplayer2.source.MergingMediaSource;
import com.quadeno.android.exoplayer2.source.SingleSampleMediaSource;
import com.quadeno.android.exoplayer2.source.hls.HlsMediaSource;
import com.quadeno.android.exoplayer2.source.hls.HlsSampleStreamWrapper;
import com.quadeno.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.quadeno.android.exoplayer2.upstream.BandwidthMeter;
import com.quadeno.android.exoplayer2.upstream.DataSource;
import com.quadeno.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.quadeno.android.exoplayer2.upstream.FileDataSourceFactory;
import com.quadeno.android.exoplayer2.upstream.HttpDataSource;
import com.quadeno.android.exoplayer2.upstream.Loader;
import com.quadeno.android.exoplayer2.upstream.cache.Cache;
import com.quadeno.android.exoplayer2.upstream.cache.CacheDataSinkFactory;
import com.quadeno.android.exoplayer2.upstream.cache.CacheDataSource;
import com.quadeno.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.quadeno.android.exoplayer2.upstream.cache.SimpleCache;
import com.quadeno.android.exoplayer2.util.Assertions;
import com.quadeno.android.exoplayer2.util.LogHelper;
import com.quadeno.android.exoplayer2.util.Util;
import com.quadeno.zalo.zmediaplayer.ui.AspectRatioTextureView;
import com.quadeno.zalo.zmediaplayer.ui.ZSurfaceView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

@TargetApi(16)
public final class ExoPlayerImp extends BasePlayer implements TextureView.SurfaceTextureListener {
    private final String TAG = "ExoPlayerImp";
    /**
     * Null before initialize and after release; the playback methods check it and do nothing while
     * it is null.
     */
    SimpleExoPlayer player;
    /**
     * Reused scratch window that getTrackCount fills from the current timeline, so no window is
     * allocated per call.
     */
    private Timeline.Window window;
    /**
     * Read once in initialize and sent to the tracker each time a source uri is set.
     */
    private String androidId;
    private Handler mainHandler;
    //  Media player khi phát offline
    private MediaExtractor mediaExtractor;
    //  Dùng cho bandwidthMeter
    private BandwidthListener bandwidthListener;
    /**
     * Passed to both HTTP factories and to the track selection factory, so it must exist before
     * any factory is built; release nulls it.
     */
    private BandwidthMeterImp bandwidthMeter;
    /**
     * dataSourceFactory feeds progressive sources and remote subtitles, hlsDataSourceFactory feeds
     * HLS sources, and localDataSourceFactory is created lazily the first time a local file or
     * local subtitle is used, then kept.
     */
    private DataSource.Factory dataSourceFactory;
    private DataSource.Factory localDataSourceFactory;
    private DataSource.Factory hlsDataSourceFactory;
    private TrackSelectionListener trackSelectionListener;
    private DefaultTrackSelector trackSelector;
    private LoadControlHolder loadControl;
    private CacheEventListener cacheEventListener;
    /**
     * Weak references, so a view or texture dropped by the UI is not kept alive here; every read
     * must handle a cleared reference.
     */
    private WeakReference<AspectRatioTextureView> textureViewRef;
    private WeakReference<SurfaceTexture> surfaceTextureRef;
    private PlayerEventListener playerListener;
    private PlayerCallback playerCallback;
    private LoggingInterceptor loggingInterceptor;
    private HttpDataSource.BaseFactory okHttpFactory;
    private HttpDataSource.BaseFactory defaultHttpFactory;
    private HttpClient okHttpClient;
    private MediaSource mediaSource;
    private String appName;
    private String cacheKey;
    private String[] userAgentParts;
    String LOG_TAG = "ExoPlayerImp";
    /**
     * True once player.prepare has run for the current source; every new source clears it, and
     * seekTo defers while it is false.
     */
    private boolean isPrepared;
    /**
     * True once a MediaSource has been built for the current spec; prepare parks a pending action
     * while it is false.
     */
    private boolean sourceReady;
    /**
     * Set when a view was attached before its texture existed, so the surface is applied later
     * from onSurfaceTextureAvailable or onSurfaceTextureDestroyed.
     */
    private boolean pendingSurface;
    /**
     * When true, newly built HTTP factories use DefaultHttpFactory and skip the cache instead of
     * the cached OkHttp path; set during a retry and cleared again once the retry's sources are
     * built.
     */
    private boolean useFallbackHttp;
    /**
     * Records that the view reported its texture destroyed while a reference was kept, which lets
     * attachView reattach that texture instead of waiting for a new one.
     */
    private boolean surfaceDestroyed;
    private Surface videoSurface;
    /**
     * Counts recoverable errors against maxRetries; prepareSourceUri resets it only when the uri
     * changes, so rebuilding the same uri keeps counting.
     */
    private int retryCount;
    private int maxRetries;
    boolean isLocalFile;
    /**
     * Guards lazy creation of playerCallback in clearCallbacks.
     */
    private final Object lock;
    private PowerManager.WakeLock wakeLock;
    /**
     * Resume point for retry(); an index of -1 means none is saved, and retry then prepares from
     * the default position.
     */
    int retryWindowIndex;
    long retryPosition;

    /**
     * Sets retry defaults only: three retries and no fallback HTTP. No player exists until
     * initialize runs.
     */
    public ExoPlayerImp() {
        this.lock = new Object();
        this.useFallbackHttp = false;
        this.retryCount = 0;
        this.maxRetries = 3;
        this.isLocalFile = false;
    }

    /**
     * Builds everything playback needs, in dependency order: main handler and bandwidth listener,
     * bandwidth meter, data source factories, track selector, load control, optional DRM manager,
     * player, shared tracker, then listeners. It ends by applying cache expiry to the shared
     * caches.
     */
    @Override
    public final void initialize(final Context context) {
        this.context = context.getApplicationContext();
        // The check runs after the context is stored but before any player objects are built, so a
        // missing config throws without leaving a half-built player.
        if (this.config == null) {
            throw new IllegalArgumentException("Config must be set first!!");
        }
        this.userAgent = this.config.userAgent;
        this.mainHandler = new Handler(Looper.getMainLooper());
        if (this.bandwidthListener == null) {
            this.bandwidthListener = new BandwidthListener(this);
        }
        final BandwidthMeterImp.Builder builder = new BandwidthMeterImp.Builder(this.context);
        final Handler mainHandler = this.mainHandler;
        final BandwidthListener bandwidthListener = this.bandwidthListener;
        Assertions.checkArgument(mainHandler != null && bandwidthListener != null);
        builder.eventHandler = mainHandler;
        builder.eventListener = bandwidthListener;
        Long initialBitrate;
        // Looks up the initial bitrate estimate for the current network type; when that type has
        // no entry, the estimate stored under key 0 is used.
        if ((initialBitrate = builder.initialBitrateEstimates.get(Util.getNetworkType(builder.context))) == null) {
            initialBitrate = builder.initialBitrateEstimates.get(0);
        }
        final BandwidthMeterImp bandwidthMeter = new BandwidthMeterImp(builder.eventHandler, builder.eventListener, initialBitrate.longValue(), builder.slidingWindowMaxWeight, builder.clock, (byte)0);
        // Registers the bandwidth listener on the main handler, so bandwidth samples and transfer
        // counts reach the tracker on the main thread.
        if (builder.eventHandler != null && builder.eventListener != null) {
            bandwidthMeter.addEventListener(builder.eventHandler, builder.eventListener);
        }
        this.bandwidthMeter = bandwidthMeter;
        // Must follow the bandwidth meter assignment, because both HTTP factories are built with
        // the meter.
        this.buildDataSourceFactories();
        final SetHeightHelper.Factory factory = new SetHeightHelper.Factory(this.bandwidthMeter);
        this.trackSelector = new DefaultTrackSelector(factory);
        this.trackSelectionListener = new TrackSelectionListener(this.trackSelector, factory);
        // Three load-control setups: library defaults when there are no buffer settings, the
        // explicit settings when percent is 0, and the percent-based constructor otherwise.
        if (this.config.bufferSettings == null) {
            this.loadControl = new LoadControlHolder();
        }
        else if (this.config.bufferSettings.percent == 0) {
            this.loadControl = new LoadControlHolder(this.config.bufferSettings);
        }
        else {
            this.loadControl = new LoadControlHolder(this.config.bufferSettings.percent);
        }
        // Stays null without a DRM config, so the player is then built without a session manager;
        // with one, license requests use the current HTTP factory.
        DrmSessionManager<FrameworkMediaCrypto> build = null;
        if (this.config.drmConfig != null) {
            final DrmEventLogger drmEventLogger = new DrmEventLogger();
            build = this.config.drmConfig.createSessionManager(this.buildHttpDataSourceFactory(this.context), this.mainHandler, drmEventLogger);
        }
        final DefaultRenderersFactory defaultRenderersFactory = new DefaultRenderersFactory(this.context, 1);
        this.player = ExoPlayerFactory.newSimpleInstance(this.context, defaultRenderersFactory, this.trackSelector, this.loadControl, build, Util.getLooper());
        this.window = new Timeline.Window();
        // Double-checked locking, so the tracker handler is created once and shared by every
        // player instance in the process.
        final PlaybackTracker instance = PlaybackTracker.Holder.getInstance();
        final Context context2 = this.context;
        if (instance.tracker == null) {
            synchronized (instance) {
                if (instance.tracker == null) {
                    instance.tracker = new TrackerHandler(context2);
                }
            }
        }
        // Runs only after the player and track selector exist, because attachListeners hands the
        // selector to the event dispatcher and registers the dispatcher on the player.
        this.clearCallbacks();
        LogHelper.i("ExoPlayerImp", "init, main thread ? " + (Looper.myLooper() == Looper.getMainLooper()) + " ", this.player);
        this.appName = MediaUtils.getAppName(this.context);
        this.androidId = Settings.Secure.getString(this.context.getContentResolver(), "android_id");
        try {
            // Applies the configured expiry time to the video and audio caches held in
            // PlaybackStats, shared across instances; a failure is printed and does not stop
            // initialization.
            if (this.config.cacheConfig != null) {
                if (isValidCache(PlaybackStats.videoFormat)) {
                    MediaUtils.applyCacheExpiry(PlaybackStats.videoFormat.cache, this.config.cacheConfig.expiredTime);
                }
                if (isValidCache(PlaybackStats.audioFormat)) {
                    MediaUtils.applyCacheExpiry(PlaybackStats.audioFormat.cache, this.config.cacheConfig.expiredTime);
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores the id on this instance and in a static field of DefaultAudioSink that every audio
     * sink in the process reads; release sets that static back to 0.
     */
    @Override
    public final void setAudioSessionId(final int audioSessionId) {
        DefaultAudioSink.keepAudioSessionIdByThirdParty = (this.audioSessionId = audioSessionId);
    }

    /**
     * Wraps the uri in a spec: a CacheableSource when MediaUtils recognizes the uri, whose
     * readiness comes from the spec itself, or a plain MediaSourceSpec that counts as ready at
     * once. Either way isPrepared ends false, so the new source must be prepared before seeks
     * apply.
     */
    @Override
    public final void setMediaSources(final Context context, final Uri uri, final MediaItem[] mediaItems, final String cacheKey) {
        if (MediaUtils.getCacheableSource(uri.toString()) != null) {
            final CacheableSource cacheableSource = new CacheableSource(context, uri);
            cacheableSource.cacheKey = cacheKey;
            this.setMediaSource(context, cacheableSource, mediaItems);
            // These assignments run after setMediaSource returns, so they are the values left in
            // place, including over flags set by a callback that fired synchronously.
            this.sourceReady = cacheableSource.ready;
            this.isPrepared = false;
            return;
        }
        this.setMediaSource(context, new MediaSourceSpec(0, 0, uri.toString(), "", cacheKey), mediaItems);
        this.sourceReady = true;
        this.isPrepared = false;
    }

    /**
     * Format 8 builds an HLS source at once. Other formats are resolved through the callback,
     * possibly later. Once the source is built, a prepare() that arrived too early is replayed
     * through applyPendingPrepare.
     */
    private void setMediaSource(final Context context, final MediaSourceSpec mediaSourceSpec, final MediaItem[] mediaItems) {
        this.context = context.getApplicationContext();
        if (mediaSourceSpec.format == 8) {
            final Uri parse = Uri.parse(mediaSourceSpec.url);
            // prepareSourceUri runs first on both paths, because it sets this.uri and isLocalFile,
            // which buildMediaSource, getDuration and the retry logic read.
            this.prepareSourceUri(parse.toString(), mediaItems);
            String cacheKey = null;
            // An empty or null cache key is stored as null.
            if (!TextUtils.isEmpty(mediaSourceSpec.cacheKey)) {
                cacheKey = mediaSourceSpec.cacheKey;
            }
            this.cacheKey = cacheKey;
            (this.mediaSource = new HlsMediaSource.Factory(this.hlsDataSourceFactory)
                    .setBaseCacheKey(this.cacheKey)
                    .setCompositeSequenceableLoaderFactory(new DefaultCompositeSequenceableLoaderFactory())
                    .createMediaSource(parse))
                    .addEventListener(this.mainHandler, this.eventDispatcher);
            this.mediaSource = this.attachSubtitles(context, this.mediaSource, mediaItems);
            this.sourceReady = true;
            this.isPrepared = false;
            this.applyPendingPrepare();
            return;
        }
        // resolve may call back at once or later. On success the callback repeats the HLS path's
        // steps with a source picked by buildMediaSource, which can throw for an unsupported type.
        mediaSourceSpec.resolve(new MediaSourceSpec.SourceCallback() {
            @Override
            public final void onSourceReady() {
                try {
                    final Uri parse = Uri.parse(mediaSourceSpec.url);
                    final DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                    ExoPlayerImp.this.prepareSourceUri(parse.toString(), mediaItems);
                    ExoPlayerImp.this.mediaSource = ExoPlayerImp.this.buildMediaSource(context, parse, extractorsFactory, mediaSourceSpec.cacheKey);
                    ExoPlayerImp.this.mediaSource = ExoPlayerImp.this.attachSubtitles(context, ExoPlayerImp.this.mediaSource, mediaItems);
                    ExoPlayerImp.this.cacheKey = (TextUtils.isEmpty(mediaSourceSpec.cacheKey) ? null : mediaSourceSpec.cacheKey);
                    ExoPlayerImp.this.sourceReady = true;
                    ExoPlayerImp.this.isPrepared = false;
                    ExoPlayerImp.this.applyPendingPrepare();
                }
                catch (Exception ex) {
                    // A failure while building is reported with a null error, and sourceReady
                    // stays as it was. The previous source is dropped, so it is not prepared again.
                    ExoPlayerImp.this.mediaSource = null;
                    ExoPlayerImp.this.eventDispatcher.onPlayerError(null);
                    ex.printStackTrace();
                }
            }

            @Override
            public final void onSourceError() {
                // A resolution failure is reported with a null error and leaves the current source
                // and flags as they were.
                ExoPlayerImp.this.eventDispatcher.onPlayerError(null);
                LogHelper.e("ExoPlayerImp", new PlayerErrorInfo(), new Object[0]);
            }
        });
        // Runs right after resolve returns, so when the callback fires synchronously this replaces
        // the sourceReady it set with the spec's own ready flag.
        this.sourceReady = mediaSourceSpec.ready;
        this.isPrepared = false;
    }

    /**
     * Picks the source type from the last path segment through MediaUtils.inferContentType: 2
     * builds an HLS source on hlsDataSourceFactory, 3 an extractor source, and anything else
     * throws. Both sources report events to eventDispatcher on the main handler.
     */
    private MediaSource buildMediaSource(final Context context, Uri uri, final ExtractorsFactory extractorsFactory, final String cacheKey) {
        LogHelper.i("buildMediaSource", "Cache key: " + cacheKey + "\nUri: " + uri.toString());
        this.context = context.getApplicationContext();
        final int inferContentType = MediaUtils.inferContentType(uri.getLastPathSegment());
        MediaSource source;
        switch (inferContentType) {
            case 2: {
                source = new HlsMediaSource.Factory(this.hlsDataSourceFactory).setBaseCacheKey(cacheKey)
                        .setCompositeSequenceableLoaderFactory(new DefaultCompositeSequenceableLoaderFactory())
                        .createMediaSource(uri);
                source.addEventListener(this.mainHandler, this.eventDispatcher);
                break;
            }
            case 3: {
                if (Util.isLocalFileUri(uri) && uri.getScheme() == null) {
                    uri = Uri.fromFile(new File(uri.toString()));
                }
                DataSource.Factory sourceFactory;
                // The local-or-remote choice reads this.uri, set by prepareSourceUri just before,
                // not the rewritten uri.
                if (Util.isLocalFileUri(Uri.parse(this.uri))) {
                    if (this.localDataSourceFactory == null) {
                        this.localDataSourceFactory = this.buildLocalDataSourceFactory(context);
                    }
                    sourceFactory = this.localDataSourceFactory;
                }
                else {
                    sourceFactory = this.dataSourceFactory;
                }
                source = new ExtractorMediaSource.Factory(sourceFactory).setCustomCacheKey(cacheKey).setExtractorsFactory(extractorsFactory)
                        .createMediaSource(uri);
                source.addEventListener(this.mainHandler, this.eventDispatcher);
                break;
            }
            default:
                throw new IllegalStateException("Unsupported type: " + inferContentType);
        }
        return source;
    }

    /**
     * Replaces the cache and rebuilds only dataSourceFactory; hlsDataSourceFactory keeps its old
     * cache until buildDataSourceFactories runs again. The log lines only record whether the new
     * cache is the shared video or audio cache in PlaybackStats.
     */
    @Override
    public final void setCache(final Cache cache) {
        this.cache = cache;
        if (PlaybackStats.videoFormat != null && PlaybackStats.videoFormat.cache == this.cache) {
            LogHelper.d("ExoPlayerImp", "Change cache Video");
        }
        else if (PlaybackStats.audioFormat != null && PlaybackStats.audioFormat.cache == this.cache) {
            LogHelper.d("ExoPlayerImp", "Change cache Audio");
        }
        else {
            LogHelper.d("ExoPlayerImp", "Change cache Unknown");
        }
        this.ensureCacheListener();
        this.dataSourceFactory = buildDataSourceFactory(this.config, this.context, this.cacheEventListener);
    }

    /**
     * With a ready source, prepares the player, restarts timing and stats, marks the source
     * prepared and replays a parked seek. Otherwise the call is parked for applyPendingPrepare;
     * with no player nothing is stored.
     */
    @Override
    public final void prepare() {
        if (this.player != null) {
            if ((this.mediaSource != null) && this.sourceReady) {
                // Resets the static HLS wrapper state, which is shared by every player, before
                // each prepare.
                HlsSampleStreamWrapper.state = 0;
                this.player.prepare(this.mediaSource);
                final EventLogger eventDispatcher = this.eventDispatcher;
                // Both start timestamps and PlaybackStats restart at each prepare, so measurements
                // belong to the new source only.
                eventDispatcher.startTime = SystemClock.elapsedRealtime();
                eventDispatcher.startTimeMs = SystemClock.elapsedRealtime();
                PlaybackStats.reset();
                this.isPrepared = true;
                // The parked seek is replayed only after isPrepared is set, because seekTo would
                // otherwise park it again.
                this.applyPendingSeek();
                return;
            }
            this.pendingPrepare = Pair2.create(Player2.PlayerAction.PREPARE, null);
        }
    }

    /**
     * Tears down in order: tracking, listeners, the player, the video surface, the wake lock, the
     * texture contents, the bandwidth meter, the extractor and the shared tracker. After it, the
     * player-dependent methods do nothing until initialize runs again.
     */
    @Override
    public final void release() {
        this.finishTracking();
        if (this.player != null) {
            // Listeners are detached from the dispatcher and the player before player.release, so
            // events raised while releasing reach no client listener.
            this.eventDispatcher.errorHandler = null;
            this.eventDispatcher.listeners.clear();
            final EventLogger eventDispatcher = this.eventDispatcher;
            if (eventDispatcher.handlerThread != null) {
                eventDispatcher.handlerThread.quit();
            }
            this.player.removeListener(this.eventDispatcher);
            this.player.setAudioDebugListener(null);
            this.player.setVideoDebugListener(null);
            this.player.removeMetadataOutput(this.eventDispatcher);
        }
        // Static state in DefaultAudioSink and HlsSampleStreamWrapper is reset here, which also
        // affects other instances in the same process.
        DefaultAudioSink.keepAudioSessionIdByThirdParty = 0;
        HlsSampleStreamWrapper.state = 0;
        if (this.player != null) {
            this.player.release();
            LogHelper.i("ExoPlayerImp", "release, main thread ? " + (Looper.myLooper() == Looper.getMainLooper()) + " ", this.player);
            LogHelper.i("ExoPlayerImp", "All listener in eventLogger: " + this.eventDispatcher.listeners.size());
            this.player = null;
            this.trackSelector = null;
            this.trackSelectionListener = null;
        }
        // The Surface is released only after the player, so the player never renders into a
        // released surface.
        if (this.videoSurface != null) {
            this.videoSurface.release();
            this.videoSurface = null;
        }
        LogHelper.i("ExoPlayerImp", "All listener in eventLogger: " + this.eventDispatcher.listeners.size());
        this.setWakeLock(false);
        if (this.textureViewRef != null) {
            final AspectRatioTextureView aspectRatioTextureView = this.textureViewRef.get();
            if (aspectRatioTextureView != null && aspectRatioTextureView.getSurfaceTexture() != null) {
                final SurfaceTexture surfaceTexture = aspectRatioTextureView.getSurfaceTexture();
                if (surfaceTexture != null) {
                    // Clear the texture to black through a temporary EGL context
                    final EGL10 egl10 = (EGL10)EGLContext.getEGL();
                    final EGLDisplay eglGetDisplay = egl10.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
                    egl10.eglInitialize(eglGetDisplay, (int[])null);
                    final int[] eglAttributes = {
                            12324,
                            8,
                            12323,
                            8,
                            12322,
                            8,
                            12321,
                            8,
                            12352,
                            4,
                            12344,
                            0,
                            12344
                    };
                    final EGLConfig[] configs = new EGLConfig[1];
                    egl10.eglChooseConfig(eglGetDisplay, eglAttributes, configs, 1, new int[1]);
                    final EGLConfig eglConfig = configs[0];
                    final EGLContext eglCreateContext = egl10.eglCreateContext(eglGetDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, new int[] {
                            12440,
                            2,
                            12344
                    });
                    final EGLSurface eglCreateWindowSurface = egl10.eglCreateWindowSurface(eglGetDisplay, eglConfig, surfaceTexture, new int[] { 12344 });
                    // Making the temporary window surface current lets the GLES clear draw into
                    // the view's texture, and the buffer swap pushes that cleared frame to the
                    // screen.
                    egl10.eglMakeCurrent(eglGetDisplay, eglCreateWindowSurface, eglCreateWindowSurface, eglCreateContext);
                    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                    GLES20.glClear(16384);
                    egl10.eglSwapBuffers(eglGetDisplay, eglCreateWindowSurface);
                    // The EGL surface, context and display connection are undone in reverse order
                    // of creation, so nothing stays bound to the texture and the view can reuse
                    // it.
                    egl10.eglDestroySurface(eglGetDisplay, eglCreateWindowSurface);
                    egl10.eglMakeCurrent(eglGetDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                    egl10.eglDestroyContext(eglGetDisplay, eglCreateContext);
                    egl10.eglTerminate(eglGetDisplay);
                }
            }
        }
        if (this.bandwidthMeter != null) {
            final BandwidthMeterImp bandwidthMeter = this.bandwidthMeter;
            // Pending worker and event runnables are removed and the meter's thread quit, so no
            // bandwidth callback runs after release.
            if (bandwidthMeter.workerHandler != null) {
                bandwidthMeter.workerHandler.removeCallbacks(bandwidthMeter.workerRunnable);
            }
            if (bandwidthMeter.handlerThread != null) {
                bandwidthMeter.handlerThread.quit();
            }
            if (bandwidthMeter.eventHandler != null) {
                bandwidthMeter.eventHandler.removeCallbacks(bandwidthMeter.sampleEventRunnable);
                bandwidthMeter.eventHandler.removeCallbacks(bandwidthMeter.transferEventRunnable);
            }
            // The listeners are nulled with the meter, so a later initialize and
            // ensureCacheListener create fresh ones.
            this.bandwidthMeter = null;
            this.bandwidthListener = null;
            this.cacheEventListener = null;
        }
        // Surface flags are cleared so a later attachView starts from a clean state.
        this.surfaceDestroyed = false;
        this.pendingSurface = false;
        try {
            if (this.mediaExtractor != null) {
                this.mediaExtractor.release();
                this.mediaExtractor = null;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            this.playerListener = null;
            this.loggingInterceptor = null;
            // The shared tracker is stopped for every instance, and any failure is printed rather
            // than thrown.
            final PlaybackTracker instance = PlaybackTracker.Holder.getInstance();
            if (instance.tracker != null) {
                instance.tracker.stop();
            }
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
        }
        LogHelper.i("release", "Finish !");
    }

    /**
     * Before the source is built and prepared, the position is parked as a pending seek that
     * prepare replays; without a player the call does nothing.
     */
    @Override
    public final void seekTo(final long positionMs) {
        if (this.player != null) {
            if (this.mediaSource == null || !this.sourceReady || !this.isPrepared) {
                this.pendingSeek = Pair2.create(Player2.PlayerAction.SEEK, positionMs);
                return;
            }
            this.player.seekTo(positionMs);
        }
    }

    /**
     * Flips playWhenReady and sets the wake lock to match: a paused player starts, a playing one
     * pauses.
     */
    @Override
    public final void reset() {
        if (this.player != null) {
            final boolean b = !this.player.getPlayWhenReady();
            this.player.setPlayWhenReady(b);
            this.setWakeLock(b);
        }
    }

    @Override
    public final void stop() {
        if (this.player != null) {
            this.player.stop();
        }
        this.setWakeLock(false);
    }

    /**
     * The wake lock follows the requested play state here, in pause and in stop, even when no
     * player exists.
     */
    @Override
    public final void play() {
        if (this.player != null) {
            this.player.setPlayWhenReady(true);
        }
        this.setWakeLock(true);
    }

    @Override
    public final void pause() {
        if (this.player != null) {
            this.player.setPlayWhenReady(false);
        }
        this.setWakeLock(false);
    }

    /**
     * Returns true only when a player exists and its volume is zero within 1e-6; resetState sets
     * that volume and releaseResources sets it back to 1.
     */
    @Override
    public final boolean isPrepared() {
        return this.player != null && Math.abs(this.player.getVolume() - 0.0f) < 1.0E-6;
    }

    @Override
    public final void resetState() {
        if (this.player != null) {
            this.player.setVolume(0.0f);
        }
    }

    @Override
    public final void releaseResources() {
        if (this.player != null) {
            this.player.setVolume(1.0f);
        }
    }

    @Override
    public final void setVolume(final float volume) {
        if (this.player != null) {
            this.player.setVolume(volume);
        }
    }

    /**
     * Calls player.retry() and prints any exception instead of passing it on.
     */
    @Override
    public final void clearSurface() {
        try {
            if (this.player != null) {
                this.player.retry();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The player is stopped first. With a saved resume point it seeks there and prepare keeps that
     * position; without one, prepare resets to the default position. play runs before prepare, so
     * playback starts as soon as the source is ready, and the last prepare argument keeps the
     * player state. Needs both a player and a built source.
     */
    @Override
    public final void retry() {
        LogHelper.d("ExoPlayerImp", "Player retry");
        if (this.player != null && this.mediaSource != null) {
            final boolean b = this.retryWindowIndex != -1;
            this.stop();
            if (b) {
                this.player.seekTo(this.retryWindowIndex, this.retryPosition);
            }
            this.play();
            this.player.prepare(this.mediaSource, !b, false);
        }
    }

    /**
     * Playing means playWhenReady is set and the state is 3 or 2 (ready or buffering in
     * ExoPlayer's numbering), so buffering with play intended counts.
     */
    @Override
    public final boolean isPlaying() {
        return this.player != null && this.player.getPlayWhenReady() && (this.player.getPlaybackState() == 3 || this.player.getPlaybackState() == 2);
    }

    /**
     * Without a player, returns STATE_STOPPED. A local file returns STATE_PREPARING once
     * getDuration is positive, else STATE_STOPPED. A stream returns STATE_PREPARING when its
     * current window is seekable and STATE_PLAYING when it is not or the timeline is empty.
     */
    @Override
    public final int getTrackCount() {
        if (this.player == null) {
            return Player2.PlaybackStates.STATE_STOPPED;
        }
        if (this.isLocalFile) {
            if (this.getDuration() > 0L) {
                return Player2.PlaybackStates.STATE_PREPARING;
            }
            return Player2.PlaybackStates.STATE_STOPPED;
        }
        else {
            final Timeline currentTimeline = this.player.getCurrentTimeline();
            boolean isSeekable = false;
            if (currentTimeline != null && !currentTimeline.isEmpty()) {
                currentTimeline.getWindow(this.player.getCurrentWindowIndex(), this.window);
                isSeekable = this.window.isSeekable;
            }
            if (isSeekable) {
                return Player2.PlaybackStates.STATE_PREPARING;
            }
            return Player2.PlaybackStates.STATE_PLAYING;
        }
    }

    /**
     * Returns the player's duration, 0 without a player, or for a local file of unknown length the
     * duration stored in the extractor's first track.
     */
    @Override
    public final long getDuration() {
        long duration = 0L;
        if (this.player != null) {
            duration = this.player.getDuration();
        }
        // The constant is ExoPlayer's unset-time value, reported while the duration is unknown;
        // only then, for a local file with an open extractor, is the first track read.
        if (duration == -9223372036854775807L && this.isLocalFile && this.mediaExtractor != null) {
            try {
                // durationUs is in microseconds, so 215,000,000 becomes 215,000 ms; a missing key
                // throws, which is printed and leaves the unset value in place.
                final long extractorDuration = this.mediaExtractor.getTrackFormat(0).getLong("durationUs") / 1000L;
                if (extractorDuration > 0L && extractorDuration < Long.MAX_VALUE) {
                    duration = extractorDuration;
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return duration;
    }

    @Override
    public final long getCurrentPosition() {
        if (this.player != null) {
            return this.player.getCurrentPosition();
        }
        return 0L;
    }

    @Override
    public final int getBufferedPercentage() {
        if (this.player != null) {
            return this.player.getBufferedPercentage();
        }
        return 0;
    }

    @Override
    public final long getBufferedPosition() {
        if (this.player != null) {
            return this.player.getBufferedPosition();
        }
        return 0L;
    }

    @Override
    public final boolean getPlayWhenReady() {
        return this.player != null && this.player.getPlayWhenReady();
    }

    @Override
    public final ExoPlaybackException getPlaybackError() {
        if (this.player == null) {
            return null;
        }
        return this.player.getPlaybackError();
    }

    /**
     * Only clears playWhenReady; no track is changed and the wake lock is left as it is.
     */
    @Override
    public final void selectTrack() {
        if (this.player != null) {
            this.player.setPlayWhenReady(false);
        }
    }

    /**
     * Returns 0 without a player, otherwise ExoPlayer's raw state number.
     */
    @Override
    public final int getPlaybackState() {
        if (this.player != null) {
            return this.player.getPlaybackState();
        }
        return 0;
    }

    @Override
    public final void setSurfaceView(final ZSurfaceView zSurfaceView) {
    }

    /**
     * Returns the underlying SimpleExoPlayer itself, or null before initialize and after release.
     */
    @Override
    public final Object getTrackInfo() {
        return this.player;
    }

    /**
     * Moves video output into the given view: the previous texture view is detached, a texture
     * view is found, reused or created, this object becomes its listener, and the surface is bound
     * now or marked pending. The view must be an AspectRatioTextureView or a ViewGroup, else
     * IllegalArgumentException.
     */
    @Override
    public final void attachView(final Context context, final View view, final int viewId) {
        AspectRatioTextureView aspectRatioTextureView = null;
        if (this.textureViewRef != null) {
            aspectRatioTextureView = this.textureViewRef.get();
        }
        if (aspectRatioTextureView != null) {
            final ViewGroup viewGroup = (ViewGroup)aspectRatioTextureView.getParent();
            if (viewGroup != null) {
                // The old parent is pinned to its current pixel width before the texture view
                // leaves it.
                viewGroup.getLayoutParams().width = viewGroup.getWidth();
                viewGroup.removeView(aspectRatioTextureView);
            }
        }
        ViewGroup viewGroup2 = null;
        AspectRatioTextureView foundTextureView;
        if (view instanceof AspectRatioTextureView) {
            foundTextureView = (AspectRatioTextureView)view;
        }
        else {
            if (!(view instanceof ViewGroup)) {
                throw new IllegalArgumentException("Given view is not compatible");
            }
            viewGroup2 = (ViewGroup)view;
            // The cast assumes the child found by id is an AspectRatioTextureView; a different
            // view type throws ClassCastException.
            foundTextureView = (AspectRatioTextureView)viewGroup2.findViewById(viewId);
        }
        if (foundTextureView == null) {
            // No texture view was found under the group, so the previous one is moved in at index
            // 0 and the group set to wrap its content (-2), or a new view is created. viewGroup2
            // is non-null here, since a view that is itself a texture view never reaches this
            // branch.
            if (aspectRatioTextureView != null) {
                viewGroup2.addView(aspectRatioTextureView, 0);
                viewGroup2.getLayoutParams().width = -2;
            }
            else {
                try {
                    aspectRatioTextureView = new AspectRatioTextureView(context);
                    viewGroup2.addView(aspectRatioTextureView, 0);
                }
                catch (Exception ex) {}
            }
            viewGroup2.requestLayout();
        }
        else {
            aspectRatioTextureView = foundTextureView;
        }
        aspectRatioTextureView.setSurfaceTextureListener(this);
        SurfaceTexture surfaceTexture = null;
        if (this.surfaceTextureRef != null) {
            surfaceTexture = this.surfaceTextureRef.get();
        }
        // Three cases: a view that already has a surface binds it now; a kept texture the view
        // reported destroyed is reattached, and its availability callback binds it; otherwise
        // binding waits for a texture.
        if (aspectRatioTextureView.hasSurface) {
            surfaceTexture = aspectRatioTextureView.getSurfaceTexture();
            this.applySurface(surfaceTexture);
        }
        else if (surfaceTexture != null && this.surfaceDestroyed) {
            aspectRatioTextureView.setSurfaceTexture(surfaceTexture);
        }
        else {
            this.pendingSurface = true;
        }
        // References are replaced even when null, so a later destroy callback sees only this
        // attachment.
        this.textureViewRef = new WeakReference<AspectRatioTextureView>(aspectRatioTextureView);
        this.surfaceTextureRef = new WeakReference<SurfaceTexture>(surfaceTexture);
    }

    /**
     * Creates the error handler once under lock, installs it on the dispatcher and re-registers
     * listeners; running it again reuses the same handler.
     */
    @Override
    public final void clearCallbacks() {
        synchronized (this.lock) {
            if (this.playerCallback == null) {
                this.playerCallback = new PlayerCallback(this);
            }
        }
        this.eventDispatcher.errorHandler = this.playerCallback;
        this.attachListeners();
    }

    @Override
    public final void addAnalyticsListener(final ParseListener parseListener) {
    }

    /**
     * Forwards the value to the static SetHeightHelper.setHeight setting, not to the player's
     * repeat mode.
     */
    @Override
    public final void setRepeatMode(final int height) {
        SetHeightHelper.setHeight(height);
    }

    /**
     * Skips without a player or texture and then leaves pendingSurface as it was. The new Surface
     * is handed to the player before the previous one is released, so the player never holds a
     * released surface.
     */
    private void applySurface(final SurfaceTexture surfaceTexture) {
        if (this.player != null && surfaceTexture != null) {
            this.pendingSurface = false;
            final Surface previousSurface = this.videoSurface;
            this.videoSurface = new Surface(surfaceTexture);
            this.player.setVideoSurface(this.videoSurface);
            if (previousSurface != null) {
                previousSurface.release();
            }
        }
    }

    /**
     * Stores the new texture, replacing any kept one, and binds it at once.
     */
    @Override
    public final void onSurfaceTextureAvailable(final SurfaceTexture referent, final int width, final int height) {
        this.surfaceTextureRef = new WeakReference<SurfaceTexture>(referent);
        this.applySurface(referent);
    }

    @Override
    public final void onSurfaceTextureSizeChanged(final SurfaceTexture surfaceTexture, final int width, final int height) {
    }

    /**
     * Marks the texture destroyed and, if a surface is still pending and a kept texture exists,
     * reattaches that texture to the current view.
     */
    @Override
    public final boolean onSurfaceTextureDestroyed(final SurfaceTexture surfaceTexture) {
        this.surfaceDestroyed = true;
        AspectRatioTextureView aspectRatioTextureView = null;
        if (this.textureViewRef != null) {
            aspectRatioTextureView = this.textureViewRef.get();
        }
        SurfaceTexture surfaceTexture2 = null;
        if (this.surfaceTextureRef != null) {
            surfaceTexture2 = this.surfaceTextureRef.get();
        }
        if (surfaceTexture2 != null && this.pendingSurface && aspectRatioTextureView != null) {
            try {
                if (surfaceTexture2 != aspectRatioTextureView.getSurfaceTexture()) {
                    aspectRatioTextureView.setSurfaceTexture(surfaceTexture2);
                }
                this.pendingSurface = false;
            }
            catch (Exception ex) {}
        }
        // Returning false tells the TextureView not to release the texture, so it can be
        // reattached later; true is returned only when no texture is kept.
        return surfaceTexture2 == null;
    }

    @Override
    public final void onSurfaceTextureUpdated(final SurfaceTexture surfaceTexture) {
    }

    /**
     * DefaultDataSourceFactory reads local schemes itself and delegates network uris to the HTTP
     * factory chosen by the current fallback flag.
     */
    private DataSource.Factory buildLocalDataSourceFactory(final Context context) {
        return new DefaultDataSourceFactory(context, this.bandwidthMeter, this.buildHttpDataSourceFactory(context));
    }

    /**
     * The fallback flag picks the plain HTTP factory; otherwise the OkHttp factory. Each is built
     * once and reused.
     */
    private HttpDataSource.Factory buildHttpDataSourceFactory(final Context context) {
        if (this.useFallbackHttp) {
            return (HttpDataSource.Factory)this.buildDefaultHttpFactory(context);
        }
        return (HttpDataSource.Factory)this.buildOkHttpFactory(context);
    }

    /**
     * userAgentParts[0] becomes the user agent and userAgentParts[1] is sent as the Referer
     * header, here and in the OkHttp factory.
     */
    private DataSource.Factory buildDefaultHttpFactory(final Context context) {
        if (this.defaultHttpFactory == null) {
            if (this.userAgentParts == null) {
                this.userAgentParts = MediaUtils.getUserAgentParts(context);
            }
            (this.defaultHttpFactory = new DefaultHttpFactory(this.userAgentParts[0], this.bandwidthMeter)).setDefaultRequestProperty("Referer", this.userAgentParts[1]);
        }
        return this.defaultHttpFactory;
    }

    private DataSource.Factory buildOkHttpFactory(final Context context) {
        if (this.okHttpClient == null) {
            final HttpClient.Builder httpClientBuilder = new HttpClient.Builder();
            httpClientBuilder.followRedirects = true;
            // The OkHttp client follows redirects and sends every request through
            // LoggingInterceptor, which feeds the tracker.
            this.okHttpClient = httpClientBuilder.addInterceptor(this.getInterceptor()).build();
        }
        if (this.okHttpFactory == null) {
            if (this.userAgentParts == null) {
                this.userAgentParts = MediaUtils.getUserAgentParts(context);
            }
            (this.okHttpFactory = new OkHttpDataSourceFactory(this.okHttpClient, this.userAgentParts[0], this.bandwidthMeter)).setDefaultRequestProperty("Referer", this.userAgentParts[1]);
        }
        return this.okHttpFactory;
    }

    /**
     * Returns an uncached plain HTTP factory when caching is disabled or fallback is on. Otherwise
     * it resolves a cache for the config, possibly reusing a shared one, and wraps the HTTP
     * factory in a cache-backed factory.
     */
    private DataSource.Factory buildDataSourceFactory(final PlayerConfig config, final Context context, final CacheDataSource.EventListener eventListener) {
        CacheConfig cacheConfig = config.cacheConfig;
        if ((cacheConfig != null && !cacheConfig.enabled) || this.useFallbackHttp) {
            return this.buildDefaultHttpFactory(context);
        }
        if (cacheConfig == null) {
            cacheConfig = defaultCacheConfig();
        }
        this.cache = buildCacheSetting(cacheConfig, context, this.cache).cache;
        CacheDataSinkFactory cacheDataSinkFactory;
        if (cacheConfig.encrypted) {
            // An encrypted config gets no sink, so the cache is read but nothing new is written to
            // it.
            cacheDataSinkFactory = null;
        }
        else {
            cacheDataSinkFactory = new CacheDataSinkFactory(this.cache, cacheConfig.maxEntrySize);
        }
        // Upstream is the HTTP factory for the current fallback flag; cached data is read through
        // a file source, and eventListener receives cache statistics.
        return new CacheDataSourceFactory(this.cache, this.buildHttpDataSourceFactory(context), new FileDataSourceFactory(), cacheDataSinkFactory, 2, eventListener);
    }

    /**
     * With subtitles, returns a MergingMediaSource holding the main source at index 0 and one text
     * source per item at index i+1; with null or no items, returns the source unchanged.
     */
    private MediaSource attachSubtitles(final Context context, MediaSource mediaSource, final MediaItem[] mediaItems) {
        if (mediaItems != null && mediaItems.length != 0) {
            final MediaSource[] sources = new MediaSource[mediaItems.length + 1];
            sources[0] = mediaSource;
            for (int i = 0; i < mediaItems.length; ++i) {
                String path = "";
                final MediaItem mediaItem = mediaItems[i];
                try {
                    path = mediaItem.uri.getPath();
                    if (!TextUtils.isEmpty(path)) {
                        // Keeps the text after the last dot, so /subs/song.lrc gives lrc; a path
                        // with no dot is kept whole.
                        path = path.substring(path.lastIndexOf(".") + 1, path.length());
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                String mimeType;
                // LRC is chosen when either the file extension or the item's format is lrc;
                // everything else is read as SubRip.
                if (!path.equals("lrc") && !mediaItem.format.equals("lrc")) {
                    mimeType = "application/x-subrip";
                }
                else {
                    mimeType = "application/lrc";
                }
                LogHelper.d("ExoPlayerImp", "Sub type: " + mimeType);
                final Format textSampleFormat = Format.createTextSampleFormat(mediaItem.label, mimeType, 2, mediaItem.label);
                final boolean localFileUri = Util.isLocalFileUri(mediaItem.uri);
                if (localFileUri && this.localDataSourceFactory == null) {
                    this.localDataSourceFactory = this.buildLocalDataSourceFactory(context);
                }
                sources[i + 1] = new SingleSampleMediaSource(mediaItem.uri, localFileUri ? this.localDataSourceFactory : this.dataSourceFactory, textSampleFormat, -9223372036854775807L);
            }
            mediaSource = new MergingMediaSource(sources);
        }
        return mediaSource;
    }

    /**
     * Resolves the cache folder and returns a CacheSetting for it, reusing a cache already open on
     * that folder. The configured directory is used only when it is set and external storage
     * writes are permitted.
     */
    public static CacheSetting buildCacheSetting(CacheConfig cacheConfig, final Context context, final Cache cache) {
        if (cacheConfig == null) {
            cacheConfig = defaultCacheConfig();
        }
        final int checkSelfPermission = ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
        File cacheDir;
        // -1 is PERMISSION_DENIED, in which case the app's private cache directory is used even
        // when a directory was configured.
        if (TextUtils.isEmpty(cacheConfig.directory) || checkSelfPermission == -1) {
            cacheDir = new File(context.getCacheDir(), "fileCached");
        }
        else {
            cacheDir = new File(cacheConfig.directory);
        }
        final CacheSizeLimit cacheSizeLimit = new CacheSizeLimit(cacheConfig.size);
        try {
            // A locked folder already has a cache open, so the matching shared video, audio or
            // caller cache is returned instead of opening a second SimpleCache on the same folder.
            if (SimpleCache.isCacheFolderLocked(cacheDir)) {
                if (isValidCache(PlaybackStats.videoFormat) && PlaybackStats.videoFormat.path.equals(cacheDir.getAbsolutePath())) {
                    return PlaybackStats.videoFormat;
                }
                if (isValidCache(PlaybackStats.audioFormat) && PlaybackStats.audioFormat.path.equals(cacheDir.getAbsolutePath())) {
                    return PlaybackStats.audioFormat;
                }
                if (cache != null && cache.getCacheLocation() != null && cache.getCacheLocation().equals(cacheDir.getAbsolutePath())) {
                    return new CacheSetting(cache, cacheDir.getAbsolutePath(), cacheConfig.maxEntrySize);
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached when the folder is not locked, when no held cache matches its path, or after an
        // exception.
        return new CacheSetting(new SimpleCache(cacheDir, cacheSizeLimit), cacheDir.getAbsolutePath(), cacheConfig.maxEntrySize);
    }

    private static CacheConfig defaultCacheConfig() {
        return new CacheConfig.Builder().build();
    }

    /**
     * Records the new uri, resets retry state when it differs from the previous one, opens a
     * MediaExtractor for local files and sends source details to the tracker.
     */
    private void prepareSourceUri(final String uri, final MediaItem[] mediaItems) {
        final Uri parse = Uri.parse(uri);
        this.isLocalFile = Util.isLocalFileUri(parse);
        // The same uri keeps retryCount and the resume point, which is what lets a rebuild inside
        // a retry keep counting.
        if (this.uri == null || !this.uri.equals(uri)) {
            this.useFallbackHttp = false;
            this.retryCount = 0;
            this.resetRetryState();
            this.finishTracking();
        }
        try {
            if (this.mediaExtractor != null) {
                this.mediaExtractor.release();
                this.mediaExtractor = null;
            }
            // Local files get an extractor so getDuration can read a duration the player does not
            // report; any previous extractor is released first.
            if (this.isLocalFile) {
                this.mediaExtractor = new MediaExtractor();
                final String scheme = parse.getScheme();
                File file;
                if (scheme != null && scheme.equals("file")) {
                    file = new File(parse.getPath());
                }
                else {
                    file = new File(uri);
                }
                this.mediaExtractor.setDataSource(this.context, Uri.fromFile(file), null);
                PlaybackTracker.Holder.getInstance().sendObject(12294, file.getAbsolutePath());
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // this.uri is updated only after the comparison, so the comparison sees the previous
        // source.
        this.uri = uri;
        this.mediaItems = mediaItems;
        try {
            if (this.userAgentParts == null) {
                this.userAgentParts = MediaUtils.getUserAgentParts(this.context);
            }
            PlaybackTracker.Holder.getInstance().sendObject(12305, this.userAgentParts[0] + this.userAgentParts[1]);
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
        }
        if (TextUtils.isEmpty(this.appName)) {
            this.appName = MediaUtils.getAppName(this.context);
        }
        PlaybackTracker.Holder.getInstance().sendObject(12292, this.appName);
        PlaybackTracker.Holder.getInstance().sendObject(12307, this.androidId);
        PlaybackTracker.Holder.getInstance().sendObject(12304, null);
    }

    /**
     * With maxRetries 3, the first and second errors schedule a retry and return true; the third
     * calls finishTracking and returns false, and later errors return false too. A scheduled retry
     * sets fallback HTTP, then on the main thread either rebuilds and resumes the source (b true)
     * or calls player.retry().
     */
    private boolean retryOnError(final boolean b) {
        ++this.retryCount;
        if (this.retryCount == this.maxRetries) {
            this.finishTracking();
        }
        else if (this.retryCount < this.maxRetries) {
            this.useFallbackHttp = true;
            LogHelper.d("retryDataSource", "" + this.retryCount);
            if (this.mainHandler != null) {
                // Posted rather than run inline, so the rebuild happens outside the error
                // callback; it checks the player again because release may run in between.
                this.mainHandler.post(() -> {
                    if (this.player != null) {
                        if (b) {
                            final long currentPosition = this.getCurrentPosition();
                            if (currentPosition != -1L) {
                                this.stop();
                                // Factories are built while fallback is still on, so sources built
                                // during setMediaSources use plain HTTP. Fallback is then cleared
                                // and the factories rebuilt for later sources, and the seek parks
                                // until prepare completes.
                                this.buildDataSourceFactories();
                                this.useFallbackHttp = false;
                                this.setMediaSources(this.context, Uri.parse(this.uri), this.mediaItems, this.cacheKey);
                                this.prepare();
                                this.buildDataSourceFactories();
                                this.seekTo(currentPosition);
                                return;
                            }
                        }
                        this.useFallbackHttp = false;
                        this.player.retry();
                    }
                });
            }
            return true;
        }
        // Also reached when the limit is hit, so fallback is always off after a refused retry.
        this.useFallbackHttp = false;
        return false;
    }

    // Decides whether the error can be recovered by rebuilding the source or retrying
    private boolean handleBeforeThrow(final Exception exception) {
        if (exception != null) {
            final String message = exception.getMessage();
            // Connection and name-resolution failures retry through player.retry() without
            // rebuilding the source.
            if (message != null && (message.startsWith("Unable to connect") || message.startsWith("Unable to resolve"))) {
                return this.retryOnError(false);
            }
            final Throwable cause = exception.getCause();
            if (cause != null) {
                LogHelper.i("handleBeforeThrow", cause);
            }
            if (cause != null && exception instanceof ExoPlaybackException) {
                if (message == null) {
                    cause.getMessage();
                }
                if (cause instanceof PlayerIOException) {
                    return this.retryOnError(true);
                }
                if (cause instanceof Loader.UnexpectedLoaderException) {
                    final String message2 = cause.getMessage();
                    if (message2 != null && message2.contains("Top bit not zero")) {
                        return this.retryOnError(true);
                    }
                }
                // For an invalid HTTP status, 401 to 499 ends tracking and returns false; other
                // codes, such as 400 or 503, rebuild the source. The code is sent to the tracker
                // either way.
                if (cause instanceof HttpDataSource.InvalidResponseCodeException) {
                    final int responseCode = ((HttpDataSource.InvalidResponseCodeException)cause).responseCode;
                    PlaybackTracker.Holder.getInstance().sendInt(12303, responseCode);
                    if (responseCode <= 400 || responseCode >= 500) {
                        return this.retryOnError(true);
                    }
                    this.finishTracking();
                    this.useFallbackHttp = false;
                }
                else {
                    // Other playback errors: falling behind a live window and decoder
                    // initialization failures in renderer errors (type 1) retry without
                    // rebuilding, source errors (type 0) rebuild, and anything else returns false.
                    final ExoPlaybackException playbackException = (ExoPlaybackException)exception;
                    if (isBehindLiveWindow(playbackException)) {
                        return this.retryOnError(false);
                    }
                    if (playbackException.type == 1 && playbackException.getRendererException() instanceof MediaCodecRenderer.DecoderInitializationException) {
                        return this.retryOnError(false);
                    }
                    if (playbackException.type == 0) {
                        return this.retryOnError(true);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Posts a PositionTracker for this player to the main handler; nothing is posted without a
     * player, and posting failures are printed.
     */
    private void postPositionUpdate() {
        if (this.player != null) {
            try {
                this.mainHandler.post(new PositionTracker(this));
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Only source errors (type 0) qualify; walks the source exception's cause chain and returns
     * true when any link is a BehindLiveWindowException.
     */
    private static boolean isBehindLiveWindow(final ExoPlaybackException ex) {
        if (ex.type != 0) {
            return false;
        }
        Throwable t;
        for (t = ex.getSourceException(); t != null && !(t instanceof BehindLiveWindowException); t = t.getCause()) {}
        return t != null;
    }

    /**
     * Created once and kept, so the OkHttp client and its interceptor share one instance until
     * release clears it.
     */
    private Interceptor getInterceptor() {
        if (this.loggingInterceptor == null) {
            this.loggingInterceptor = new LoggingInterceptor(this);
        }
        return this.loggingInterceptor;
    }

    private void ensureCacheListener() {
        if (this.cacheEventListener == null) {
            this.cacheEventListener = new CacheEventListener();
        }
    }

    /**
     * Builds two separate factories from the same config, one for progressive and subtitle sources
     * and one for HLS; both follow the current fallback flag.
     */
    private void buildDataSourceFactories() {
        this.ensureCacheListener();
        this.dataSourceFactory = buildDataSourceFactory(this.config, this.context, this.cacheEventListener);
        this.hlsDataSourceFactory = buildDataSourceFactory(this.config, this.context, this.cacheEventListener);
        LogHelper.i("ExoPlayerImp", "buildDataSourceFactory: ", this.dataSourceFactory);
    }

    /**
     * Index -1 and ExoPlayer's unset-time value mean no resume point, so retry prepares from the
     * default position.
     */
    private void resetRetryState() {
        this.retryWindowIndex = -1;
        this.retryPosition = -9223372036854775807L;
    }

    /**
     * The dispatcher is removed from the player before being added, so repeated calls leave it
     * registered once.
     */
    private void attachListeners() {
        this.eventDispatcher.trackSelector = this.trackSelector;
        if (this.playerListener == null) {
            this.playerListener = new PlayerEventListener(this);
        }
        this.eventDispatcher.addListener(this.playerListener);
        if (this.player != null) {
            this.player.removeListener(this.eventDispatcher);
            this.player.addListener(this.eventDispatcher);
            this.player.setAudioDebugListener(this.eventDispatcher);
            this.player.setVideoDebugListener(this.eventDispatcher);
            this.player.addMetadataOutput(this.eventDispatcher);
        }
    }

    /**
     * Acquires only when not held and releases only when held, so repeated calls never stack; with
     * no wake lock set it does nothing.
     */
    private void setWakeLock(final boolean b) {
        if (this.wakeLock != null) {
            if (b && !this.wakeLock.isHeld()) {
                this.wakeLock.acquire();
            }
            else if (!b && this.wakeLock.isHeld()) {
                this.wakeLock.release();
            }
        }
    }

    /**
     * A cache setting counts as valid only with a cache and a non-empty path.
     */
    private static boolean isValidCache(final CacheSetting cacheSetting) {
        return cacheSetting != null && cacheSetting.cache != null && !TextUtils.isEmpty(cacheSetting.path);
    }

    /**
     * Error handler installed on the dispatcher; it holds the player weakly, so it does not keep a
     * released player alive.
     */
    static final class PlayerCallback implements Player2.PlayerErrorHandler
    {
        private final WeakReference<ExoPlayerImp> playerRef;

        PlayerCallback(final ExoPlayerImp exoPlayerImp) {
            this.playerRef = new WeakReference<ExoPlayerImp>(exoPlayerImp);
        }

        private ExoPlayerImp getPlayerRef() {
            return this.playerRef.get();
        }

        @Override
        public final Player2 getPlayer() {
            return this.getPlayerRef();
        }

        @Override
        public final String getPlayerId() {
            return "exo_player";
        }

        /**
         * Returns the current source uri, or an empty string once the player is collected.
         */
        @Override
        public final String getSessionId() {
            if (this.getPlayerRef() == null) {
                return "";
            }
            return this.getPlayerRef().uri;
        }

        /**
         * Returns the player's user agent, or an empty string once the player is collected.
         */
        @Override
        public final String getErrorMessage() {
            if (this.getPlayerRef() == null) {
                return "";
            }
            return this.getPlayerRef().userAgent;
        }

        /**
         * On falling behind a live window the resume point is cleared so retry starts at the live
         * default position; other errors post a position update. Returns whether handleBeforeThrow
         * scheduled a retry, and false once the player is gone.
         */
        @Override
        public final boolean handleError(final ExoPlaybackException ex) {
            final ExoPlayerImp exoPlayerImp = this.getPlayerRef();
            if (exoPlayerImp == null) {
                return false;
            }
            if (ExoPlayerImp.isBehindLiveWindow(ex)) {
                exoPlayerImp.resetRetryState();
            }
            else {
                exoPlayerImp.postPositionUpdate();
            }
            return exoPlayerImp.handleBeforeThrow(ex);
        }
    }

    /**
     * OkHttp interceptor that times each request and sends request and response details to the
     * tracker.
     */
    static final class LoggingInterceptor implements Interceptor
    {
        private final WeakReference<ExoPlayerImp> playerRef;

        LoggingInterceptor(final ExoPlayerImp exoPlayerImp) {
            this.playerRef = new WeakReference<ExoPlayerImp>(exoPlayerImp);
        }

        @Override
        public final HttpResponse intercept(final Chain chain) throws IOException {
            final HttpRequest request = chain.request();
            final ExoPlayerImp exoPlayerImp = this.playerRef.get();
            final String requestUrl = request.url.toString();
            final long currentTimeMillis = System.currentTimeMillis();
            HttpResponse proceed;
            try {
                proceed = chain.proceed(request);
            }
            catch (IOException ex) {
                if (exoPlayerImp != null) {
                    exoPlayerImp.postPositionUpdate();
                }
                throw ex;
            }
            if (proceed != null) {
                final int code = proceed.code;
                final long elapsed = System.currentTimeMillis() - currentTimeMillis;
                final String responseUrl = proceed.request.url.toString();
                // For statuses 401 to 499, the sanitized request and final urls and the headers,
                // with newlines turned into semicolons, are sent to the tracker; failures are
                // ignored.
                if (code > 400 && code < 500) {
                    try {
                        final String sanitizeUrl = MediaUtils.sanitizeUrl(requestUrl);
                        PlaybackTracker.Holder.getInstance().sendObject(12309, sanitizeUrl);
                        final String sanitizeUrl2 = MediaUtils.sanitizeUrl(responseUrl);
                        PlaybackTracker.Holder.getInstance().sendObject(12310, sanitizeUrl2);
                        final String headers = proceed.headers.toString().replaceAll("\n", ";");
                        PlaybackTracker.Holder.getInstance().sendObject(12311, headers);
                    }
                    catch (Exception ex3) {}
                }
                // Urls and elapsed time are sent only while the tracker has a playback source.
                if (PlaybackTracker.Holder.getInstance().hasPlaybackSource()) {
                    PlaybackTracker.Holder.getInstance().sendObject(12294, requestUrl);
                    PlaybackTracker.Holder.getInstance().sendObject(12293, responseUrl);
                    PlaybackTracker.Holder.getInstance().sendLong(8199, elapsed);
                }
            }
            return proceed;
        }
    }

    /**
     * Receives bandwidth meter events on the main handler and forwards them to the tracker.
     */
    static final class BandwidthListener implements BandwidthMeter.EventListener
    {
        private final WeakReference<ExoPlayerImp> playerRef;

        BandwidthListener(final ExoPlayerImp exoPlayerImp) {
            this.playerRef = new WeakReference<ExoPlayerImp>(exoPlayerImp);
        }

        @Override
        public final void onBandwidthSample(final int elapsedMs, final long bytes, final long bitrateEstimate) {
            // Zero or negative intervals are skipped, so there is no division by zero. For 250,000
            // bytes over 500 ms the rate is 1000 × 250,000 / 500 = 500,000 bytes per second,
            // computed with integer division before the float conversion.
            if (elapsedMs > 0) {
                float bytesPerSecond;
                if (elapsedMs == 1000) {
                    bytesPerSecond = (float)bytes;
                }
                else {
                    bytesPerSecond = 1000L * bytes / elapsedMs;
                }
                PlaybackTracker.Holder.getInstance().sendLong(12302, (long)bytesPerSecond);
            }
        }

        /**
         * Bytes are counted under one tracker key for local files and another for everything else,
         * including after the player is collected.
         */
        @Override
        public final void onBytesTransferred(final long bytes) {
            final ExoPlayerImp referent = this.playerRef.get();
            if (referent != null && referent.isLocalFile) {
                PlaybackTracker.Holder.getInstance().sendLong(12300, bytes);
            }
            else {
                PlaybackTracker.Holder.getInstance().sendLong(12301, bytes);
            }
        }
    }

    /**
     * Player event listener added to the dispatcher; it holds the player weakly.
     */
    static final class PlayerEventListener extends PlayerListener
    {
        private final WeakReference<ExoPlayerImp> playerRef;

        @Override
        public final void onAudioSessionId(final int audioSessionId) {
            if (this.playerRef.get() != null) {
                this.playerRef.get().audioSessionId = audioSessionId;
            }
        }

        PlayerEventListener(final ExoPlayerImp exoPlayerImp) {
            this.playerRef = new WeakReference<ExoPlayerImp>(exoPlayerImp);
        }

        @Override
        public final void onPlayerStateChanged(final boolean playWhenReady, final int playbackState) {
            // Releases the wake lock when the state is -1 or 4 (ended in ExoPlayer's numbering).
            if ((playbackState == -1 || playbackState == 4) && this.playerRef.get() != null) {
                this.playerRef.get().setWakeLock(false);
            }
        }

        @Override
        public final void onPlayerError2(final Exception ex, final int i) {
            LogHelper.i("onPlayerError", "Code: " + i);
            if (this.playerRef.get() != null) {
                this.playerRef.get().setWakeLock(false);
            }
        }

        /**
         * Forwards the playback time to LoadControlHolder's static updateTime.
         */
        @Override
        public final void onPlaybackTime(final long time) {
            LoadControlHolder.updateTime(time);
        }
    }

    /**
     * Cache event listener passed to every cache-backed factory; it keeps no state of its own.
     */
    static final class CacheEventListener implements CacheDataSource.EventListener
    {
        @Override
        public final void onCachedBytesRead(final long cacheSizeBytes, final long cachedBytesRead) {
            // Sends cached bytes read to the tracker under the same key used for local-file
            // transfers.
            PlaybackTracker.Holder.getInstance().sendLong(12300, cachedBytesRead);
        }

        /**
         * Maps the reason code to a name for the log only; unknown codes are logged as a question
         * mark.
         */
        @Override
        public final void onCacheIgnored(final int i) {
            String s = "?";
            switch (i) {
                case 0: {
                    s = "CACHE_IGNORED_REASON_ERROR";
                    break;
                }
                case 1: {
                    s = "CACHE_IGNORED_REASON_UNSET_LENGTH";
                    break;
                }
                case 2: {
                    s = "CACHE_IGNORED_REASON_EXPIRE";
                    break;
                }
            }
            LogHelper.d("onCacheIgnored", "Reason: " + s);
        }
    }
}
