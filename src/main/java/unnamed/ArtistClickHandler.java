package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.ZingArtist;

/**
 * Xử lý sự kiện click vào Item ở dòng nghệ sĩ trong Trang chủ.
 *
 * @see ClickHandler
 */
public final class ArtistClickHandler extends ClickHandler<ZingArtist> {

    @Override
    public void bindItem(ZingArtist item, int position, Home home, RecyclerView view) {
        if (item != null) {
            if ("@VIEW_MORE_ID@".equals(item.getId())) {
                // View-more passes the whole home row, not the item; only real artists are logged.
                dispatchAction(view, home, FragmentAction.ActionType.LOAD_MORE_HOT_ARTIST);
            } else {
                dispatchAction(view, item, FragmentAction.ActionType.OPEN_ARTIST_DETAIL_FROM_HOME);
                PlaybackLogger.logClickHomeHotArtist(item.getId(), item.title);
            }
        }
    }
}
