// Stand-in for the renamed ExoPlayer fork (com.quadeno.android.exoplayer2), which is not available: only the members the app calls.
package com.quadeno.android.exoplayer2.source;

import android.net.Uri;

import com.quadeno.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.quadeno.android.exoplayer2.upstream.DataSource;

/**
 * Stores uri, cache key and factory only; unlike ExoPlayer, setExtractorsFactory is ignored and
 * setters called after createMediaSource don't throw.
 */
public final class ExtractorMediaSource extends BaseMediaSource {
    public final DataSource.Factory dataSourceFactory;

    ExtractorMediaSource(Uri uri, String cacheKey, DataSource.Factory dataSourceFactory) {
        super(uri, cacheKey);
        this.dataSourceFactory = dataSourceFactory;
    }

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;
        private String customCacheKey;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public Factory setCustomCacheKey(String key) {
            customCacheKey = key;
            return this;
        }

        public Factory setExtractorsFactory(DefaultExtractorsFactory factory) {
            return this;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri, customCacheKey, dataSourceFactory);
        }
    }
}
