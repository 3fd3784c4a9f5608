package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;


import com.quadeno.mp3.data.model.SourceInfo;
import com.quadeno.mp3.data.model.ZingAlbum;
import com.quadeno.mp3.data.model.ZingArtist;
import com.quadeno.mp3.data.model.ZingBase;

import java.util.List;

/** The few AppUtils helpers the detail screens call. */
public final class DetailHelpers {
    private DetailHelpers() {}

    /** Registers a receiver not exported; a null context is skipped and a failure is not thrown. */
    public static void registerReceiverSafely(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (context == null) return;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        } catch (RuntimeException ignored) {
        }
    }

    /** The source the album was opened from, or null. */
    public static String getSourceName(ZingBase item) {
        return item.sourceInfo == null ? null : item.sourceInfo.sourceName;
    }

    /** Tags every song with one source naming the album (id, title, album/playlist), as the player logs it. */
    public static void attachAlbumSource(List<? extends ZingBase> songs, ZingAlbum album) {
        if (songs == null || songs.isEmpty() || (TextUtils.isEmpty(album.id) && getSourceName(album) == null)) return;
        SourceInfo info = new SourceInfo(getSourceName(album), album.sourceInfo == null ? null : album.sourceInfo.sourceId);
        info.getExtras().putString("xPName", album.title);
        info.getExtras().putString("xPId", album.id);
        info.getExtras().putString("xPlayingType", album.explicit ? "typeSingle" : album.isHd ? "typeAlbum" : "typePlaylist");
        for (ZingBase song : songs) song.sourceInfo = info;
    }

    /** Tags every item with a source naming the artist, under the given source name. */
    public static void attachArtistSource(List<?> items, String source, ZingArtist artist) {
        if (items == null || items.isEmpty() || TextUtils.isEmpty(artist.id)) return;
        for (Object item : items) {
            SourceInfo info = new SourceInfo(source, null);
            info.getExtras().putString("xArtName", artist.name);
            info.getExtras().putString("xArtId", artist.id);
            info.getExtras().putString("xPlayingType", "typeArtist");
            ((ZingBase) item).sourceInfo = info;
        }
    }

    /** Tags every song of a list screen (e.g. the user's own songs) with one source and playing type. */
    public static void attachListSource(List<? extends ZingBase> songs, String source, String playingType) {
        if (songs == null) return;
        SourceInfo info = new SourceInfo(source, null);
        info.getExtras().putString("xPlayingType", playingType);
        for (ZingBase song : songs) song.sourceInfo = info;
    }
}
