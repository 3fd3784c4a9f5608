package unnamed;

import com.quadeno.android.exoplayer2.upstream.cache.Cache;

/** A media cache and the folder it holds, registered in CacheRegistry. */
public final class CacheEntry {
    public Cache cache;
    public String cachePath;
    public int maxFileSize;
}
