/*
 * Turns clicks on album or playlist items into fragment actions, tagging each item with a source
 * key first. An id of "@VIEW_MORE_ID@" picks a load-more action, and any other id opens playlist
 * detail and logs the click. handleItem serves artist album lists and takes the artist as its
 * first extra argument, while bindItem serves home rows.
 */
package unnamed;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.ZingAlbum;
import com.quadeno.mp3.data.model.ZingArtist;

/**
 * Xử lý sự kiện click vào item ở dòng Playlist/Album.
 *
 * @see ClickHandler
 */
public final class AlbumClickHandler extends ClickHandler<ZingAlbum> {

    @Override
    public void handleItem(ZingAlbum item, int position, RecyclerView view, Object... params) {
        // An empty params array leaves no artist to act on, so the click is ignored, as is a null
        // item.
        if (item == null || params.length <= 0) {
            return;
        }

        MediaListUtils.setTag(item, "aAlbums");

        if (TextUtils.equals(item.getId(), "@VIEW_MORE_ID@")) {
            // If the first argument is not a ZingArtist, a view-more click dispatches nothing.
            if (params[0] instanceof ZingArtist) {
                ((ZingArtist) params[0]).setSourceKey("aAlbums");
                dispatchAction(view, params[0], FragmentAction.ActionType.LOAD_MORE_ARTIST_ALBUM);
            }
        } else {
            dispatchAction(view,
                    item, FragmentAction.ActionType.OPEN_PLAYLIST_DETAIL);
            PlaybackLogger.logClickHomeHotPlaylist(item.getId(), item.title);
        }
    }

    @Override
    public void bindItem(ZingAlbum item, int position, Home home, RecyclerView view) {
        if (item != null) {
            MediaListUtils.setTag(item, "hAlbum");

            if (TextUtils.equals(item.getId(), "@VIEW_MORE_ID@")) {
                if (home != null) {
                    home.source = "hAlbum";
                }
                dispatchAction(view, home, FragmentAction.ActionType.LOAD_MORE_PLAYLIST);
            } else {
                dispatchAction(view,
                        item, FragmentAction.ActionType.OPEN_PLAYLIST_DETAIL);
                PlaybackLogger.logClickHomeHotPlaylist(item.getId(), item.title);
            }
        }
    }
}
