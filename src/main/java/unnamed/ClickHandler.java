package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quadeno.mp3.data.model.Home;

import java.util.ArrayList;
import java.util.List;

/**
 * Lớp xử lý sự kiện khi click vào từng Item trong một dòng RecyclerView đối với từng loại.
 *
 * @param <T> kiểu dữ liệu tương ứng cho từng lớp Handlers.
 */
public abstract class ClickHandler<T> {

    /**
     * Danh sách listener lắng nghe sự kiện click vào Item.
     */
    private List<ItemActionListener> listeners;

    /**
     * Xử lý sự kiện click vào một Item trong một dòng của Trang chủ.
     *
     * @param item item được click.
     * @param position vị trí của item.
     * @param home {@link Home} hiện tại.
     * @param view {@link RecyclerView} hiện tại.
     */
    public abstract void bindItem(T item, int position, Home home, RecyclerView view);

    /**
     * Does nothing by default; only subclasses that override it react, as AlbumClickHandler does.
     */
    public void handleItem(T item, int position, RecyclerView view, Object... params) {
        // For sub classes to handle if needed.
    }

    /**
     * Xử lý khi có một sự kiện click.
     *
     * @param view View được click.
     * @param data dữ liệu của Item được click.
     * @param actionType {@link FragmentAction.ActionType} loại hành động khi click vào Item.
     */
    public final void dispatchAction(View view, Object data, FragmentAction.ActionType actionType) {
        // Always sends ACTION_CLICK; listeners receive the params as view, data, actionType in
        // that order.
        if (listeners != null && !listeners.isEmpty()) {
            for (ItemActionListener listener : listeners) {
                listener.onAction(ItemActionListener.ItemActionType.ACTION_CLICK,
                        view, data, actionType);
            }
        }
    }

    public final ClickHandler addListener(ItemActionListener listener) {
        // The list is created on the first add, so a handler with no listeners drops every action.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        // A listener already in the list (by equals) is not added again; returning this allows
        // chained calls.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }

        return this;
    }

    /**
     * Gửi kết quả phản hồi về lớp khởi tạo thực hiện Click.
     */
    public final void notifyListeners(int actionType, Object... params) {
        // Listeners are called in registration order with the caller's params unchanged.
        if (listeners != null && !listeners.isEmpty()) {
            for (ItemActionListener listener : listeners) {
                listener.onAction(actionType, params);
            }
        }
    }
}
