package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.ServerConfig;

/**
 * Lớp xử lý sự kiện click vào các banner sự kiện.
 *
 * @see ClickHandler
 */
public final class EventBannerClickHandler extends ClickHandler<ServerConfig.EventHBanner> {

    @Override
    public void bindItem(ServerConfig.EventHBanner item, int position, Home home, RecyclerView view) {
        // Listeners get view, item, home in that order, with no null check, so null values pass
        // through.
        notifyListeners(ItemActionListener.ItemActionType.ACTION_BANNER_CLICK, view, item, home);
    }
}
