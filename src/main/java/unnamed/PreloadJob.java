package unnamed;

import android.net.Uri;

import com.quadeno.android.exoplayer2.upstream.DataSpec;
import com.quadeno.android.exoplayer2.upstream.cache.CacheUtil;
import com.quadeno.zalo.zmediaplayer.model.PreloadInfo;

import java.util.Map;

/**
 * One download of PreloadManager2: preloadTask reads the first preloadSize bytes of the item's URL
 * into the cache under its key, then reports 1 (written) or -1 (failed) to the manager.
 */
final class PreloadJob {
  public PreloadManager2 currentSource;
  public PreloadInfo currentItem;
  public Map<String, PreloadInfo> preloadMap;
  public final Runnable preloadTask = new Runnable() {
    @Override
    public void run() {
      try {
        CacheEntry entry = currentSource.type == 2 ? PreloadManager2.videoCache : PreloadManager2.audioCache;
        DataSpec dataSpec = new DataSpec(Uri.parse(currentItem.srcUrl), 0, currentItem.preloadSize, currentItem.customKey);
        CacheUtil.CachingCounters counters = new CacheUtil.CachingCounters();
        CacheUtil.cache(dataSpec, entry.cache, currentSource.createCacheDataSource(entry.cache), new byte[131072], null, -1000, counters, null, false);
        currentItem.preloadSize = counters.totalCachedBytes();
        currentItem.contentLength = counters.contentLength;
        currentSource.onPreloadStatus(PreloadJob.this, 1);
      } catch (Exception e) {
        currentSource.onPreloadStatus(PreloadJob.this, -1);
      }
    }
  };
}
