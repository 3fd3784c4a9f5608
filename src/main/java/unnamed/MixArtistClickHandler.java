/*
 * Dispatches a click on the "@VIEW_MORE_ID@" item as LOAD_MORE_PLAYLIST on the Home row, tagged
 * with source "mArtist". Any other item is dispatched as OPEN_MIX_ARTIST_ALBUM with the item
 * itself.
 */
package unnamed;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.MixArtist;

public final class MixArtistClickHandler extends ClickHandler<MixArtist> {

    @Override
    public void bindItem(MixArtist item, int position, Home home, RecyclerView view) {
        if (TextUtils.equals(item.getId(), "@VIEW_MORE_ID@")) {
            home.source = "mArtist";
            dispatchAction(view, home, FragmentAction.ActionType.LOAD_MORE_PLAYLIST);
        } else {
            dispatchAction(view, item, FragmentAction.ActionType.OPEN_MIX_ARTIST_ALBUM);
        }
    }
}
