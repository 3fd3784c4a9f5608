/*
 * View holder that looks up the info block, title and subtitle views once in its constructor. It
 * exposes them alongside the item and focus views inherited from FocusableViewHolder.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import vng.zing.mp3.R;

/**
 * Basic view holder with initialized views [.layoutInfo], [.titleView] and [.subtitleView]
 */
public final class InfoViewHolder extends FocusableViewHolder {

    @NonNull
    public final View layoutInfo;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;

    public InfoViewHolder(final @NonNull View view, final @NonNull Drawable drawable,
                          final @Nullable FocusChangeListener2 focusChangeListener) {
        super(view, drawable, focusChangeListener);
        // findViewById returns null for an id missing from the layout, so these non-null fields
        // rely on the inflated view containing layoutInfo, tvTitle and tvSubTitle.
        layoutInfo = view.findViewById(R.id.layoutInfo);
        titleView = view.findViewById(R.id.tvTitle);
        subtitleView = view.findViewById(R.id.tvSubTitle);
    }

    @NonNull
    @Override
    public final View getItemView() {
        return itemView;
    }

    @Override
    public final View getFocusView() {
        return focusView;
    }

    @NonNull
    public final View getLayoutInfo() {
        return layoutInfo;
    }
}
