/*
 * Computes fixed media folder paths once at class load, all under a "Music App" folder in external
 * storage, plus a server address.
 */
package unnamed;

import android.os.Environment;

import java.io.File;

public final class MediaPaths {
    public static final String serverUrl;

    public static final String lyricsDir;
    public static final String videoSaveDir;
    public static String audioDir;

    static {
        StringBuilder audioDir = new StringBuilder("Cache");
        audioDir.append(File.separator).append("Audio");
        String videoDir = "Cache" + File.separator + "Video";

        // These results are discarded; the root path used below comes from a separate call.
        Environment.getExternalStorageDirectory().getAbsolutePath();
        Environment.getExternalStorageDirectory().getAbsolutePath();

        serverUrl = "http://music.example";
        String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Music App";
        lyricsDir = rootDir + File.separator + "Lyrics";
        // With storage at /sdcard this gives /sdcard/Music App/Cache/Video, and audioDir ends in
        // Cache/Audio.
        videoSaveDir = rootDir + File.separator + videoDir;
        MediaPaths.audioDir = rootDir + File.separator + audioDir;
    }
}
