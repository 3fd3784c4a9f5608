/*
 * Builds a bottom row with two focusable buttons, back-to-top and search, sized and spaced in the
 * constructor from dimension resources. Each button's focus listener recolors its label and
 * re-tints its left icon through tintIcon, switching between a focused and a normal color. Clicks
 * report to the LoadStateListener set by create: back-to-top calls onLoadStart and search calls
 * onLoadComplete. create assigns the listener after the constructor has wired the click handlers,
 * which still works because the handlers read the field at click time.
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

public final class HomeBottomViewHolder extends HomeRowViewHolder<ServerConfig.EventHBanner> {

    /**
     * Set by create after construction. When it is null, both buttons ignore clicks.
     */
    private LoadStateListener listener;

    /**
     * Tints the icon dark when focused is true and with the box title color otherwise,
     * then returns it. It returns null when the icon or context is missing, and the text is then
     * drawn with no left icon. The same Drawable is tinted in place, so its color always follows
     * the last focus change.
     */
    private Drawable tintIcon(boolean focused, Drawable icon) {
        if (icon != null && itemView.getContext() != null) {
            if (focused)
                icon.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.black_333333), PorterDuff.Mode.SRC_IN);
            else
                icon.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.box_title_text_color), PorterDuff.Mode.SRC_IN);
        } else
            icon = null;

        return icon;
    }


    @Override
    public BaseCarouselAdapter createAdapter(Home home) {
        // Returns null because this row shows fixed buttons and no carousel of items.
        return null;
    }

    @Override
    public int getType() {
        // Differs from the 901 that SignOutViewHolder returns.
        return 900;
    }

    public static HomeBottomViewHolder create(LayoutInflater layoutInflater, LoadStateListener listener, ViewGroup parent){
        // Inflated against parent with attachToRoot false. The root's layout params are resolved
        // for that parent, but the view is not added, so the RecyclerView can add it.
        HomeBottomViewHolder holder = new HomeBottomViewHolder(layoutInflater.inflate(R.layout.home_bottom_view, parent, false));
        holder.listener = listener;
        return holder;
    }

    private HomeBottomViewHolder(View itemView) {
        super(itemView);

        View homeBackToTopView = itemView.findViewById(R.id.fr_backToTop);
        View homeSearchView = itemView.findViewById(R.id.fr_homeSearch);

        //BackToTop
        LinearLayout.LayoutParams backToTopParams = new LinearLayout.LayoutParams(ViewUtils.getDimensionPx(R.dimen.back_to_top_item_width), ViewUtils.getDimensionPx(R.dimen.back_to_top_item_height));
        // Left and right margins come from the back-to-top dimensions. Top and bottom use the
        // bottom_view margins that the search button also uses, so the two buttons line up
        // vertically. The params type needs fr_backToTop's parent to be a LinearLayout.
        backToTopParams.setMargins(ViewUtils.getDimensionPx(R.dimen.back_to_top_item_margin_left), ViewUtils.getDimensionPx(R.dimen.bottom_view_margin_top), ViewUtils.getDimensionPx(R.dimen.back_to_top_item_margin_right), ViewUtils.getDimensionPx(R.dimen.bottom_view_margin_bottom));
        homeBackToTopView.setLayoutParams(backToTopParams);

        final TextView backToTopText = itemView.findViewById(R.id.tv_backToTop);
        // Loaded once and captured by the focus listener, so every focus change re-tints this same
        // Drawable instance.
        final Drawable backToTopIcon = ContextCompat.getDrawable(homeBackToTopView.getContext(),R.drawable.ic_back_to_top);
        // The cast needs the label's parent to be a FrameLayout. CENTER gravity places the label,
        // icon included, in the middle of the button.
        FrameLayout.LayoutParams backToTopTextParams = (FrameLayout.LayoutParams) backToTopText.getLayoutParams();
        backToTopTextParams.gravity = Gravity.CENTER;
        backToTopText.setLayoutParams(backToTopTextParams);
        // When focused, the text and icon are both black_333333. When not focused, the text uses
        // key_background_nor and tintIcon uses box_title_text_color, so text and icon then differ
        // in color.
        homeBackToTopView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Both branches pass the same hasFocus to tintIcon, so the icon tint always
                // follows the same flag as the text color.
                if (hasFocus) {
                    backToTopText.setTextColor(ContextCompat.getColor(v.getContext(), R.color.black_333333));
                    backToTopText.setCompoundDrawablesWithIntrinsicBounds(tintIcon(hasFocus, backToTopIcon), null, null, null);

                } else {
                    backToTopText.setTextColor(ContextCompat.getColor(v.getContext(), R.color.key_background_nor));
                    backToTopText.setCompoundDrawablesWithIntrinsicBounds(tintIcon(hasFocus, backToTopIcon), null, null, null);
                }
            }
        });
        homeBackToTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Back-to-top only reports onLoadStart here; any scrolling is left to the
                // listener.
                if (listener != null) listener.onLoadStart();
            }
        });

        //Search
        LinearLayout.LayoutParams searchParams = new LinearLayout.LayoutParams(ViewUtils.getDimensionPx(R.dimen.home_search_item_width), ViewUtils.getDimensionPx(R.dimen.home_search_item_height));
        // Unlike back-to-top, the right margin is 0. The top and bottom margins share the same
        // dimensions.
        searchParams.setMargins(ViewUtils.getDimensionPx(R.dimen.home_search_item_margin_left), ViewUtils.getDimensionPx(R.dimen.bottom_view_margin_top), 0, ViewUtils.getDimensionPx(R.dimen.bottom_view_margin_bottom));
        homeSearchView.setLayoutParams(searchParams);

        final TextView homeSearchText = itemView.findViewById(R.id.tv_homeSearch);
        // Like the back-to-top icon, loaded once and re-tinted in place on each focus change.
        final Drawable homeSearchIcon = ContextCompat.getDrawable(homeSearchView.getContext(),R.drawable.ic_footer_search);
        FrameLayout.LayoutParams searchTextParams = (FrameLayout.LayoutParams) homeSearchText.getLayoutParams();
        searchTextParams.gravity = Gravity.CENTER;
        homeSearchText.setLayoutParams(searchTextParams);
        // Uses the same focus color rules as the back-to-top button.
        homeSearchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    homeSearchText.setTextColor(ContextCompat.getColor(v.getContext(), R.color.black_333333));
                    homeSearchText.setCompoundDrawablesWithIntrinsicBounds(tintIcon(hasFocus, homeSearchIcon), null, null, null);

                } else {
                    homeSearchText.setTextColor(ContextCompat.getColor(v.getContext(), R.color.key_background_nor));
                    homeSearchText.setCompoundDrawablesWithIntrinsicBounds(tintIcon(hasFocus, homeSearchIcon), null, null, null);
                }
            }
        });
        homeSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Search reports through onLoadComplete, not through a separate search callback.
                if (listener != null) listener.onLoadComplete();

            }
        });
    }

}
