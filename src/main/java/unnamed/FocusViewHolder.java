package unnamed;

import androidx.core.view.ViewCompat;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder cơ sở xử lý sự kiện thay đổi focus của item.
 */
public abstract class FocusViewHolder extends RecyclerView.ViewHolder
        implements View.OnFocusChangeListener {

    public FocusViewHolder(View itemView) {
        super(itemView);
        // Registering in the constructor gives every subclass focus callbacks. Setting another
        // focus listener on itemView would replace this one and stop them.
        itemView.setOnFocusChangeListener(this);
    }

    public void onFocusZoomIn(View view) {
        ViewCompat.setElevation(view, 10F);
    }

    public void onFocusZoomOut(View view) {
        ViewCompat.setElevation(view, 0F);
    }

    /**
     * Được gọi mỗi khi trạng thái focus của item thay đổi.
     */
    public abstract void onFocusStateChanged(View view, boolean isFocused);

    /**
     * Xử lý khi trạng thái focus của view thay đổi.
     */
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            onFocusZoomIn(v);
        } else {
            onFocusZoomOut(v);
        }

        // Runs after the elevation change, so subclasses see the zoom already applied.
        onFocusStateChanged(v, hasFocus);
    }
}
