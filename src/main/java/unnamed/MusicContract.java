/*
 * Builds content URIs for three ZingContentProvider paths under its authority: recent playlists,
 * search history and the cache.
 */
package unnamed;

import android.net.Uri;

import com.syletec.datahelper.db.ZingContentProvider;

/** Content URIs of ZingContentProvider's tables. */
public final class MusicContract {
    public static final Uri RECENT_URI = Uri.parse("content://" + ZingContentProvider.AUTHORITY + "/playlist_recent");
    public static final Uri HISTORY_URI = Uri.parse("content://" + ZingContentProvider.AUTHORITY + "/search_history");
    public static final Uri CACHE_URI = Uri.parse("content://" + ZingContentProvider.AUTHORITY + "/cache");
}
