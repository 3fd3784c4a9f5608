/*
 * Holds an Android context and the fixed cache name "image_manager_disk_cache", and acts as a
 * CacheConfig callback.
 */
package unnamed;

import android.content.Context;

public final class ImageDiskCacheFactory implements CacheConfig.Callback {

  // Fields
  public final Context context;
  public final String cacheName;

  public ImageDiskCacheFactory(Context context) {
    this.context = context;
    this.cacheName = "image_manager_disk_cache";
  }
}
