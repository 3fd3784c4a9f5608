package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.quadeno.zalo.zmediaplayer.model.CacheConfig;

import java.io.File;

/** Folders of the player's media caches. */
public final class CacheDirs {
    /** The configured folder, else zPlayer/Audio, zPlayer/Video or zPlayer/Misc in the app cache. */
    public static File getMediaDir(Context context, int mediaType, CacheConfig config) {
        File dir = !TextUtils.isEmpty(config.cacheDir) ? new File(config.cacheDir)
                : new File(getCacheSubDir(context, "zPlayer"), mediaType == 1 ? "Audio" : mediaType == 2 ? "Video" : "Misc");
        dir.mkdirs();
        return dir;
    }

    public static File getCacheSubDir(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        dir.mkdirs();
        return dir;
    }
}
