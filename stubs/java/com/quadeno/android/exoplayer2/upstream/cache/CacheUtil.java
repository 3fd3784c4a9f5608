// Stand-in for the renamed ExoPlayer fork (com.quadeno.android.exoplayer2), which is not available: only the members the app calls.
package com.quadeno.android.exoplayer2.upstream.cache;

import com.quadeno.android.exoplayer2.upstream.DataSpec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.atomic.AtomicBoolean;

/** Counts and fills cached bytes. The stand-in cache keeps one file per key in the cache folder. */
public final class CacheUtil {
    public static final class CachingCounters {
        public volatile long alreadyCachedBytes;
        public volatile long newlyCachedBytes;
        public volatile long contentLength = -1;

        public long totalCachedBytes() {
            return alreadyCachedBytes + newlyCachedBytes;
        }
    }

    static File file(Cache cache, String key) {
        try {
            return new File(cache.getCacheLocation(), java.net.URLEncoder.encode(key, "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void getCached(DataSpec dataSpec, Cache cache, CachingCounters counters) {
        File f = file(cache, dataSpec.key);
        counters.alreadyCachedBytes = f.isFile() ? f.length() : 0;
    }

    /** Downloads the spec's range from its URI (from position 0 only) and appends what is missing to the key's file. */
    public static void cache(DataSpec dataSpec, Cache cache, CacheDataSource dataSource, byte[] buffer, Object priorityTaskManager,
            int priority, CachingCounters counters, AtomicBoolean isCanceled, boolean enableEOFException) throws Exception {
        File f = file(cache, dataSpec.key);
        getCached(dataSpec, cache, counters);
        long want = dataSpec.length < 0 ? Long.MAX_VALUE : dataSpec.length;
        if (counters.alreadyCachedBytes >= want) return;
        URLConnection connection = new URL(dataSpec.uri.toString()).openConnection();
        connection.setConnectTimeout(8000); // the 8 s of ExoPlayer's HTTP data source
        connection.setReadTimeout(8000);
        counters.contentLength = connection.getContentLengthLong();
        f.getParentFile().mkdirs();
        try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(f, true)) {
            long skip = counters.alreadyCachedBytes;
            while (skip > 0) { long s = in.skip(skip); if (s <= 0) break; skip -= s; }
            int n;
            while (counters.totalCachedBytes() < want && (isCanceled == null || !isCanceled.get())
                    && (n = in.read(buffer, 0, (int) Math.min(buffer.length, want - counters.totalCachedBytes()))) > 0) {
                out.write(buffer, 0, n);
                counters.newlyCachedBytes += n;
            }
        }
    }

    public static void remove(Cache cache, String key) {
        file(cache, key).delete();
    }
}
