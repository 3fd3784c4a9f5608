// Stand-in for the renamed ExoPlayer fork (com.quadeno.android.exoplayer2), which is not available: only the members the app calls.
package com.quadeno.android.exoplayer2.upstream.cache;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/** Holds the folder lock (one SimpleCache per folder per process); CacheUtil keeps one file per key in the folder. */
public final class SimpleCache implements Cache {
    private static final HashSet<String> lockedFolders = new HashSet<>();
    private final File cacheDir;

    public SimpleCache(File cacheDir, LeastRecentlyUsedCacheEvictor evictor, long ttlMillis) {
        synchronized (SimpleCache.class) {
            if (!lockedFolders.add(cacheDir.getAbsolutePath())) {
                throw new IllegalStateException("Another SimpleCache instance uses the folder: " + cacheDir);
            }
        }
        this.cacheDir = cacheDir;
    }

    public static synchronized boolean isCacheFolderLocked(File cacheFolder) {
        return lockedFolders.contains(cacheFolder.getAbsolutePath());
    }

    /** Keys are the names of the files CacheUtil writes into the folder. */
    @Override
    public Set<String> getKeys() {
        Set<String> keys = new HashSet<>();
        String[] names = cacheDir.list();
        if (names != null) for (String name : names) keys.add(java.net.URLDecoder.decode(name));
        return keys;
    }

    @Override
    public ContentMetadata getContentMetadata(String key) {
        return new ContentMetadata() { };
    }

    @Override
    public String getCacheLocation() {
        return cacheDir.getAbsolutePath();
    }
}
