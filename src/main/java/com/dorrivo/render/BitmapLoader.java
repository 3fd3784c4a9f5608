/*
 * Loads the fixed button icons from image files in the AssetStorage resource directory, and any
 * image by URL, decoding both into Android Bitmaps. Each decoded bitmap is kept in the shared
 * MemoryCache, keyed by its file path or URL, so a later request skips the disk or network. The
 * loader is a lazily created singleton. Its icon-path map is built in the constructor and rebuilt
 * on demand, and the cache reference is fetched on first use. Failures are logged through
 * Dorrivo.e and the caller gets null.
 */
package com.dorrivo.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorrivo.Dorrivo;
import com.dorrivo.cache.memory.MemoryCache;
import com.dorrivo.storage.AssetStorage;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

public class BitmapLoader {

    public enum ButtonIcon {
        PLAY, REPLAY, SOUND_ON, SOUND_OFF, INFO
    }

    private static final String logTag = BitmapLoader.class.getSimpleName();

    private static BitmapLoader instance = null;
    private MemoryCache ramCache = null;
    /**
     * Each full file path is the resource directory plus a fixed file name, and the same string is
     * the icon's MemoryCache key.
     */
    private HashMap<ButtonIcon, String> iconPaths = null;

    private BitmapLoader() {
        initIcons();
    }

    public static BitmapLoader getInstance() {
        if (instance == null) {
            instance = new BitmapLoader();
        }

        return instance;
    }

    /**
     * If AssetStorage throws part way through, the map keeps only the entries added before the
     * failure; if it throws before the first put, the map is empty and getIcon will try again.
     */
    private void initIcons() {
        try {
            iconPaths = new HashMap<>();

            AssetStorage storage = AssetStorage.getInstance();
            iconPaths.put(ButtonIcon.PLAY, storage.getResourceDir() + "ic_play_cr.png");
            iconPaths.put(ButtonIcon.REPLAY, storage.getResourceDir() + "ic_replay_cr.png");
            iconPaths.put(ButtonIcon.SOUND_ON, storage.getResourceDir() + "ic_soundon_cr.png");
            iconPaths.put(ButtonIcon.SOUND_OFF, storage.getResourceDir() + "ic_soundoff_cr.png");
            iconPaths.put(ButtonIcon.INFO, storage.getResourceDir() + "ic_info.png");

        } catch (Exception e) {
            Dorrivo.e(logTag, "initMap", e);
        }
    }

    private void initRamCache() {
        try {
            ramCache = MemoryCache.getInstance();
        } catch (Exception e) {
            Dorrivo.e(logTag, "initRamCache", e);
        }
    }

    /**
     * A cached bitmap that has been recycled counts as a miss: the file is decoded again and the
     * fresh bitmap replaces the cache entry. The result is null when the file cannot be decoded or
     * any step throws.
     */
    public Bitmap getIcon(ButtonIcon icon) {

        Bitmap output = null;

        try {
            if (ramCache == null) {
                initRamCache();
            }

            // Rebuilds the map when it is empty, which covers a constructor run that failed before
            // any icon was added.
            if (iconPaths == null || iconPaths.size() == 0) {
                initIcons();
            }

            // An icon with no map entry gives a null path, which is then used as the cache key and
            // file path.
            String path = iconPaths.get(icon);
            output = ramCache.get(path);

            if (output == null || output.isRecycled()) {
                output = BitmapFactory.decodeFile(path);
                if (output != null) ramCache.put(path, output);
            }

        } catch (Exception e) {
            Dorrivo.e(logTag, "getBitmap", e);
        }

        return output;
    }

    /**
     * Works in three guarded stages: cache lookup, download and decode, then cache store. A null
     * or empty URL, or a cache that could not be obtained, returns null before any network access.
     * The download runs on the calling thread.
     */
    public Bitmap getBitmapFromUrl(String url) {
        Bitmap output = null;

        try {
            if (ramCache == null) {
                initRamCache();
            }

            if (url == null || url.length() == 0 || ramCache == null) {
                return null;
            }

            output = ramCache.get(url);

            if (output != null && !output.isRecycled()) {
                return output;
            }

        } catch (Exception e) {
            Dorrivo.e(logTag, "getBitmapUrl", e);
            return output;
        }


        InputStream is = null;
        // Firebase Performance's openStream wrapper opens the connection so that the request is
        // recorded by that library.
        try {
            is = FirebasePerfUrlConnection.openStream((new URL(url)));
            if (is != null) {
                output = BitmapFactory.decodeStream(is);
            }
        } catch (Exception e) {
            Dorrivo.e(logTag, "getBitmapUrl", e);
        } finally {
            // Closing happens in finally so the stream is released even when decoding throws.
            try {
                if (is != null) is.close();
            } catch (Exception e) {
                Dorrivo.e(logTag, "getBitmapUrl", e);
            }
        }

        try {
            // Only successful decodes are cached, so a failed URL is fetched again on the next
            // call.
            if (output != null) {
                ramCache.put(url, output);
            }
        } catch (Exception e) {
            Dorrivo.e(logTag, "getBitmapUrl", e);
        }

        return output;
    }

}
