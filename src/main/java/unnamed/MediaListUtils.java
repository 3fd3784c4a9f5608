package unnamed;

import android.text.TextUtils;

import com.quadeno.mp3.data.model.ZingBase;
import com.quadeno.mp3.data.model.ZingSong;

import java.util.List;

public final class MediaListUtils {
    /**
     * Sets the same source tag to all the media items in the given list.
     */
    public static void setTagForAll(List<? extends ZingBase> data, String sourceKey) {
        // A null list or an empty tag leaves every item unchanged.
        if (TextUtils.isEmpty(sourceKey) || data == null) {
            return;
        }

        for (ZingBase item : data) {
            item.setSourceKey(sourceKey);
        }
    }

    /**
     * Sets the same source tag and pid to all the songs in the given list.
     */
    public static void setTagForAllSongs(List<ZingSong> songs, String sourceKey, String pid) {
        // Returns early only when both tag and pid are empty. If only one is given, the other is
        // still written to each song, even when it is null or empty.
        if (songs == null || (TextUtils.isEmpty(sourceKey) && TextUtils.isEmpty(pid))) return;

        for (ZingSong song : songs) {
            song.setSourceKey(sourceKey);
            song.lyricId = pid;
        }
    }

    /**
     * Sets the source tag to the given media item.
     */
    public static void setTag(ZingBase item, String sourceKey) {
        if (TextUtils.isEmpty(sourceKey) || item == null) {
            return;
        }

        item.setSourceKey(sourceKey);
    }
}
