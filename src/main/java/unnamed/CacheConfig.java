package unnamed;

public class CacheConfig implements DiskCacheSupport.Creator {
    public interface Callback {
    }
    public final long maxCacheBytes;
    
    public final Callback factory;
    /**
     * Uses a default maximum cache size of 250 MB.
     *
     * @param factory The factory to use to build the disk cache.
     */
    
    public CacheConfig(ImageDiskCacheFactory factory) {
        // 250 * 1024 * 1024 = 262,144,000 bytes, which fits in an int before it is widened to
        // long.
        this.maxCacheBytes = 250 * 1024 * 1024;
        this.factory = factory;
    }
}
