/*
 * Holds the process-wide audio cache and preloader. The singleton constructor builds a player
 * config, creates the shared audio cache from its cache settings and stores it in
 * PreloadManager2.audioCache, then attaches a listener to the preloader. getCacheConfig builds the
 * config once from defaults overridden by positive server values, and getCacheKey forms the keys
 * for cached songs.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.quadeno.mp3.data.model.ServerConfig;
import com.quadeno.mp3.data.model.ZingSong;

import com.quadeno.zalo.zmediaplayer.model.CacheConfig;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.controller.UserManager;

public class SongCacheManager {
    /**
     * volatile so the double-checked lock in getInstance hands out a fully built instance.
     */
    private static volatile SongCacheManager instance;

    PlayerConfig cacheConfig;
    public PreloadManager2 preloader;
    private boolean notifyOnComplete = false;

    public static SongCacheManager getInstance() {
        if (instance == null) {
            synchronized (SongCacheManager.class) {
                if (instance == null) {
                    instance = new SongCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Built on the first call and reused, so later server config changes do not affect it.
     * Defaults are a 52428800-byte (50 MiB) cache, buffer size 1048576 and buffer duration 30000.
     * A server value replaces a default only when positive, so a cacheSize of 0 keeps 52428800.
     * When a server config exists, its zplayer, audio and buffer sections must be present.
     */
    public final PlayerConfig getCacheConfig() {
        if (this.cacheConfig == null) {
            int cacheSize = 52428800;
            int bufferSize = 1048576;
            int bufferDuration = 30000;
            ServerConfig serverConfig = MainApplication.getInstance().getServerConfig();
            if (serverConfig != null) {
                if (serverConfig.zplayer.audio.cacheSize > 0) {
                    cacheSize = serverConfig.zplayer.audio.cacheSize;
                }
                if (serverConfig.zplayer.audio.buffer.size > 0) {
                    bufferSize = serverConfig.zplayer.audio.buffer.size;
                }
                if (serverConfig.zplayer.audio.buffer.duration > 0) {
                    bufferDuration = serverConfig.zplayer.audio.buffer.duration;
                }
            }
            CacheConfig cache = new CacheConfig();
            cache.cacheDir = MediaPaths.audioDir;
            cache.maxCacheBytes = cacheSize;
            PlayerConfig.Builder builder = new PlayerConfig.Builder();
            builder.debugMode = false;
            builder.muted = true;
            builder.userAgent = UserManager.getUserId();
            builder.bufferSettings = new BufferSettings(bufferSize, bufferDuration);
            builder.cacheConfig = cache;
            this.cacheConfig = builder.build();
        }
        return this.cacheConfig;
    }

    private SongCacheManager() {
        MainApplication.getAppContext();
        // The cache is created and stored before initPreloader runs, using the cache part of the
        // config built above.
        PreloadManager2.audioCache = PlayerFactory.getOrCreateCache(MainApplication.getAppContext(), 1, getCacheConfig().cacheConfig, null);
        initPreloader();
    }

    /**
     * The body runs only while preloader is null. If getInstance throws, the error is printed and
     * preloader stays null, so a later call tries again.
     */
    public final void initPreloader() {
        if (this.preloader == null) {
            try {
                this.preloader = PreloadManager2.getInstance(MainApplication.getAppContext());
                this.preloader.listener = new PreloadManager2.PreloadListener() {
                    @Override
                    public final void onStatus(String key, int code) {
                        Object[] args = new Object[2];
                        args[0] = Integer.valueOf(code);
                        args[1] = key;
                    }

                    @Override
                    public final void onComplete() {
                        // The toast is posted to the main looper, and only when notifyOnComplete
                        // is true.
                        if (notifyOnComplete) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public final void run() {
                                    ToastHelper.showText("preload complete");
                                }
                            });
                        }
                    }
                };
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Joins id, type and listen count with "_", so id "abc", type 1 and count 45 give "abc_1_45";
     * a changed listen count gives a new key. A null song gives null.
     */
    public static String getCacheKey(ZingSong zingSong, int type) {
        return zingSong != null ? zingSong.getId() + "_" + type + "_" + zingSong.listenCount : null;
    }
}
