// Stand-in for the renamed ExoPlayer fork (com.quadeno.android.exoplayer2), which is not available: only the members the app calls.
package com.quadeno.android.exoplayer2.upstream.cache;

import com.quadeno.android.exoplayer2.upstream.DataSource;

/** Reads a cache, filling it from its upstream source. */
public final class CacheDataSource implements DataSource {
    public final Cache cache;
    public final DataSource upstream;

    public CacheDataSource(Cache cache, DataSource upstream) {
        this.cache = cache;
        this.upstream = upstream;
    }

    public interface EventListener {
        void onCachedBytesRead(long cacheSizeBytes, long cachedBytesRead);

        void onCacheIgnored(int reason);
    }
}
