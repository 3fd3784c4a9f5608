/*
 * Chooses the on-disk folder for cached media and deletes folders it no longer uses. getMediaDir
 * prefers the configured cachePath. When that folder exists or can be created, the default
 * per-type folder and the fileCached folder are queued for deletion. Otherwise it falls back to a
 * zPlayer subfolder under the app cache dir and queues only fileCached. Deletion runs on a
 * background thread started by scheduleCleanup, which records each file in a shared set.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.HashSet;

public final class MediaCacheUtil {
    /**
     * Files already given a cleanup thread, guarded by the class lock; this class only adds to it.
     */
    public static HashSet<File> migratingFiles;

    public static void scheduleCleanup(File file) {
        if (file.exists()) {
            // Lazy creation and the add check share one lock, so two callers cannot both start a
            // thread for the same file; add returns false for a file already present, which skips
            // a second thread.
            synchronized (MediaCacheUtil.class) {
                if (migratingFiles == null) {
                    migratingFiles = new HashSet<>();
                }
                if (migratingFiles.add(file)) {
                    new Thread(new DismissRunnable(15, file), "CacheDataMigrator#Cleanup").start();
                }
            }
        }
    }

    public static File getMediaDir(Context context, int i, CacheConfig cacheConfig) {
        if (!TextUtils.isEmpty(cacheConfig.cachePath)) {
            File file = new File(cacheConfig.cachePath);
            if (NetworkUtils.ensureDir(file)) {
                // The old per-type folder and the legacy cache folder are no longer needed.
                File file2 = new File(getCacheSubDir(context, "zPlayer"), i != 1 ? i != 2 ? "Misc" : "Video" : "Audio");
                if (file2.exists()) {
                    scheduleCleanup(file2);
                }
                File cacheSubDir = getCacheSubDir(context, "fileCached");
                if (cacheSubDir.exists()) {
                    scheduleCleanup(cacheSubDir);
                }
                return file;
            }
        }
        // Same type mapping as the cleanup path above: 1 gives Audio, 2 gives Video, any other
        // value gives Misc.
        File file3 = new File(getCacheSubDir(context, "zPlayer"), i != 1 ? i != 2 ? "Misc" : "Video" : "Audio");
        if (NetworkUtils.ensureDir(file3)) {
            // No exists check is needed here because scheduleCleanup ignores files that do not
            // exist.
            scheduleCleanup(getCacheSubDir(context, "fileCached"));
            return file3;
        }
        // Reached only when the configured path is empty or unusable and the fallback folder
        // cannot be made either.
        throw new IllegalArgumentException("Can't create sub-folder in: " + file3.getAbsolutePath());
    }

    public static File getCacheSubDir(Context context, String str) {
        // The cache dir is resolved through the application context and created if it is missing,
        // but the named child is only built as a path, not created.
        File cacheDir = context.getApplicationContext().getCacheDir();
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        return new File(cacheDir, str);
    }
}
