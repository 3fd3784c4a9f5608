/*
 * Routes clicks in the recently played playlist row: the "@VIEW_MORE_ID@" item loads more recent
 * playlists, and any other item opens playlist detail and logs the click.
 */
package unnamed;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.RecentAlbum;

/**
 * Xử lý sự kiện click vào các Item ở dòng playlist nghe gần đây.
 *
 * @see ClickHandler
 */
public final class RecentAlbumClickHandler extends ClickHandler<RecentAlbum> {

    @Override
    public void bindItem(RecentAlbum item, int position, Home home, RecyclerView view) {
        if (TextUtils.equals(item.getId(), "@VIEW_MORE_ID@")) {
            // The shared HomeFragment.recentAlbums picks the variant. A shareLink of "Database"
            // selects the local load-more action, and any other value, null included, selects
            // LOAD_MORE_RECENT_PLAYLIST.
            if ("Database".equals(HomeFragment.recentAlbums.shareLink)) {
                dispatchAction(view, home, FragmentAction.ActionType.LOAD_MORE_RECENT_LOCAL_PLAYLIST);
            } else {
                dispatchAction(view, home, FragmentAction.ActionType.LOAD_MORE_RECENT_PLAYLIST);
            }
        } else {
            dispatchAction(view, item, FragmentAction.ActionType.OPEN_PLAYLIST_DETAIL);
            PlaybackLogger.logClickHomeRecentPlaylist(item.getId(), item.title);
        }
    }
}
