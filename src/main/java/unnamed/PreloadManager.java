/*
 * Queues media URLs for partial download into a disk cache, with one manager per cache directory.
 * getInstance returns the manager for the directory derived from the config; preload wraps a URL
 * in a PreloadInfo, records it in queuedSizes and calls enqueue. enqueue either reports the URL as
 * already cached or hands a PreloadTask to a single-thread executor. onDownloadResult takes each
 * outcome, updates queuedSizes and completedInfos, and posts runnables to the main thread; both
 * maps are touched under the instance lock, which preload, enqueue and onDownloadResult all take.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.quadeno.android.exoplayer2.upstream.DataSource;
import com.quadeno.android.exoplayer2.upstream.DataSpec;
import com.quadeno.android.exoplayer2.upstream.FileDataSourceFactory;
import com.quadeno.android.exoplayer2.upstream.cache.Cache;
import com.quadeno.android.exoplayer2.upstream.cache.CacheDataSinkFactory;
import com.quadeno.android.exoplayer2.upstream.cache.CacheDataSource;
import com.quadeno.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.quadeno.android.exoplayer2.upstream.cache.CacheUtil;
import com.quadeno.android.exoplayer2.util.Log;
import com.quadeno.zalo.zmediaplayer.model.PreloadInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class PreloadManager {
    public static final TimeUnit timeUnit = TimeUnit.SECONDS;
    /**
     * Global switch read by preload and enqueue; when false, neither queues anything.
     */
    public static boolean enabled = true;
    /**
     * Unbounded work queue of the executor, so tasks wait in order rather than being rejected for
     * capacity; it is kept so a replacement executor can reuse it.
     */
    public final LinkedBlockingQueue taskQueue;
    public final DownloadTarget settings;
    public final Handler mainHandler;
    public final WeakReference<Context> contextRef;
    /**
     * Cache key to PreloadInfo for finished downloads; enqueue copies contentLength from here.
     */
    public final HashMap completedInfos;
    /**
     * Source URL to requested preload size for URLs queued or running; preload skips any URL found
     * here, and results 0, 1 and -1 remove it.
     */
    public final HashMap queuedSizes;
    /**
     * Not final because enqueue replaces it when execute throws.
     */
    public ThreadPoolExecutor executor;
    public final int cacheType;
    public CacheDataSource cacheSource;
    public Cache cache;
    public PreloadListener listener;
    /**
     * Absolute cache directory path to the manager created for it.
     */
    public static final ConcurrentHashMap managers = new ConcurrentHashMap();
    /**
     * Bytes each new preload asks for; enqueue treats a URL as cached once at least this many
     * bytes are present.
     */
    public long preloadSize = 10480L;
    public CacheDataSourceFactory cacheSourceFactory;

    public static PreloadManager getInstance(Context context, PlayerConfig config) {
        Context appContext = context;
        int cacheType = config.type;
        String cacheLocation = config.cacheConfig.cacheDir;
        // An empty cacheDir falls back to the zPlayer subdirectory plus Audio for type 1, Video
        // for type 2 and Misc otherwise; e.g. type 2 with no dir gives .../zPlayer/Video.
        File cacheDir = TextUtils.isEmpty(cacheLocation) ? new File(CacheDirs.getCacheSubDir(context, "zPlayer"), cacheType == 1 ? "Audio" : (cacheType == 2 ? "Video" : "Misc")) : new File(cacheLocation);
        // Double-checked lookup: the lock is taken only on a miss, and the second get stops two
        // threads from both creating a manager for the same path.
        PreloadManager preloadManager = (PreloadManager) managers.get(cacheDir.getAbsolutePath());
        if (preloadManager == null) {
            synchronized (PreloadManager.class) {
                preloadManager = (PreloadManager) managers.get(cacheDir.getAbsolutePath());
                if (preloadManager == null) {
                    preloadManager = new PreloadManager(appContext, config);
                    managers.put(cacheDir.getAbsolutePath(), preloadManager);
                }
            }
        }

        return preloadManager;
    }

    public PreloadManager(Context context, PlayerConfig config) {
        this.cacheType = config.type;
        this.mainHandler = new Handler(context.getMainLooper());
        this.contextRef = new WeakReference(context.getApplicationContext());
        this.queuedSizes = new HashMap();
        this.completedInfos = new HashMap();
        this.taskQueue = new LinkedBlockingQueue();
        int core = 1;
        int max = 1;
        long time = 1L;
        // With core and max both 1, downloads run one at a time in queue order.
        this.executor = new ThreadPoolExecutor(core, max, time, timeUnit, this.taskQueue);
        // Settings for this cache type; preload reads its cacheLocation and enqueue its cache.
        this.settings = PlayerFactory.getOrCreateCache(context.getApplicationContext(), config.type, config.cacheConfig, null);
        String types = (this.cacheType == 1 ? "Audio" : (this.cacheType == 2 ? "Video" : "Misc")).toLowerCase();
        File baseDir = CacheDirs.getCacheSubDir(contextRef.get(), "zPlayer");
        // Clears leftover map files: the <type>_preload.map file in the base directory, or, when
        // that path is not a file, a directory at that path and a dbCache.map inside the sibling
        // preLoad directory for this type.
        if (NetworkUtils.isUsableDir(baseDir)) {
            File storage = new File(baseDir, types + "_preload.map");
            if (storage.isFile() && storage.exists()) {
                NetworkUtils.deleteFile(storage);
            } else {
                try {
                    if (storage.isDirectory()) {
                        // File.delete removes only an empty directory, and its result is not
                        // checked.
                        storage.delete();
                    }

                    // A null parent throws here; that and any other exception in this block are
                    // swallowed.
                    File oldDir = new File(baseDir.getParentFile().getAbsoluteFile(), "preLoad" + (this.cacheType == 1 ? "Audio" : (this.cacheType == 2 ? "Video" : "Misc")));
                    if (oldDir.exists() && (storage = new File(oldDir, "dbCache.map")).isFile() && storage.exists()) {
                        NetworkUtils.deleteFile(storage);
                    }
                } catch (Exception ignored) {

                }
            }

        }
    }

    public final synchronized void onDownloadResult(PreloadTask task, int result) {
        try {
            PreloadInfo info = task.getPreloadInfo();
            // 0 means already cached, 1 finished and -1 failed; any other code returns without
            // touching state or posting anything.
            switch (result) {
                case 0:
                    Log.d("PreloadManager", "Already cache, key=" + info.getCacheKey());
                    this.mainHandler.post(new PreloadRunnable(this, info, result));
                    break;
                case 1:
                    Log.d("PreloadManager", "Download complete, key=" + info.getCacheKey());
                    // Kept by cache key so a later enqueue of the same media can reuse its
                    // contentLength.
                    this.completedInfos.put(info.getCacheKey(), info);
                    this.mainHandler.post(new PreloadTask3(this, info, result));
                    break;
                default:
                    if (result != -1) {
                        return;
                    }

                    Log.d("PreloadManager", "Download failed, key=" + info.getCacheKey());
                    // Removing the URL lets preload queue it again.
                    this.queuedSizes.remove(info.srcUrl);
                    this.mainHandler.post(new PreloadTask2(this, info, result));
                    if (this.queuedSizes.isEmpty()) {
                        // After a failure, the empty-queue notice is a QueueEmptyTask; the paths
                        // for results 0 and 1 post ManagerTask(14) below instead.
                        this.mainHandler.post(new QueueEmptyTask(this, 0));
                    }

                    return;
            }

            // Reached only for results 0 and 1.
            this.queuedSizes.remove(info.srcUrl);
            if (this.queuedSizes.isEmpty()) {
                this.mainHandler.post(new ManagerTask(14, this));
            }
        } catch (Exception e) {
            // Exceptions are printed and dropped, so a failure before the removal leaves the URL
            // in queuedSizes.
            e.printStackTrace();
        }
    }

    public final synchronized DataSource.Factory createDataSourceFactory(Cache cache) {
        int fragmentSize = this.settings.fragmentSize;
        Context context = this.contextRef.get();
        // Returns null once the application context has been collected.
        if (context == null) {
            return null;
        } else {
            // Rebuilt only when no factory exists yet or a different Cache instance, by reference,
            // is passed; this.cache is shared with createCacheDataSource, so a call to either with
            // a new cache changes what the other compares against.
            if (this.cacheSourceFactory == null || cache != this.cache) {
                String userAgent = AdsUtils.getUserAgentInfo(context)[0];
                UserAgentDataSourceFactory upstreamFactory = new UserAgentDataSourceFactory(userAgent);
                FileDataSourceFactory cacheReadDataSourceFactory = new FileDataSourceFactory();
                CacheDataSinkFactory cacheWriteDataSinkFactory = new CacheDataSinkFactory(cache, fragmentSize);
                // Cached data is read through a file source and written through a sink using the
                // settings' fragment size, misses go to the user-agent upstream, and flags are 0
                // with no event listener.
                this.cacheSourceFactory = new CacheDataSourceFactory(cache, upstreamFactory, cacheReadDataSourceFactory, cacheWriteDataSinkFactory, 0, (CacheDataSource.EventListener) null);
                this.cache = cache;
            }

            return this.cacheSourceFactory;
        }
    }

    public final synchronized CacheDataSource createCacheDataSource(Cache cache) {
        int fragmentSize = this.settings.fragmentSize;
        Context context = this.contextRef.get();
        if (context == null) {
            return null;
        } else {
            // Same rebuild rule as createDataSourceFactory, but one CacheDataSource instance is
            // kept and returned to every caller.
            if (this.cacheSource == null || cache != this.cache) {
                String userAgent = AdsUtils.getUserAgentInfo(context)[0];
                UserAgentDataSourceFactory upstreamFactory = new UserAgentDataSourceFactory(userAgent);
                FileDataSourceFactory cacheReadDataSourceFactory = new FileDataSourceFactory();
                CacheDataSinkFactory cacheWriteDataSinkFactory = new CacheDataSinkFactory(cache, fragmentSize);
                this.cacheSource = (new CacheDataSourceFactory(cache, upstreamFactory, cacheReadDataSourceFactory, cacheWriteDataSinkFactory, 0, (CacheDataSource.EventListener) null)).createDataSource();
                this.cache = cache;
            }

            return this.cacheSource;
        }
    }

    public final void preload(String url, String key) {
        Log.d("PreloadManager", "----------Add to queue----------");
        Log.d("PreloadManager", "Key=" + (key != null ? key : url));
        long preloadSize;
        // Without a cache location only the warning is logged and nothing is queued.
        if (TextUtils.isEmpty(this.settings.cacheLocation)) {
            Log.w("PreloadManager", "cache location empty, return and do nothing!!. Set up GlobalData.videoCache or GlobalData.audioCache first");
        } else {
            preloadSize = this.preloadSize;
            PreloadInfo preloadInfo = new PreloadInfo();
            preloadInfo.srcUrl = url;
            preloadInfo.preloadSize = preloadSize;
            preloadInfo.customKey = key;
            preloadInfo.quality = null;
            List infos = Collections.singletonList(preloadInfo);
            if (enabled) {
                ConcurrentHashMap dataListHashmap = new ConcurrentHashMap();

                for (Object infoObj : infos) {
                    PreloadInfo info = (PreloadInfo) infoObj;
                    // Keyed by srcUrl, so a null url makes ConcurrentHashMap.put throw
                    // NullPointerException outside the try below.
                    dataListHashmap.put(info.srcUrl, info);
                }

                synchronized (this) {
                    try {
                        Iterator it = dataListHashmap.keySet().iterator();

                        while (it.hasNext()) {
                            String newUrl = (String) it.next();
                            // A URL already queued or running is skipped, so repeating a call
                            // before its result arrives does nothing.
                            if (!this.queuedSizes.containsKey(newUrl)) {
                                HashMap keepAliveInfos = this.queuedSizes;
                                PreloadInfo newInfo = (PreloadInfo) dataListHashmap.get(newUrl);
                                if (newInfo == null) {
                                    throw new NullPointerException();
                                }

                                keepAliveInfos.put(newUrl, newInfo.preloadSize);
                                // Type taken from the last path segment of the URL.
                                int contentType = AdsUtils.getManifestType(Uri.parse(newUrl).getLastPathSegment());

                                PreloadInfo clonePreloadInfo = (PreloadInfo) dataListHashmap.get(newUrl);
                                if (clonePreloadInfo == null) {
                                    throw new NullPointerException();
                                }

                                clonePreloadInfo.srcUrl = newUrl;
                                String customKey = clonePreloadInfo.customKey;
                                // Evaluated as (custom key starts with hls) or contentType == 2;
                                // e.g. key hls_1 gives true for any URL.
                                clonePreloadInfo.isHLS = customKey != null && customKey.startsWith("hls") || contentType == 2;
                                // enqueue is synchronized too; Java locks are reentrant, so
                                // calling it while holding this lock is allowed.
                                this.enqueue(clonePreloadInfo);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public final synchronized void enqueue(PreloadInfo info) {
        if (enabled) {
            PreloadTask task = new PreloadTask(this, info);
            // Position 0 with unset length checks the cache for the whole resource, keyed by
            // customKey.
            DataSpec dataSpec = new DataSpec(Uri.parse(info.srcUrl), 0L, -1L, info.customKey);
            CacheUtil.CachingCounters counters = new CacheUtil.CachingCounters();
            CacheUtil.getCached(dataSpec, this.settings.cache, counters);
            long cacheSizeBytes = counters.totalCachedBytes();
            // Example: preloadSize 10480 with 20000 bytes cached takes this branch and sets
            // preloadSize to 20000; 5000 bytes cached queues a download instead.
            if (cacheSizeBytes > 0L && cacheSizeBytes >= info.preloadSize) {
                Log.d("PreloadManager", "File: " + info.customKey + " exists");
                info.preloadSize = cacheSizeBytes;

                try {
                    // With no completed entry, the NullPointerException is caught and
                    // contentLength keeps its value.
                    PreloadInfo completedInfo = (PreloadInfo) this.completedInfos.get(info.getCacheKey());
                    if (completedInfo == null) {
                        throw new NullPointerException();
                    }

                    info.contentLength = completedInfo.contentLength;
                } catch (Exception ignored) {

                }

                // Already-cached items are reported at once on the caller's thread, still under
                // this lock.
                this.onDownloadResult(task, 0);
            } else {
                try {
                    // If execute throws, queued tasks are dropped and a fresh single-thread
                    // executor on the same queue runs this task; a second failure propagates to
                    // the caller.
                    this.executor.execute(task.getHandler());
                } catch (Exception e) {
                    this.taskQueue.clear();
                    this.executor = new ThreadPoolExecutor(1, 1, 1L, timeUnit, this.taskQueue);
                    this.executor.execute(task.getHandler());
                }

            }
        }
    }

    public interface PreloadListener {
    }


}
