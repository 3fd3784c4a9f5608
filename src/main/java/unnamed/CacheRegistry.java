package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/** Media caches by registry folder path (see PlayerFactory.getOrCreateCache). */
public final class CacheRegistry {
    public static final ConcurrentHashMap<String, CacheEntry> entries = new ConcurrentHashMap<>();
}
