// Stand-in for the renamed ExoPlayer fork (com.quadeno.android.exoplayer2), which is not available: only the members the app calls.
package com.quadeno.android.exoplayer2.upstream.cache;

import com.quadeno.android.exoplayer2.upstream.DataSource;

/** Reads through its upstream factory; the stand-in caches nothing. */
public final class CacheDataSourceFactory implements DataSource.Factory {
    public final Cache cache;
    private final DataSource.Factory upstreamFactory;

    public CacheDataSourceFactory(Cache cache, DataSource.Factory upstreamFactory, DataSource.Factory cacheReadDataSourceFactory,
            CacheDataSinkFactory cacheWriteDataSinkFactory, int flags, CacheDataSource.EventListener eventListener) {
        this.cache = cache;
        this.upstreamFactory = upstreamFactory;
    }

    @Override
    public CacheDataSource createDataSource() {
        return new CacheDataSource(cache, upstreamFactory.createDataSource());
    }
}
