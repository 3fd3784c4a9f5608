/*
 * Builds a row holding one focusable sign-out button. The constructor sizes itemView from the
 * sign-out dimensions and centers the label. A focus listener on itemView switches the text color,
 * the icon tint through tintIcon, and the background drawable of fr_signOut between a focused and
 * a normal look. A click calls onRetry on the RetryListener set by create, and nothing happens
 * when that listener is null.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.ServerConfig;

import vng.zing.mp3.R;

public final class SignOutViewHolder extends HomeRowViewHolder<ServerConfig.EventHBanner> {

    /**
     * Assigned by create after the constructor, and read only when a click arrives.
     */
    private RetryListener listener;

    /**
     * Tints the icon in place with black_333333 when state is true and with box_title_text_color
     * otherwise, then returns it. When the icon or context is missing it returns null, so the
     * label is drawn with no left icon.
     */
    private Drawable tintIcon(boolean state, Drawable icon) {
        if (icon != null && itemView.getContext() != null) {
            if (state)
                icon.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.black_333333), PorterDuff.Mode.SRC_IN);
            else
                icon.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.box_title_text_color), PorterDuff.Mode.SRC_IN);
        } else
            icon = null;

        return icon;
    }


    @Override
    public BaseCarouselAdapter createAdapter(Home home) {
        // Returns null because this row is a single button.
        return null;
    }

    @Override
    public int getType() {
        return 901;
    }

    public static SignOutViewHolder create(LayoutInflater layoutInflater, ViewGroup parent, RetryListener listener){
        // Inflated against parent without attaching it, so the RecyclerView can add it.
        SignOutViewHolder holder = new SignOutViewHolder(layoutInflater.inflate(R.layout.sign_out_item, parent, false));
        holder.listener = listener;
        return holder;
    }

    private SignOutViewHolder(View itemView) {
        super(itemView);

        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewUtils.getDimensionPx(R.dimen.sign_out_item_width), ViewUtils.getDimensionPx(R.dimen.sign_out_item_height));
        itemParams.setMargins(ViewUtils.getDimensionPx(R.dimen.sign_out_item_margin_left), ViewUtils.getDimensionPx(R.dimen.sign_out_item_margin_top), 0, ViewUtils.getDimensionPx(R.dimen.sign_out_item_margin_bottom));
        // Width, height and the left, top and bottom margins come from the sign_out_item
        // dimensions, and the right margin is 0. These params replace the ones set by inflation.
        itemView.setLayoutParams(itemParams);

        final View backgroundView = itemView.findViewById(R.id.fr_signOut);
        final TextView signOutText = (TextView) itemView.findViewById(R.id.tv_signOut);
        // Loaded once and re-tinted in place on each focus change, so its color follows the last
        // change.
        final Drawable signOutIcon = ContextCompat.getDrawable(backgroundView.getContext(),R.drawable.ic_sign_out);
        // The cast needs the label's parent to be a FrameLayout. CENTER gravity centers the label
        // inside it.
        FrameLayout.LayoutParams textParams = (FrameLayout.LayoutParams) signOutText.getLayoutParams();
        textParams.gravity = Gravity.CENTER;
        signOutText.setLayoutParams(textParams);

        // Focus is tracked on itemView itself, while the text, icon and background changes go to
        // its children.
        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    signOutText.setTextColor(ContextCompat.getColor(v.getContext(), R.color.black_333333));
                    signOutText.setCompoundDrawablesWithIntrinsicBounds(tintIcon(true, signOutIcon), null, null, null);
                    // The background drawable is fetched anew on every focus change.
                    ViewUtils.setBackground(backgroundView, ContextCompat.getDrawable(backgroundView.getContext(), R.drawable.bottom_view_background_focused));

                } else {
                    signOutText.setTextColor(ContextCompat.getColor(v.getContext(), R.color.key_background_nor));
                    signOutText.setCompoundDrawablesWithIntrinsicBounds(tintIcon(false, signOutIcon), null, null, null);
                    ViewUtils.setBackground(backgroundView, ContextCompat.getDrawable(backgroundView.getContext(), R.drawable.bottom_view_background_nor));
                }
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // A click reports only onRetry; what that does is up to the listener.
                if (listener != null) listener.onRetry();
            }
        });
    }

}
