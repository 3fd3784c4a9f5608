package com.quadeno.zalo.zmediaplayer.model;

/**
 * Media cache settings of one player type: folder (empty means the app's cache folder), size
 * limits, entry lifetime and whether it is used at all.
 */
public final class CacheConfig {
    /** Lifetime of cache entries when none is given: 7 days. */
    public static long defaultTtl = 7L * 24 * 60 * 60 * 1000;
    public String label = "";
    public String cacheDir = "";
    public long maxCacheBytes = 50L * 1024 * 1024;
    public long minSize;
    public int maxFileSize;
    public long fragmentSize = 2L * 1024 * 1024;
    public long ttlMillis = defaultTtl;
    public boolean enabled = true;
    /** Read from the cache but write nothing to it. */
    public boolean disabled;
    public boolean fixedSize;

    public static final class Builder {
        public CacheConfig build() {
            return new CacheConfig();
        }
    }
}
