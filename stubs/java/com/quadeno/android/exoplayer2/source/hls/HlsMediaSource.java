// Stand-in for the renamed ExoPlayer fork (com.quadeno.android.exoplayer2), which is not available: only the members the app calls.
package com.quadeno.android.exoplayer2.source.hls;

import android.net.Uri;

import com.quadeno.android.exoplayer2.source.BaseMediaSource;
import com.quadeno.android.exoplayer2.source.DefaultCompositeSequenceableLoaderFactory;
import com.quadeno.android.exoplayer2.upstream.DataSource;

/**
 * Stores uri and base cache key only; unlike ExoPlayer, the data source factory and loader factory
 * arguments are ignored.
 */
public final class HlsMediaSource extends BaseMediaSource {
    HlsMediaSource(Uri uri, String cacheKey) {
        super(uri, cacheKey);
    }

    public static final class Factory {
        private String baseCacheKey;

        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public Factory setBaseCacheKey(String key) {
            baseCacheKey = key;
            return this;
        }

        public Factory setCompositeSequenceableLoaderFactory(DefaultCompositeSequenceableLoaderFactory factory) {
            return this;
        }

        public HlsMediaSource createMediaSource(Uri uri) {
            return new HlsMediaSource(uri, baseCacheKey);
        }
    }
}
