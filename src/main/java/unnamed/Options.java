/*
 * Map of options used as an image-load cache key. Equality and hash come from the stored values.
 * updateDiskCacheKey feeds each entry's key bytes and value into a digest through that option's
 * own updater, in map order.
 */
package unnamed;

import java.security.MessageDigest;

public final class Options implements CacheKey {
    public final CachedHashArrayMap values = new CachedHashArrayMap();
    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        int i = 0;
        while (true) {
            HashArrayMap hashArrayMap = this.values;
            if (i >= hashArrayMap.size) {
                return;
            }
            Option option = (Option) hashArrayMap.keyAt(i);
            Object valueAt = this.values.valueAt(i);
            Option.CacheKeyUpdater cacheKeyUpdater = option.cacheKeyUpdater;
            // Key bytes are encoded once in CacheKey.CHARSET and kept on the option, so later
            // digests reuse them.
            if (option.keyBytes == null) {
                option.keyBytes = option.key.getBytes(CacheKey.CHARSET);
            }
            cacheKeyUpdater.update(option.keyBytes, valueAt, messageDigest);
            i++;
        }
    }
    public final <T> T get(Option<T> option) {
        HashArrayMap hashArrayMap = this.values;
        // containsKey is checked first so an entry stored with a null value returns null rather
        // than the option's default.
        return hashArrayMap.containsKey(option) ? (T) hashArrayMap.getOrDefault(option, null) : option.defaultValue;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (!(obj instanceof Options)) {
            return false;
        }
        Options options = (Options) obj;
        return this.values.equals(options.values);
    }


    @Override // java.lang.Object
    public final int hashCode() {
        return this.values.hashCode();
    }


    @Override
    public final String toString() {
        return "Options{values=" + this.values + '}';
    }
}
