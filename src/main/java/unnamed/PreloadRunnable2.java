/*
 * Preloads the start of a media item into a cache on a background thread and records how much was
 * stored. The run method gets the PreloadInfo from the task, prefers a redirected URL, and takes
 * one of two paths. HLS items go through an HlsDownloader with a byte limit; other items get a
 * header probe for their length, then a byte-range cache of the head and optionally the tail. Both
 * paths share the task's thread field, guarded by the manager's lock. Each path ends by reporting
 * state 1 or -1 on the task and then calling cancel.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.quadeno.android.exoplayer2.offline.DownloaderConstructorHelper;
import com.quadeno.android.exoplayer2.offline.StreamKey;
import com.quadeno.android.exoplayer2.source.hls.offline.HlsDownloader;
import com.quadeno.android.exoplayer2.upstream.DataSource;
import com.quadeno.android.exoplayer2.upstream.DataSpec;
import com.quadeno.android.exoplayer2.upstream.cache.Cache;
import com.quadeno.android.exoplayer2.upstream.cache.CacheDataSource;
import com.quadeno.android.exoplayer2.upstream.cache.CacheUtil;
import com.quadeno.android.exoplayer2.util.Log;
import com.quadeno.zalo.zmediaplayer.model.PreloadInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Runnable wrapping one preload task; every member casts the task to PreloadTask, so any other
 * Preloadable fails with a ClassCastException.
 */
public final class PreloadRunnable2 implements Runnable {
    /**
     * Empty marker type; the code here only works with it through the PreloadTask cast.
     */
    public interface Preloadable {

    }
    public final Preloadable task;

    public PreloadRunnable2(Preloadable task) {
        this.task = task;
    }

    /**
     * Interrupts the thread recorded by run and clears it. Any exception, such as no thread being
     * recorded, is swallowed, so calling this more than once is harmless.
     */
    public void cancel() {
        try {
            Thread thread;
            // Reads the thread under the same manager lock that run uses to write it, so it sees
            // the thread run stored.
            synchronized (((PreloadTask) task).manager) {
                thread = ((PreloadTask) task).thread;
            }
            thread.interrupt();
            ((PreloadTask) task).setThread(null);
        } catch (Exception e){

        }
    }

    @Override
    public void run() {
        // Records the executing thread first so that cancel, called from another thread or from
        // the finally blocks below, can interrupt it.
        Thread currentThread = Thread.currentThread();
        synchronized (((PreloadTask) task).manager) {
            ((PreloadTask) task).thread = currentThread;
        }
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        // A null info ends the run without any state update on the task.
        PreloadInfo info = ((PreloadTask) task).getPreloadInfo();
        if (info != null) {
            if (info.isHLS) {

                // Starts at Integer.MAX_VALUE, which stays the download limit when the info's
                // preloadSize is itself Integer.MAX_VALUE.
                long total = Integer.MAX_VALUE;
                long downloaded = 0;
                try {
                    // An interrupt seen before any work jumps to the catch, where downloaded is
                    // still 0, so the task gets state -1.
                    if (((PreloadTask) task).getThread().isInterrupted()) {
                        throw new InterruptedException();
                    }

                    PreloadManager manager = ((PreloadTask) task).manager;
                    if (manager != null) {

                        String srcUrlTmp;
                        if (!TextUtils.isEmpty(info.redirectedUrl)) {
                            srcUrlTmp = info.redirectedUrl;
                        } else {

                            srcUrlTmp = info.srcUrl;
                        }

                        DownloadTarget settings = manager.settings;
                        Cache cache = settings.cache;
                        DataSource.Factory dataSourceFactory =
                                manager.createDataSourceFactory(cache);

                        if (info.preloadSize != Integer.MAX_VALUE) {
                            // A positive preloadSize is used as is; zero or negative falls back to
                            // the manager's default, so with preloadSize 0 and a manager default
                            // of 500000 the limit is 500000.
                            total = info.preloadSize > 0 ? info.preloadSize : manager.preloadSize;
                        }
                        Log.d("PreloadManager", "Download path=" + settings.path);

                        DownloaderConstructorHelper constructorHelper = new DownloaderConstructorHelper(cache, dataSourceFactory);
                        ArrayList<StreamKey> streamKeys = new ArrayList<>();
                        // Asks for ten stream keys, (0,0) through (0,9), all in group 0.
                        for (int i = 0; i < 10; i++) {
                            streamKeys.add(new StreamKey(0, i));
                        }

                        HlsDownloader hlsDownloader = new HlsDownloader(Uri.parse(srcUrlTmp), streamKeys, constructorHelper, info.customKey, info.quality);
                        Log.d("PreloadManager", "Download start, key=" + info.getCacheKey());

                        try {
                            hlsDownloader.download(total);
                        } finally {
                            // Read in finally so that the byte count is still captured when
                            // download throws, which lets the catch keep a partial preload.
                            downloaded = hlsDownloader.getDownloadedBytes();
                        }

                        ((PreloadTask) task).updateState(1);
                    } else {
                        ((PreloadTask) task).updateState(-1);
                    }

                } catch (InterruptedException | IOException e) {
                    // Partial progress is treated as success: preloadSize shrinks to the bytes
                    // actually fetched.
                    e.printStackTrace();
                    // keep what was downloaded before the failure
                    if (downloaded > 0) {
                        info.preloadSize = downloaded;
                        Log.d("PreloadManager", "IOException! file save: " + info.preloadSize);
                        ((PreloadTask) task).updateState(1);
                    } else {
                        ((PreloadTask) task).updateState(-1);
                    }

                } catch (Exception e) {
                    ((PreloadTask) task).updateState(-1);
                    // Any other exception reports -1 even if bytes were already fetched.
                    e.printStackTrace();

                } finally {
                    // Runs on every exit path, so the task's thread reference is cleared and the
                    // current thread's interrupt flag is set.
                    cancel();
                }
            } else {
                // Declared outside the try so the catch can read how many bytes were cached before
                // a failure.
                CacheUtil.CachingCounters cachingCounters = new CacheUtil.CachingCounters();

                try {
                    if (((PreloadTask) task).getThread().isInterrupted()) {
                        throw new InterruptedException();
                    }

                    PreloadManager manager = ((PreloadTask) task).manager;
                    if (manager != null) {

                        String srcUrlTmp;
                        if (!TextUtils.isEmpty(info.redirectedUrl)) {
                            srcUrlTmp = info.redirectedUrl;
                        } else {
                            srcUrlTmp = info.srcUrl;
                        }

                        long total = info.preloadSize;
                        if (total == Integer.MAX_VALUE) {
                            // unbounded length
                            total = -1;
                        } else if (total <= 0) {
                            total = manager.preloadSize;
                        }

                        // This connection is opened only to read the content-length header, and it
                        // is disconnected right after.
                        URLConnection urlConnection = (URLConnection) FirebasePerfUrlConnection.instrument(new URL(srcUrlTmp).openConnection());
                        urlConnection.connect();
                        String contentLength = urlConnection.getHeaderField("content-length");
                        try {
                            // A missing or non-numeric header makes parseLong throw; the exception
                            // is only logged and contentLength keeps its earlier value.
                            info.contentLength = Long.parseLong(contentLength);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (urlConnection instanceof HttpURLConnection) {
                                ((HttpURLConnection) urlConnection).disconnect();
                            }
                        }

                        Uri fileUri = Uri.parse(srcUrlTmp);
                        // With any cacheType other than 1, a limit of at least 1024000 drops by
                        // 409600; for example 2000000 becomes 1590400. The limit of -1 is never
                        // trimmed.
                        if (manager.cacheType != 1) {
                            if (total >= 1024000L) {
                                total -= 409600;
                            }
                        }
                        // Caches bytes from offset 0 up to total, stored under the item's custom
                        // key.
                        DataSpec dataSpec = new DataSpec(fileUri, 0, total, info.customKey, 0);

                        DownloadTarget settings = manager.settings;
                        Cache cache = settings.cache;
                        Log.d("PreloadManager", "Download path=" + settings.path);


                        CacheDataSource dataSource = manager.createCacheDataSource(cache);

                        // Fills the counters with what is already in the cache for this range,
                        // without any network access.
                        CacheUtil.getCached(dataSpec, cache, cachingCounters);
                        // When the cached bytes match the full content length, the download is
                        // skipped and only preloadSize is updated.
                        if (cachingCounters.alreadyCachedBytes == info.contentLength) {
                            info.preloadSize = cachingCounters.totalCachedBytes();
                        } else {
                            Log.d("PreloadManager", "Download start, key=" + info.getCacheKey());

                            boolean headCached = false;
                            try {
                                // Fresh counters, so that totalCachedBytes reflects this head pass
                                // rather than the earlier lookup.
                                cachingCounters = new CacheUtil.CachingCounters();
                                CacheUtil.cache(dataSpec, cache, dataSource, new byte[131072], null,
                                        -1000, cachingCounters, null, false);
                                info.preloadSize = cachingCounters.totalCachedBytes();
                                // Marks the head as stored, so a failure in the tail pass below is
                                // logged but does not fail the task.
                                headCached = true;

                                // also cache the tail of the file
                                if (manager.cacheType == 2) {
                                    cachingCounters = new CacheUtil.CachingCounters();
                                    fileUri = Uri.parse(srcUrlTmp);
                                    // The tail range covers the last 409600 bytes; for
                                    // contentLength 5000000 it starts at 4590400.
                                    total = info.contentLength - 409600;
                                    dataSpec = new DataSpec(fileUri, total, 409600, info.customKey, 0);
                                    CacheUtil.cache(dataSpec, cache, dataSource, new byte[131072], null,
                                            -1000, cachingCounters, null, true);
                                    // Adds the tail's bytes to the head's total.
                                    info.preloadSize += cachingCounters.totalCachedBytes();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (!headCached) {
                                    // Only a failure before the head finished reaches the outer
                                    // catches, where the head counters decide between state 1 and
                                    // -1.
                                    throw e;
                                }
                            }
                        }


                        ((PreloadTask) task).updateState(1);
                    } else {
                        ((PreloadTask) task).updateState(-1);
                    }


                } catch (InterruptedException | IOException e) {
                    e.printStackTrace();
                    // keep what was cached before the failure
                    if (cachingCounters.totalCachedBytes() > 0) {
                        // Same partial-success rule as the HLS path, based on the counters in use
                        // when the failure happened.
                        info.preloadSize = cachingCounters.totalCachedBytes();
                        Log.d("PreloadManager", "IOException! file save: " + info.preloadSize);
                        ((PreloadTask) task).updateState(1);
                    } else {
                        ((PreloadTask) task).updateState(-1);
                    }

                } catch (Exception e) {
                    ((PreloadTask) task).updateState(-1);
                    e.printStackTrace();

                } finally {
                    // Clears the thread reference on every exit, as in the HLS path.
                    cancel();
                }
            }
        }
    }

}
