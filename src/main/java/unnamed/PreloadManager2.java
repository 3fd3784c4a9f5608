/*
 * Keeps one process-wide manager that pre-downloads the start of audio or video streams into an
 * ExoPlayer cache, but only on Wi-Fi, and remembers finished items in a serialized map file.
 * preload and preloadList build PreloadInfo maps keyed by source URL. startDownloads skips URLs
 * that are already in flight or cached far enough, and hands the rest to a one-thread executor as
 * PreloadJobs. Jobs report back through onPreloadStatus, which saves completed items and removes
 * each URL from the in-flight preloadSizes map. When that map empties, a runnable posted to the
 * main thread calls the listener's onComplete; a failure sends onStatus first.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.quadeno.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.quadeno.android.exoplayer2.upstream.DataSource;
import com.quadeno.android.exoplayer2.upstream.DataSpec;
import com.quadeno.android.exoplayer2.upstream.FileDataSourceFactory;
import com.quadeno.android.exoplayer2.upstream.TransferListener;
import com.quadeno.android.exoplayer2.upstream.cache.Cache;
import com.quadeno.android.exoplayer2.upstream.cache.CacheDataSinkFactory;
import com.quadeno.android.exoplayer2.upstream.cache.CacheDataSource;
import com.quadeno.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.quadeno.android.exoplayer2.upstream.cache.CacheUtil;
import com.quadeno.android.exoplayer2.upstream.cache.ContentMetadataInternal;
import com.quadeno.android.exoplayer2.util.LogHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import com.quadeno.zalo.zmediaplayer.model.PreloadInfo;

public class PreloadManager2 {

  /**
   * Unit for the keep-alive value of 1 used in both places the executor is built.
   */
  private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;
  public final Queue<PreloadJob> jobQueue;
  /**
   * Shared by every executor built here; it is unbounded, so a running executor queues tasks
   * rather than rejecting them.
   */
  public final BlockingQueue<Runnable> taskQueue;
  public static boolean preloadEnabled = true;
  /**
   * Two hours in milliseconds: 2 × 60 × 60 × 1000 = 7,200,000.
   */
  public static long expireTime = 2 * 60 * 60 * 1000L;
  /**
   * Default target in bytes that preload gives each item; startDownloads compares it with the
   * bytes already cached.
   */
  public long preloadSize = 10480L;
  protected int type = 1; // 1: audio, 2: video
  /**
   * In-flight map from source URL to target size. startDownloads adds a URL, and it is removed on
   * success, on already-cached, on failure or after a setup exception; an empty map means the
   * round is over.
   */
  public final Map<String, Long> preloadSizes;
  /**
   * Built on the main looper, so listener callbacks run on the main thread.
   */
  public Handler mainHandler;
  public ThreadPoolExecutor executor;
  public PreloadListener listener;
  private File cacheMapFile; // save in Cache Directory
  /**
   * Items that finished downloading, keyed by customKey when it is non-empty and by srcUrl
   * otherwise; loaded from and saved to cacheMapFile.
   */
  private Map<String, PreloadInfo> preloadInfos;
  private OkHttpClient httpConfig;
  /** The audio and video caches (the log's GlobalData.audioCache/videoCache); SongCacheManager sets the audio one. */
  public static CacheEntry audioCache, videoCache;
  /**
   * Weak hold on the application context; once it is collected, lookups return null and the
   * callers stop or return null.
   */
  private WeakReference<Context> contextRef;
  /**
   * Memoized factory; factoryCache records which Cache it was built for, and a different Cache
   * instance rebuilds it.
   */
  private DataSource.Factory dataSourceFactory;
  /**
   * Memoized data source for createCacheDataSource; the cache field below records which Cache it
   * was built for, separately from factoryCache.
   */
  private CacheDataSource cacheDataSource;
  // cache
  private Cache cache;
  private Cache factoryCache;
  private static PreloadManager2 sPendingInstance = null;
  /**
   * Volatile so the double-checked locking in getInstance publishes a fully built instance.
   */
  private static volatile PreloadManager2 instance = null;

  /**
   * Order matters: cacheMapFile must be set before loadCacheMap runs, and preloadInfos before
   * removeExpiredEntries. The map lives at <cacheDir>/preLoadAudio/dbCache.map.
   */
  private PreloadManager2(Context context) {
    this.mainHandler = new Handler(context.getMainLooper());
    String preloadCachePath = context.getCacheDir().getAbsolutePath() + "/preLoadAudio";
    // Only the application context is kept past this point; the passed context is used just for
    // its main looper and cache directory.
    context = context.getApplicationContext();
    if (this.contextRef == null) {
      this.contextRef = new WeakReference<>(context);
    }
    this.cacheMapFile = new File(preloadCachePath + "/dbCache.map");
    // load local map
    this.preloadSizes = new ConcurrentHashMap<>();
    // type is still 1 from its initializer here, so the pruning below checks the audio cache and
    // does nothing if audioCache is not set yet.
    this.preloadInfos = loadCacheMap();
    // remove expire item
    removeExpiredEntries();
    LogHelper.d("preload", "size: " + preloadInfos.size());
    this.httpConfig = new OkHttpClient.Builder().build();
    this.taskQueue = new LinkedBlockingQueue<>();
    this.jobQueue = new LinkedBlockingQueue<>();
    // Core and max size 1 with an unbounded queue: jobs run one at a time, in submission order.
    this.executor = new ThreadPoolExecutor(1, 1, 1, keepAliveUnit, this.taskQueue);
  }

  /**
   * The first caller's context wins; later calls return the same instance and ignore their
   * argument.
   */
  public static PreloadManager2 getInstance(Context context) {
    if (instance == null) {
      synchronized (PreloadManager2.class) {
        if (instance == null) {
          instance = new PreloadManager2(context);
        }
      }
    }
    return instance;
  }

  /**
   * Every cache key that starts with a stored key is checked, and each whose expire time has
   * passed is removed from the cache.
   */
  private void removeExpiredEntries() {
    if (preloadInfos == null || preloadInfos.size() == 0) {
      return;
    }
    Cache cache = null;
    if (this.type == 2 && videoCache != null && videoCache.cache != null) {
      cache = videoCache.cache;
    } else if (audioCache != null && audioCache.cache != null) {
      cache = audioCache.cache;
    }
    if (cache == null) {
      return;
    }
    try {
      // Iterates a copy so entries can be removed from the live map during the loop.
      Map<String, PreloadInfo> preloadInfos = new ConcurrentHashMap<>(this.preloadInfos);
      for (Map.Entry<String, PreloadInfo> entry : preloadInfos.entrySet()) {
        if (entry.getValue() == null) continue;
        String keyString = entry.getKey();
        boolean expired = false;
        for (String key : cache.getKeys()) {
          if (key.startsWith(keyString)) {
            long expire = ContentMetadataInternal.getExpireTime(cache.getContentMetadata(key));
            // -9223372036854775807L marks an unset expire time
            if (expire <= System.currentTimeMillis() && expire != -9223372036854775807L) {
              CacheUtil.remove(cache, key);
              expired = true;
              LogHelper.e("Alex", "checkCacheExpired Cache expired: " + key);
            }
          }
        }
        // An entry is dropped if at least one of its matching cache keys expired, even when others
        // have not.
        if (expired && this.preloadInfos != null) {
          this.preloadInfos.remove(keyString);
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Statuses 1 and 0 fall through to the shared tail below; 2 and -1 return early and skip it, and
   * any other value is ignored.
   */
  final void onPreloadStatus(PreloadJob job, int status) {
    try {
      final Context context = contextRef.get();
      final PreloadInfo preloadInfo = job.currentItem;
      switch (status) {
        case 1: // write complete
          LogHelper.d("PreloadManager", "WRITE COMPLETE");
          // Example: customKey "song-42" stores under "song-42", while a null or empty customKey
          // stores under srcUrl, which matches the lookup in startDownloads.
          String key = !TextUtils.isEmpty(preloadInfo.customKey) ? preloadInfo.customKey : preloadInfo.srcUrl;
          preloadInfos.put(key, preloadInfo);
          // The whole map is rewritten on every completed item.
          saveCacheMap();
          break;
        case 0: // already cached
          LogHelper.d("PreloadManager", "ALREADY CACHE");
          break;
        case 2: // translate complete
          LogHelper.d("PreloadManager", "TRANSLATE COMPLETE -> CHECK WIFI");
          if (context != null && NetworkUtils3.isWifi(context)) {
            LogHelper.d("PreloadManager", "WIFI CONNECTED!");
            // Continues with the job's own map; URLs still in preloadSizes are skipped there, and
            // this status does not remove the current URL.
            startDownloads(job.preloadMap);
          } else {
            LogHelper.d("PreloadManager", "PRELOAD STOP WHEN USE MOBILE DATA");
            LogHelper.d("PreloadManager", "DOWNLOAD STOP");
          }
          return;
        case -1: // download failed
          LogHelper.d("PreloadManager", "DOWNLOAD FAILED");
          preloadSizes.remove(preloadInfo.srcUrl);
          if (mainHandler != null) {
            // The error is posted before the completion check, so the listener gets onStatus
            // before onComplete.
            mainHandler.post(new ErrorNotifier(this, preloadInfo, status));
            if (preloadSizes.isEmpty()) {
              mainHandler.post(new CompleteRunnable(this));
            }
          }
          return;
        default:
          return;
      }
      LogHelper.d("PreloadManager", "Preload info ready to use!. Size: " + preloadInfo.preloadSize + ". Content length: " + preloadInfo.contentLength);
      // Reached only for statuses 1 and 0: removing the URL, and posting FinishRunnable once
      // nothing is left in flight, ends a preload round.
      preloadSizes.remove(preloadInfo.srcUrl);
      if (preloadSizes.isEmpty()) {
        if (mainHandler != null) {
          mainHandler.post(new FinishRunnable(this));
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Entries are keyed by srcUrl, so duplicate URLs collapse to the last one. Nothing starts unless
   * preloading is enabled and the device is on Wi-Fi at call time.
   */
  private void preloadList(List<PreloadInfo> infos) {
    if (!preloadEnabled) {
      return;
    }
    // convert to map before load
    Map<String, PreloadInfo> preloadMap = new ConcurrentHashMap<>();
    for (PreloadInfo info : infos) {
      preloadMap.put(info.srcUrl, info);
    }
    // downloads to cache
    final Context context = contextRef.get();
    LogHelper.d("PreloadManager", "TRANSLATE COMPLETE -> CHECK WIFI");
    if (context != null && NetworkUtils3.isWifi(context)) {
      LogHelper.d("PreloadManager", "WIFI CONNECTED!");
      startDownloads(preloadMap);
    } else {
      LogHelper.d("PreloadManager", "PRELOAD STOP WHEN USE MOBILE DATA");
      LogHelper.d("PreloadManager", "DOWNLOAD STOP");
    }
  }

  /**
   * For each URL not already in flight, registers it in preloadSizes and decides whether it is
   * HLS. It then either reports the URL as already cached or submits its job.
   */
  private void startDownloads(Map<String, PreloadInfo> preloadMap) {
    if (preloadSizes == null) return;
    String pendingUrl = null;
    try {
      for (String streamUrl : preloadMap.keySet()) {
        // The check and the put happen under the lock, so two concurrent calls cannot both start
        // the same URL.
        synchronized (this) {
          if (preloadSizes.containsKey(streamUrl)) continue;
          long size = preloadMap.get(streamUrl).preloadSize;
          preloadSizes.put(streamUrl, size);
        }
        // pendingUrl names the URL that is registered but not yet handed off; the catch below
        // unregisters it so the in-flight map can still empty.
        pendingUrl = streamUrl;
        String fileName = Uri.parse(streamUrl).getLastPathSegment();
        // The type is taken from the last path segment of the URL, such as a manifest's file name.
        final int contentType = AdsUtils.getManifestType(fileName);
        final PreloadInfo preloadInfo = preloadMap.get(streamUrl);
        preloadInfo.srcUrl = streamUrl;
        // content type 2 is HLS
        int overrideContentType = contentType;
        // A customKey starting with "hls" forces HLS, whatever the file name says.
        if (preloadInfo.customKey != null && preloadInfo.customKey.startsWith("hls")) {
          overrideContentType = AdsUtils.ADS.TYPE_HLS;
        }
        preloadInfo.isHLS = overrideContentType == AdsUtils.ADS.TYPE_HLS;
        // get cache data
        if (preloadEnabled) {
          PreloadJob job = new PreloadJob();
          job.currentSource = this;
          job.currentItem = preloadInfo;
          String key = preloadInfo.customKey;
          // Position 0 with length -1 asks about the resource from its start with no end bound;
          // customKey is passed as the cache key.
          DataSpec dataSpec = new DataSpec(Uri.parse(streamUrl), 0, -1, key);
          CacheUtil.CachingCounters cacheStatus = new CacheUtil.CachingCounters();
          Cache cache = this.type == 2 ? videoCache.cache : audioCache.cache;
          CacheUtil.getCached(dataSpec, cache, cacheStatus);
          long currentFileSize = cacheStatus.totalCachedBytes();
          // Example: a target of 10480 with 20000 bytes cached is skipped and its preloadSize
          // becomes 20000; with 5000 bytes cached it is downloaded.
          if (currentFileSize > 0.0 && currentFileSize >= preloadInfo.preloadSize) {
            LogHelper.d("PreloadManager", "File: " + preloadInfo.customKey + " exists");
            preloadInfo.preloadSize = currentFileSize;
            try {
              // Copies the length saved when the item first completed; a missing entry throws, the
              // exception is ignored, and contentLength stays as it was.
              preloadInfo.contentLength = preloadInfos.get(!TextUtils.isEmpty(preloadInfo.customKey) ? preloadInfo.customKey : preloadInfo.srcUrl).contentLength;
            } catch (Exception ignored) {
            }
            // Status 0 removes the URL from the in-flight map and may post FinishRunnable.
            onPreloadStatus(job, 0);
            pendingUrl = null;
            continue;
          }
          try {
            executor.execute(job.preloadTask);
          } catch (Exception ignored) {
            taskQueue.clear();
            executor = new ThreadPoolExecutor(1, 1, 1, keepAliveUnit, taskQueue);
            executor.execute(job.preloadTask);
          }
          pendingUrl = null;
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      // Only the URL being set up when the exception hit is unregistered; URLs already submitted
      // stay in flight until their jobs report.
      if (pendingUrl != null) {
        preloadSizes.remove(pendingUrl);
        if (preloadSizes.isEmpty() && mainHandler != null) {
          mainHandler.post(new CompleteRunnable(this));
        }
      }
    }
  }

  /**
   * Important: must to set up GlobalData.audioCache or GlobalData.videoCache first
   */
  public final void preload(String url, String originalUrl) {
    LogHelper.d("PreloadManager", "----------Start Preload----------");
    LogHelper.d("PreloadManager", "Size: 1");
    String folder = this.type == 2 ? videoCache.cachePath : audioCache.cachePath;
    if (TextUtils.isEmpty(folder)) {
      LogHelper.w("PreloadManager", "cache location empty, return and do nothing!!. Set up GlobalData.videoCache or GlobalData.audioCache first");
      return;
    }
    LogHelper.d("PreloadManager", "Current folder size: " + computeFolderSize(new File(folder))); // cache audio size
    List<PreloadInfo> infos = new ArrayList<>();
    PreloadInfo info = new PreloadInfo();
    info.srcUrl = url;
    info.customKey = originalUrl;
    info.preloadSize = this.preloadSize;
    infos.add(info);
    this.preloadList(infos);
  }

  /**
   * Recursive size sum: a file adds its length and a directory adds its children's sizes. A null
   * from listFiles adds 0, and so does a missing path, since File.length returns 0 for it.
   */
  private long computeFolderSize(File folder) {
    long totalSize = 0;
    if (folder.isDirectory()) {
      File[] files = folder.listFiles();
      if (files != null) {
        for (File file : files) {
          totalSize += computeFolderSize(file);
        }
      }
    } else {
      totalSize += folder.length();
    }
    return totalSize;
  }

  /**
   * Overwrites cacheMapFile with the whole map through Java serialization, so PreloadInfo must be
   * Serializable; a null or empty map is not written, and errors are printed, not thrown.
   */
  public final void saveCacheMap() {
    try {
      if (this.preloadInfos == null || this.preloadInfos.size() == 0) return;
      // Creates the parent folder on the first save.
      if (!cacheMapFile.exists()) {
        cacheMapFile.getParentFile().mkdirs();
        cacheMapFile.createNewFile();
      }
      FileOutputStream fout = new FileOutputStream(cacheMapFile);
      ObjectOutputStream oos = new ObjectOutputStream(fout);
      oos.writeObject(this.preloadInfos);
      oos.flush();
      oos.close();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Returns the stored map, or an empty ConcurrentHashMap when the file is missing, empty or
   * unreadable.
   */
  private Map<String, PreloadInfo> loadCacheMap() {
    try {
      if (!cacheMapFile.exists()) {
        cacheMapFile.getParentFile().mkdirs();
        // A missing file is created empty. On the next start the ObjectInputStream constructor
        // fails on it, the file is deleted, and an empty map is still returned.
        cacheMapFile.createNewFile();
      } else {
        FileInputStream streamIn = null;
        ObjectInputStream objectinputstream = null;
        try {
          streamIn = new FileInputStream(cacheMapFile);
          objectinputstream = new ObjectInputStream(streamIn);
          // Unchecked cast: a stored object of another class throws ClassCastException, which is
          // handled like a corrupt file.
          Map<String, PreloadInfo> storedInfos = (ConcurrentHashMap<String, PreloadInfo>) objectinputstream.readObject();
          objectinputstream.close();
          streamIn.close();
          return storedInfos;
        } finally {
          if (objectinputstream != null)
            objectinputstream.close();
          if (streamIn != null)
            streamIn.close();
        }
      }
    } catch (Exception ex) {
      // Any read failure deletes the file, so the next start begins from an empty map instead of
      // failing the same way.
      try {
        if (cacheMapFile != null) cacheMapFile.delete();
      } catch (Exception ignored) {
        ignored.printStackTrace();
      }
      ex.printStackTrace();
    }
    return new ConcurrentHashMap<>();
  }

  /**
   * Returns one memoized CacheDataSourceFactory: OkHttp serves network reads, file sources serve
   * cache reads, and CacheDataSink writes the cache. It is rebuilt only when a different Cache
   * instance is passed, and null is returned once the context is gone.
   */
  public final DataSource.Factory getCacheDataSourceFactory(Cache cache) {
    // Set up the factory for our cache.
    int packageSize = this.type == 2 ? videoCache.maxFileSize : audioCache.maxFileSize;
    Context context = contextRef.get();
    if (context == null) {
      return null;
    }
    if (dataSourceFactory == null || cache != this.factoryCache) {
      CacheDataSourceFactory cacheDataSourceFactory =
              new CacheDataSourceFactory(
                      cache,
                      createHttpDataSourceFactory(context),
                      new FileDataSourceFactory(),
                      new CacheDataSinkFactory(cache, packageSize),
                      0,
                      null);
      dataSourceFactory = cacheDataSourceFactory;
      this.factoryCache = cache;
    }
    return dataSourceFactory;
  }

  /**
   * Works like getCacheDataSourceFactory but memoizes a single data source instance, shared by
   * every caller passing the same Cache; its own cache field lets the two memos change
   * independently.
   */
  public final CacheDataSource createCacheDataSource(Cache cache) {
    // Set up the factory for our cache.
    int packageSize = this.type == 2 ? videoCache.maxFileSize : audioCache.maxFileSize;
    Context context = contextRef.get();
    if (context == null) {
      return null;
    }
    if (cacheDataSource == null || cache != this.cache) {
      CacheDataSourceFactory cacheDataSourceFactory =
              new CacheDataSourceFactory(
                      cache,
                      createHttpDataSourceFactory(context),
                      new FileDataSourceFactory(),
                      new CacheDataSinkFactory(cache, packageSize),
                      0,
                      null);
      cacheDataSource = cacheDataSourceFactory.createDataSource();
      this.cache = cache;
    }
    return cacheDataSource;
  }

  private static DataSource.Factory createHttpDataSourceFactory(Context context) {
    // Each call builds a new OkHttpClient; the user agent is element 0 of
    // AdsUtils.getUserAgentInfo, and no transfer listener is attached.
    OkHttpClient httpClient = new OkHttpClient.Builder().build();
    return new OkHttpDataSourceFactory(httpClient, AdsUtils.getUserAgentInfo(context)[0], (TransferListener) null);
  }

  /**
   * Callbacks run on the main thread through mainHandler. In this class onStatus carries srcUrl
   * and only status -1, and onComplete fires when the in-flight map empties.
   */
  public interface PreloadListener {
    void onStatus(String url, int status);

    void onComplete();
  }
}
