package unnamed;

import com.quadeno.android.exoplayer2.upstream.cache.Cache;
import com.quadeno.android.exoplayer2.util.LogHelper;

import java.io.File;

/** Lock shared by cache lookups; logs a folder held by a cache the registry does not know. */
public final class CacheLocks {
    public static void handleMismatch(Cache cache, File mediaDir) {
        LogHelper.d("Cache folder " + mediaDir + " is locked by another cache; playing without cache");
    }
}
