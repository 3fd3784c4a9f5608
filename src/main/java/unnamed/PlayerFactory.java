/*
 * Builds configured video players and keeps a process-wide registry of media caches.
 * getOrCreateCache works out a media directory and a registry key directory under a class-level
 * lock. It then reuses a registered CacheEntry, wraps the caller's Cache, or opens a new
 * SimpleCache, and records or removes the entry in CacheRegistry. createPlayer refuses all work
 * once destroyed is set and fills in defaults for a missing config. It also copies the cache
 * settings and wires an ExoVideoPlayer with a load control, a track selector and a main-looper
 * handler.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quadeno.android.exoplayer2.DefaultRenderersFactory;
import com.quadeno.android.exoplayer2.ExoPlayerFactory;
import com.quadeno.android.exoplayer2.Timeline;
import com.quadeno.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.quadeno.android.exoplayer2.upstream.DefaultAllocator;
import com.quadeno.android.exoplayer2.upstream.cache.Cache;
import com.quadeno.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.quadeno.android.exoplayer2.upstream.cache.SimpleCache;
import com.quadeno.android.exoplayer2.util.Assertions;
import com.quadeno.android.exoplayer2.util.Log;
import com.quadeno.android.exoplayer2.util.Util;

import com.quadeno.zalo.zmediaplayer.ExoVideoPlayer;
import com.quadeno.zalo.zmediaplayer.model.CacheConfig;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PlayerFactory
{
    /**
     * Once this is true, every createPlayer call returns null; nothing in this class sets it back.
     */
    public final static AtomicBoolean destroyed;
    
    static {
        destroyed = new AtomicBoolean(false);
    }
    
    public static CacheEntry getOrCreateCache(final Context context, final int mediaType, final CacheConfig cacheConfig, final Cache cache) {
        // Locking on CacheLocks.class makes the lookup, create and register steps one unit across
        // threads for calls of this method. The registry map is concurrent, but this compound
        // check-then-put still needs the lock.
        synchronized (CacheLocks.class) {
            final File mediaDir = CacheDirs.getMediaDir(context, mediaType, cacheConfig);
            final String cacheDir = cacheConfig.cacheDir;
            File registryDir;
            // Picks the registry key. Without an explicit cacheDir, the key folder is
            // zPlayer/Audio for mediaType 1, zPlayer/Video for 2 and zPlayer/Misc for any other
            // value; for example, mediaType 2 keys on ".../zPlayer/Video". With cacheDir set, that
            // path is used as it is.
            if (TextUtils.isEmpty(cacheDir)) {
                final File cacheSubDir = CacheDirs.getCacheSubDir(context, "zPlayer");
                String folderName;
                if (mediaType != 1) {
                    if (mediaType != 2) {
                        folderName = "Misc";
                    }
                    else {
                        folderName = "Video";
                    }
                }
                else {
                    folderName = "Audio";
                }
                registryDir = new File(cacheSubDir, folderName);
            }
            else {
                registryDir = new File(cacheDir);
            }
            CacheEntry result = null;
            try {
                // A locked folder is already in use by another SimpleCache, so instead of opening
                // a new one the code looks for an existing cache whose location is this same
                // folder.
                if (SimpleCache.isCacheFolderLocked(mediaDir)) {
                    final ConcurrentHashMap<String, CacheEntry> entries = CacheRegistry.entries;
                    final CacheEntry entry = entries.get(registryDir.getAbsolutePath());
                    // The registered entry is reused only if it has a cache and a non-empty path,
                    // and its cache location matches mediaDir exactly. An entry that points
                    // somewhere else falls through to the next check.
                    if (entry != null && entry.cache != null && !TextUtils.isEmpty(entry.cachePath) && TextUtils.equals(entry.cache.getCacheLocation(), mediaDir.getAbsolutePath())) {
                        result = entry;
                    }
                    else if (cache != null && TextUtils.equals(cache.getCacheLocation(), mediaDir.getAbsolutePath())) {
                        final CacheEntry created = new CacheEntry();
                        created.cache = cache;
                        created.cachePath = mediaDir.getAbsolutePath();
                        created.maxFileSize = cacheConfig.maxFileSize;
                        result = created;
                    }
                    else {
                        // With no matching cache, result stays null, so the registry entry for
                        // this key is removed below.
                        CacheLocks.handleMismatch(cache, mediaDir);
                    }
                }
                else {
                    // The new cache evicts least recently used content once maxCacheBytes is
                    // exceeded; ttlMillis is passed as the third constructor argument.
                    final SimpleCache simpleCache = new SimpleCache(mediaDir, new LeastRecentlyUsedCacheEvictor(cacheConfig.maxCacheBytes), cacheConfig.ttlMillis);
                    final CacheEntry created = new CacheEntry();
                    created.cache = simpleCache;
                    created.cachePath = mediaDir.getAbsolutePath();
                    created.maxFileSize = cacheConfig.maxFileSize;
                    result = created;
                }
                final ConcurrentHashMap<String, CacheEntry> registry = CacheRegistry.entries;
                // The registry ends in step with the outcome: a null result removes the key, and
                // any other result replaces whatever was stored under it.
                if (result == null) {
                    registry.remove(registryDir.getAbsolutePath());
                }
                else {
                    registry.put(registryDir.getAbsolutePath(), result);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            return result;
        }
    }
    
    public static ExoVideoPlayer createPlayer(final Context context, PlayerConfig config) {
        // After destruction, callers get null instead of a player and must handle that.
        if (PlayerFactory.destroyed.get()) {
            Log.d("PlayerFactory", "Player is destroy");
            return null;
        }
        if (config == null) {
            // A missing config falls back to a builder with player mode 0 and its default values.
            config = new PlayerConfig(new PlayerConfig.Builder(0));
        }
        final Looper mainLooper = Looper.getMainLooper();
        final IntTriple bufferConfig = config.bufferConfig;
        BufferingLoadControl loadControl;
        if (bufferConfig == null) {
            // Default buffering uses a 64 KiB allocator segment, with 15000 and 30000 in the
            // middle slots and 0 in the last. A supplied triple fills the middle slots with second
            // and third, and the last slot with first.
            loadControl = new BufferingLoadControl(new DefaultAllocator(true, 65536), 15000, 30000, 0);
        }
        else {
            loadControl = new BufferingLoadControl(new DefaultAllocator(true, 65536), bufferConfig.second, bufferConfig.third, bufferConfig.first);
        }
        final DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
        // Mode 1 is DefaultRenderersFactory's EXTENSION_RENDERER_MODE_ON.
        renderersFactory.setExtensionRendererMode(1);
        final ExoVideoPlayer exoVideoPlayer = new ExoVideoPlayer();
        final PlayerConfig.Builder builder = new PlayerConfig.Builder(config.playerMode);
        builder.bufferConfig = bufferConfig;
        final CacheConfig cacheConfig = config.cacheConfig;
        final int maxSizePerFileCache = cacheConfig.maxFileSize;
        // A negative per-file limit is rejected before anything is copied; zero is allowed
        // through.
        if (maxSizePerFileCache < 0) {
            throw new IllegalArgumentException("maxSizePerFileCache < 0: " + maxSizePerFileCache);
        }
        // Copying field by field means the new config does not share a CacheConfig object with the
        // caller's. Later changes to the caller's object therefore do not reach the player.
        final CacheConfig copiedCacheConfig = new CacheConfig();
        copiedCacheConfig.label = cacheConfig.label;
        copiedCacheConfig.cacheDir = cacheConfig.cacheDir;
        copiedCacheConfig.maxCacheBytes = cacheConfig.maxCacheBytes;
        copiedCacheConfig.maxFileSize = maxSizePerFileCache;
        copiedCacheConfig.enabled = cacheConfig.enabled;
        copiedCacheConfig.ttlMillis = cacheConfig.ttlMillis;
        builder.cacheConfig = copiedCacheConfig;
        builder.debugMode = config.debugMode;
        builder.option2 = config.option2;
        builder.option3 = config.option3;
        builder.option4 = config.option4;
        final PlayerConfig newConfig = new PlayerConfig(builder);
        // checkNotNull returns its argument, so this stores the rebuilt config in the
        // trackSelector field.
        exoVideoPlayer.trackSelector = Assertions.checkNotNull(newConfig, "Config must be set first!!");
        Assertions.checkNotNull(renderersFactory, "RenderersFactory must be not null");
        Assertions.checkState(mainLooper == Looper.getMainLooper(), "Looper must be main looper");
        // Keeps the application context rather than the caller's, so the player does not hold an
        // activity alive.
        exoVideoPlayer.context = context.getApplicationContext();
        // Calling getClass serves only as a null check on the stored config.
        exoVideoPlayer.trackSelector.getClass();
        exoVideoPlayer.mainHandler = new Handler(mainLooper);
        // A cache event listener is created only when none is set.
        if (exoVideoPlayer.cacheEventListener == null) {
            exoVideoPlayer.cacheEventListener = new ExoVideoPlayer.CacheEventLogger();
        }
        final TrackSelectionSupport.TrackSelectionFactory trackSelectionFactory = new TrackSelectionSupport.TrackSelectionFactory();
        exoVideoPlayer.trackSelector2 = new DefaultTrackSelector(trackSelectionFactory);
        exoVideoPlayer.trackSelector.getClass();
        exoVideoPlayer.getOkHttpFactory(exoVideoPlayer.context);
        final int sdkInt = Util.SDK_INT;
        exoVideoPlayer.player = ExoPlayerFactory.newSimpleInstance(exoVideoPlayer.context, renderersFactory, exoVideoPlayer.trackSelector2, loadControl, null, mainLooper);
        exoVideoPlayer.window = new Timeline.Window();
        exoVideoPlayer.attachListeners();
        exoVideoPlayer.userAgent = AdsUtils.getAppName(exoVideoPlayer.context);
        Log.d("PlayerFactory", "init player[ver:]");
        return exoVideoPlayer;
    }
}
