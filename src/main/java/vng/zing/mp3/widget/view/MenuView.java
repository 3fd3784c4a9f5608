/*
 * A sidebar menu row that inflates its own layout, reads an icon, a title and two colors from XML
 * attributes, and restyles itself when SideBarMenuView's focus handling reports a selection
 * change. The constructor adds the inflated row and stores the attribute values. onFinishInflate
 * then looks up the icon, title, indicator and focus-background views and applies the icon, the
 * title text and the unselected tint. Every selection callback routes into one of two styling
 * paths, setSelectedInternal or applyUnselectedStyle. The view getters throw until onFinishInflate
 * has filled their fields, so no styling call may run before it.
 */
package vng.zing.mp3.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;
import unnamed.LoadingIndicator;

import vng.zing.mp3.R;

public final class MenuView extends SideBarMenuView {
    /**
     * Views found in onFinishInflate. Each is read through its getter, which throws while the
     * field is still null.
     */
    public View layout;
    public View bgFocus;
    public ImageView imgIcon;
    public TextView tvTitle;
    public View indicator;
    public final int iconResId;
    public final int titleResId;
    public final int selectedColor;
    public final int unselectedColor;

    public MenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        // The row is inflated without attaching (false) and then added once by addView. Attaching
        // here as well would add it twice.
        View rowLayout = android.view.LayoutInflater.from(context).inflate(R.layout.layout_menu, this, false);
        if (rowLayout != null) {
            this.setLayout(rowLayout);
            this.addView(rowLayout);
        }
        // A missing icon or title attribute yields 0.
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.MenuView);
        this.iconResId = attributes.getResourceId(R.styleable.MenuView_menuIcon, 0);
        this.titleResId = attributes.getResourceId(R.styleable.MenuView_menuTitle, 0);
        // A missing color attribute falls back to the text_menu_selected or text_menu_un_selected
        // color resource.
        this.selectedColor = attributes.getColor(R.styleable.MenuView_menuSelectedColor, ContextCompat.getColor(context, R.color.text_menu_selected));
        this.unselectedColor = attributes.getColor(R.styleable.MenuView_menuUnselectedColor, ContextCompat.getColor(context, R.color.text_menu_un_selected));
        // The TypedArray is read in full before recycle. The stored ints are used later in
        // onFinishInflate and in the styling methods.
        attributes.recycle();
    }

    /**
     * Applies the selected look: a bold title, selectedColor on the title and icon, and a visible
     * indicator. The focus background is shown only when expandBg is true, so
     * updateSelection(false) highlights the row without its background.
     */
    private final void setSelectedInternal(final boolean expandBg) {
        TextView title = this.getTvTitle();
        title.setTypeface(null, Typeface.BOLD);
        title = this.getTvTitle();
        title.setTextColor(this.selectedColor);

        LoadingIndicator.visible(this.getIndicator());
        LoadingIndicator.tint(this.getImgIcon(), this.selectedColor);

        if (expandBg) {
            LoadingIndicator.visible(this.getBgFocus());
        }
    }

    @Override
    public final void hideHighlight() {
        // Hides the title and the focus background. showTitle restores only the title; the
        // background comes back on the next selected style with expandBg true.
        LoadingIndicator.gone(this.getTvTitle());
        LoadingIndicator.gone(this.getBgFocus());
    }

    @Override
    public final void showTitle() {
        LoadingIndicator.visible(this.getTvTitle());
    }

    @Override
    public final void onSelected() {
        // Focus gained always shows the focus background as well.
        this.setSelectedInternal(true);
    }

    @Override
    public final void onDeselected() {
        this.applyUnselectedStyle();
    }

    @Override
    public final void updateSelection(final boolean expandBg) {
        this.setSelectedInternal(expandBg);
    }

    @Override
    public final void resetToUnselected() {
        this.applyUnselectedStyle();
    }

    /**
     * The reverse of setSelectedInternal. The indicator becomes invisible while the background
     * becomes gone, so the indicator keeps its space in the layout.
     */
    public final void applyUnselectedStyle() {
        TextView title = this.getTvTitle();
        title.setTypeface(null, Typeface.NORMAL);
        title = this.getTvTitle();
        title.setTextColor(this.unselectedColor);
        LoadingIndicator.tint(this.getImgIcon(), this.unselectedColor);

        LoadingIndicator.invisible(this.getIndicator());
        LoadingIndicator.gone(this.getBgFocus());
    }

    public final View getBgFocus() {
        View bgFocus = this.bgFocus;
        if (bgFocus == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bgFocus");
        }

        return bgFocus;
    }

    public final ImageView getImgIcon() {
        ImageView imgIcon = this.imgIcon;
        if (imgIcon == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imgIcon");
        }

        return imgIcon;
    }

    public final View getIndicator() {
        View indicator = this.indicator;
        if (indicator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("indicator");
        }

        return indicator;
    }

    public final View getLayout() {
        View layout = this.layout;
        if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("layout");
        }

        return layout;
    }

    public final TextView getTvTitle() {
        TextView tvTitle = this.tvTitle;
        if (tvTitle == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTitle");
        }

        return tvTitle;
    }

    public final void setBgFocus(View bgFocus) {
        Intrinsics.checkNotNullParameter(bgFocus, "<set-?>");
        this.bgFocus = bgFocus;
    }

    public final void setImgIcon(ImageView imgIcon) {
        Intrinsics.checkNotNullParameter(imgIcon, "<set-?>");
        this.imgIcon = imgIcon;
    }

    public final void setIndicator(View indicator) {
        Intrinsics.checkNotNullParameter(indicator, "<set-?>");
        this.indicator = indicator;
    }

    public final void setLayout(View layout) {
        Intrinsics.checkNotNullParameter(layout, "<set-?>");
        this.layout = layout;
    }

    public final void setTvTitle(TextView tvTitle) {
        Intrinsics.checkNotNullParameter(tvTitle, "<set-?>");
        this.tvTitle = tvTitle;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // The lookups search this view's children. That includes the row the constructor added, so
        // these ids can come from layout_menu.
        View view = this.findViewById(R.id.imgIcon);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
        this.setImgIcon((ImageView)view);
        this.getImgIcon().setImageResource(this.iconResId);
        // The icon starts with the unselected tint, matching the style applyUnselectedStyle gives
        // it.
        LoadingIndicator.tint(this.getImgIcon(), this.unselectedColor);

        view = this.findViewById(R.id.tvTitle);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
        this.setTvTitle((TextView)view);
        this.getTvTitle().setText(this.titleResId);

        view = this.findViewById(R.id.imgIndicator);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
        this.setIndicator(view);
        view = this.findViewById(R.id.layoutBgFocus);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
        this.setBgFocus(view);
    }
}
