package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the list rows of the main screen's lists: a row hears when it gains or loses focus
 * (the holders that care forward it to their listener).
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void onItemFocused(View itemView) {
    }

    public void onItemUnfocused(View itemView) {
    }
}
