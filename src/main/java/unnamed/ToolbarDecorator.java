/*
 * Adapts an AppCompat Toolbar to ToolbarController. It keeps title, subtitle, icon, logo,
 * navigation icon and description in fields and pushes them to the toolbar according to a bit set
 * of display options. The private constructor reads the ActionBar style attributes once and stores
 * their values while displayOptions is still 0. It then calls setDisplayOptions so the set bits
 * apply those values. Later, setDisplayOptions acts only on bits that change. Menu calls bind an
 * ActionMenuPresenter to the toolbar menu, and the navigation button forwards clicks to the window
 * callback once setMenuPrepared has run.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.ActionMenuPresenter;
import androidx.appcompat.widget.Toolbar;

public final
class ToolbarDecorator implements ToolbarController {

    /**
     * Together with logo, feeds updateLogo, which picks which one the toolbar shows.
     */
    private
    Drawable icon;

    private
    Drawable logo;

    private
    ActionMenuPresenter actionMenuPresenter;

    /**
     * The theme's up indicator, shown whenever navigationIcon is null.
     */
    private
    Drawable defaultNavigationIcon;

    private
    Drawable navigationIcon;

    private
    View customNavView;

    private
    View customView;

    /**
     * Bits 1 and 2 choose the logo, 4 shows the navigation icon and description, 8 shows title and
     * subtitle, and 0x10 attaches customNavView; the value stays 0 until the constructor applies
     * the style value.
     */
    private
    int displayOptions;

    /**
     * setCustomView attaches its view only when this is 2; it starts at 0.
     */
    private
    int navigationMode = 0;

    /**
     * String resource used for the navigation description whenever navigationDescription is empty.
     */
    private
    int navigationDescResId = 0;

    private
    CharSequence navigationDescription;

    private
    CharSequence subtitle;

    /**
     * Kept even while bit 8 hides it, so turning the bit back on restores it.
     */
    CharSequence mTitle;

    /**
     * Set by setMenuPrepared; until then, navigation clicks are dropped.
     */
    boolean menuPrepared;

    /**
     * True when the toolbar already had a title or the style supplied one; setWindowTitle then
     * leaves the title alone.
     */
    private
    boolean titleSet;

    Toolbar toolbar;

    public
    ToolbarDecorator(final Toolbar toolbar) {
        // Passes a string resource id as the default navigation description.
        this(toolbar, AppResourceIds.string.abc_action_bar_up_description);
    }

    private
    ToolbarDecorator(final Toolbar toolbar, final int navigationDescription) {
        // region 读取和设置默认属性
        // 读取属性-设置标题等
        this.toolbar = toolbar;
        this.mTitle = toolbar.getTitle();
        this.subtitle = toolbar.getSubtitle();
        this.titleSet = (this.mTitle != null);

        this.navigationIcon = toolbar.getNavigationIcon();

        // A null AttributeSet means only the theme's actionBarStyle and its defaults supply
        // values.
        final StyledAttributes styledAttributes = StyledAttributes.obtain(toolbar.getContext(),
                null, AppResourceIds.Styleable.ActionBar, AppResourceIds.attr.actionBarStyle, 0);

        this.defaultNavigationIcon = styledAttributes.getDrawable(AppResourceIds.Styleable.ActionBar_homeAsUpIndicator);

        // displayOptions is still 0 here, so setTitleInternal and the subtitle code only store
        // values; setDisplayOptions below shows them if bit 8 is set.
        CharSequence title = styledAttributes.getText(AppResourceIds.Styleable.ActionBar_title);
        if (!TextUtils.isEmpty(title)) {
            this.titleSet = true;
            setTitleInternal(title);
        }

        CharSequence subtitle = styledAttributes.getText(AppResourceIds.Styleable.ActionBar_subtitle);
        if (!TextUtils.isEmpty(subtitle)) {
            this.subtitle = subtitle;
            if ((this.displayOptions & 8) != 0) {
                this.toolbar.setSubtitle(subtitle);
            }
        }

        // With no bits set yet, updateLogo gives the toolbar a null logo until setDisplayOptions
        // runs.
        final Drawable logo = styledAttributes.getDrawable(AppResourceIds.Styleable.ActionBar_logo);
        if (logo != null) {
            setLogo(logo);
        }

        final Drawable icon = styledAttributes.getDrawable(AppResourceIds.Styleable.ActionBar_icon);
        if (icon != null) {
            setIcon(icon);
        }

        // A navigation icon already on the toolbar takes precedence over the theme's indicator.
        if (this.navigationIcon == null && this.defaultNavigationIcon != null) {
            this.navigationIcon = this.defaultNavigationIcon;
            updateNavigationIcon();
        }

        // The diff from 0 is the whole new value, so every set bit pushes its stored state; for
        // example, 0x0C shows the navigation icon, description, title and subtitle.
        setDisplayOptions(styledAttributes.getInt(AppResourceIds.Styleable.ActionBar_displayOptions, 0));

        final int customNavId = styledAttributes.getResourceId(AppResourceIds.Styleable.ActionBar_customNavigationLayout, 0);
        if (customNavId != 0) {
            // Passing the toolbar as parent only supplies layout params; the view is not attached
            // by inflation.
            View customNavView = LayoutInflater.from(this.toolbar.getContext())
                                               .inflate(customNavId, this.toolbar, false);

            // If bit 0x10 is already set, the view is added just below and the later
            // setDisplayOptions sees no change; otherwise that call adds it, so the view is added
            // once.
            if (this.customNavView != null && (displayOptions & 0x10) != 0) {
                this.toolbar.removeView(this.customNavView);
            }
            this.customNavView = customNavView;
            if (this.customNavView != null && (displayOptions & 0x10) != 0) {
                this.toolbar.addView(this.customNavView);
            }
            setDisplayOptions(this.displayOptions | 0x10);
        }

        final int height = styledAttributes.getLayoutDimension(AppResourceIds.Styleable.ActionBar_height, 0);
        // Only positive sizes apply; the match_parent or wrap_content constants and the default 0
        // leave the toolbar height as it is.
        if (height > 0) {
            ViewGroup.LayoutParams layoutParams = this.toolbar.getLayoutParams();
            layoutParams.height = height;
            this.toolbar.setLayoutParams(layoutParams);
        }

        final int startInset = styledAttributes.getDimensionPixelOffset(AppResourceIds.Styleable.ActionBar_contentInsetStart, -1);
        final int endInset = styledAttributes.getDimensionPixelOffset(AppResourceIds.Styleable.ActionBar_contentInsetEnd, -1);
        // -1 marks an unset inset; when either one is set, the other is clamped to 0 before both
        // are passed on.
        if (startInset >= 0 || endInset >= 0) {
            this.toolbar.dH();
            this.toolbar.vX.h(Math.max(startInset, 0),
                    Math.max(endInset, 0));
        }

        final int titleStyle = styledAttributes.getResourceId(AppResourceIds.Styleable.ActionBar_titleTextStyle, 0);
        if (titleStyle != 0) {
            this.toolbar.vP = titleStyle;
            if (this.toolbar.vH != null) {
                this.toolbar.vH.setTextAppearance(this.toolbar.getContext(), titleStyle);
            }
        }

        final int subtitleStyle = styledAttributes.getResourceId(AppResourceIds.Styleable.ActionBar_subtitleTextStyle, 0);
        if (subtitleStyle != 0) {
            this.toolbar.vQ = subtitleStyle;
            if (this.toolbar.vI != null) {
                this.toolbar.vI.setTextAppearance(this.toolbar.getContext(), subtitleStyle);
            }
        }

        final int popupTheme = styledAttributes.getResourceId(AppResourceIds.Styleable.ActionBar_popupTheme, 0);
        if (popupTheme != 0) {
            this.toolbar.setPopupTheme(popupTheme);
        }

        // Comes after the last read; styledAttributes must not be used after this.
        styledAttributes.attributes.recycle();

        // navigationDescResId starts at 0, so any nonzero id is taken; the string is loaded and
        // applied only when the toolbar has no description of its own.
        if (navigationDescription != this.navigationDescResId) {
            this.navigationDescResId = navigationDescription;
            if (TextUtils.isEmpty(this.toolbar.getNavigationContentDescription())) {
                this.navigationDescription =
                        (this.navigationDescResId == 0) ?
                        null :
                        this.toolbar.getContext().getString(this.navigationDescResId);
                updateNavigationDescription();
            }
        }

        // The field is replaced by what the toolbar reports; if that is empty,
        // updateNavigationDescription later falls back to navigationDescResId.
        this.navigationDescription = this.toolbar.getNavigationContentDescription();
        // endregion

        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            // Built once with the title as it stands at construction; later title changes do not
            // reach this item.
            final SimpleMenuItem menuItem = new SimpleMenuItem(ToolbarDecorator.this.toolbar.getContext(), ToolbarDecorator.this.mTitle);

            @Override
            public
            void onClick(final View view) {
                // Clicks are dropped until a window callback is set and setMenuPrepared has run;
                // the feature id passed is 0.
                if (ToolbarDecorator.this.windowCallback != null && ToolbarDecorator.this.menuPrepared) {
                    ToolbarDecorator.this.windowCallback.onMenuItemSelected(0, menuItem);
                }
            }
        });
    }

    // region ToolbarController implementation
    @Override
    public
    ViewGroup getViewGroup() {
        return this.toolbar;
    }

    @Override
    public
    Context getContext() {
        return this.toolbar.getContext();
    }

    @Override
    public
    boolean hasExpandedActionView() {
        return this.toolbar.wl != null && this.toolbar.wl.wp != null;
    }

    @Override
    public
    void collapseActionView() {
        this.toolbar.collapseActionView();
    }

    Window.Callback windowCallback;

    @Override
    public
    void setWindowCallback(final Window.Callback windowCallback) {
        this.windowCallback = windowCallback;
    }

    @Override
    public
    void setWindowTitle(final CharSequence title) {
        // Once titleSet is true, a title from the toolbar or the style is not overwritten by the
        // window title.
        if (!this.titleSet) {
            this.setTitleInternal(title);
        }
    }

    @Override
    public
    CharSequence getTitle() {
        return this.toolbar.getTitle();
    }

    /**
     * Always stores the title, but shows it only while bit 8 is set.
     */
    private
    void setTitleInternal(final CharSequence title) {
        this.mTitle = title;
        if ((this.displayOptions & 8) != 0) {
            this.toolbar.setTitle(title);
        }
    }

    @Override
    public
    void setIcon(final int resId) {
        // An id of 0 clears the icon.
        setIcon((resId != 0) ? ResourceLoader.getDrawable(this.toolbar.getContext(), resId) : null);
    }

    @Override
    public
    void setIcon(final Drawable icon) {
        this.icon = icon;
        updateLogo();
    }

    @Override
    public
    void setLogo(final int resId) {
        // An id of 0 clears the logo.
        setLogo((resId != 0) ? ResourceLoader.getDrawable(this.toolbar.getContext(), resId) : null);
    }

    private
    void setLogo(final Drawable logo) {
        this.logo = logo;
        updateLogo();
    }

    /**
     * With bit 2 off, no logo is shown; with bit 2 on, bit 1 picks the logo with the icon as
     * fallback, and otherwise the icon alone is used. For example, options 3 with no logo set show
     * the icon.
     */
    private
    void updateLogo() {
        Drawable logo = null;
        if ((this.displayOptions & 2) != 0) {
            if ((this.displayOptions & 1) != 0) {
                logo = (this.logo != null) ? this.logo : this.icon;
            } else {
                logo = this.icon;
            }
        }
        this.toolbar.setLogo(logo);
    }

    @Override
    public
    boolean isOverflowMenuVisible() {
        return this.toolbar.getVisibility() == View.VISIBLE &&
               this.toolbar.mK != null &&
               this.toolbar.mK.nR;
    }

    @Override
    public
    boolean isOverflowMenuShowing() {
        return this.toolbar.isOverflowMenuShowing();
    }

    @Override
    public
    boolean hasOverflowMenuPopup() {
        return this.toolbar.mK != null &&
               this.toolbar.mK.oq != null &&
               (this.toolbar.mK.oq.oe != null || this.toolbar.mK.oq.isOverflowMenuShowing());
    }

    @Override
    public
    boolean showOverflowMenu() {
        return this.toolbar.showOverflowMenu();
    }

    @Override
    public
    boolean hideOverflowMenu() {
        return this.toolbar.mK != null &&
               this.toolbar.mK.oq != null &&
               this.toolbar.mK.oq.hideOverflowMenu();
    }

    @Override
    public
    void setMenuPrepared() {
        this.menuPrepared = true;
    }

    @Override
    public
    void setMenu(final Menu menu, final MenuPresenterContract.Callback cb) {
        // Created on the first call and reused; its callback is replaced on every call.
        if (this.actionMenuPresenter == null) {
            this.actionMenuPresenter = new ActionMenuPresenter(this.toolbar.getContext());
            this.actionMenuPresenter.mId = AppResourceIds.id.action_menu_presenter;
        }
        this.actionMenuPresenter.ks = cb;

        final Toolbar toolbar = this.toolbar;
        // Throws ClassCastException when menu is not a MenuModel.
        final MenuModel menu1 = (MenuModel) menu;
        final ActionMenuPresenter actionMenuPresenter = this.actionMenuPresenter;

        if (menu1 != null || toolbar.mK != null) {
            toolbar.dC();
            final MenuModel oldMenu = toolbar.mK.ho;
            // Rebinding happens only for a different menu; passing the attached menu again leaves
            // the presenters as they are.
            if (oldMenu != menu1) {
                if (oldMenu != null) {
                    oldMenu.removeMenuPresenter(toolbar.wk);
                    oldMenu.removeMenuPresenter(toolbar.wl);
                }

                if (toolbar.wl == null) {
                    toolbar.wl = toolbar.new a();
                }

                actionMenuPresenter.nZ = true;
                if (menu1 != null) {
                    menu1.addMenuPresenter(actionMenuPresenter, toolbar.mJ);
                    menu1.addMenuPresenter(toolbar.wl, toolbar.mJ);
                } else {
                    actionMenuPresenter.a(toolbar.mJ, null);
                    toolbar.wl.a(toolbar.mJ, null);
                    actionMenuPresenter.q(true);
                    toolbar.wl.q(true);
                }
                toolbar.mK.setPopupTheme(toolbar.op);
                toolbar.mK.setPresenter(actionMenuPresenter);
                toolbar.wk = actionMenuPresenter;
            }
        }
    }

    @Override
    public
    void dismissPopupMenus() {
        if (this.toolbar.mK != null) {
            this.toolbar.mK.dismissPopupMenus();
        }
    }

    @Override
    public
    int getDisplayOptions() {
        return this.displayOptions;
    }

    @Override
    public
    void setDisplayOptions(final int newDisplayOptions) {

        // XOR keeps only the changed bits; for example, going from 0x0A to 0x0E gives 4, so only
        // the navigation description and icon are updated.
        final int oldDisplayOptions = this.displayOptions;
        final int diff = oldDisplayOptions ^ newDisplayOptions;

        this.displayOptions = newDisplayOptions;
        if (diff != 0) {
            // region 更新属性
            if ((diff & 4) != 0) {
                // The description is applied only when the bit turns on; turning it off just
                // clears the icon through updateNavigationIcon.
                if ((newDisplayOptions & 4) != 0) {
                    updateNavigationDescription();
                }
                updateNavigationIcon();
            }

            // A change in either logo bit re-runs updateLogo.
            if ((diff & 3) != 0) {
                updateLogo();
            }

            if ((diff & 8) != 0) {
                if ((newDisplayOptions & 8) != 0) {
                    // Restores the stored title and subtitle; turning the bit off clears them on
                    // the toolbar but keeps them in the fields.
                    this.toolbar.setTitle(this.mTitle);
                    this.toolbar.setSubtitle(this.subtitle);
                }
                else {
                    this.toolbar.setTitle(null);
                    this.toolbar.setSubtitle(null);
                }
            }

            // This is the last section, so returning early skips nothing else; a null
            // customNavView also needs no change.
            if ((diff & 0x10) == 0) return;
            if (this.customNavView != null) {
                if ((newDisplayOptions & 0x10) != 0) {
                    this.toolbar.addView(this.customNavView);
                }
                else {
                    this.toolbar.removeView(this.customNavView);
                }
            }
            // endregion
        }
    }

    @Override
    public
    void setCustomView(final TabContainerView view) {

        // The old view is removed only while it is still a child of this toolbar.
        if (this.customView != null && this.customView.getParent() == this.toolbar) {
            this.toolbar.removeView(this.customView);
        }

        this.customView = view;

        // Outside mode 2, the new view is only stored.
        if (view != null && this.navigationMode == 2 /* ActionBar.NAVIGATION_MODE_TABS */) {
            this.toolbar.addView(this.customView, 0);
            final Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) this.customView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
            view.setAllowCollapse(true);
        }
    }

    @Override
    public
    void setCollapsible(final boolean collapsible) {
        this.toolbar.setCollapsible(collapsible);
    }

    @Override
    public
    int getNavigationMode() {
        return this.navigationMode;
    }

    @Override
    public
    ViewAnimation animateToVisibility(final int visibility, final long duration) {
        // Fades alpha to 1 for VISIBLE and to 0 for any other value.
        return
        ViewAnimations.animate(this.toolbar).alpha(visibility == View.VISIBLE ? 1 : 0)
                .setDuration(duration).setListener(
        new ViewAnimationListener() {

            private boolean canceled = false;

            @Override
            public
            void onAnimationStart(final View view) {
                // Made visible at the start so a fade-in can be seen even from GONE or INVISIBLE.
                ToolbarDecorator.this.toolbar.setVisibility(View.VISIBLE);
            }

            @Override
            public
            void onAnimationEnd(final View view) {
                // A canceled run leaves the toolbar visible; each call builds its own listener, so
                // cancel state is not shared between calls.
                if (!this.canceled) {
                    ToolbarDecorator.this.toolbar.setVisibility(visibility);
                }
            }

            @Override
            public
            void onAnimationCancel(final View view) {
                this.canceled = true;
            }

        });
    }

    private
    void updateNavigationIcon() {
        // Falls back to the theme's indicator; with bit 4 off, the toolbar shows no navigation
        // icon.
        if ((displayOptions & 4) != 0) {
            toolbar.setNavigationIcon(
                    navigationIcon != null ?
                    navigationIcon :
                    defaultNavigationIcon);
        } else {
            toolbar.setNavigationIcon(null);
        }
    }

    private
    void updateNavigationDescription() {
        if ((displayOptions & 4) != 0) {
            // Empty text falls back to the resource id; with bit 4 off, nothing changes.
            if (TextUtils.isEmpty(navigationDescription)) {
                toolbar.setNavigationContentDescription(navigationDescResId);
            }
            else {
                toolbar.setNavigationContentDescription(navigationDescription);
            }
        }
    }

    @Override
    public
    void setVisibility(final int visibility) {
        this.toolbar.setVisibility(visibility);
    }

    @Override
    public
    void setMenuCallbacks(final MenuPresenterContract.Callback presenterCallback, final MenuModel.Callback menuBuilderCallback) {
        final Toolbar toolbar = this.toolbar;
        // Stored on the toolbar even when the forwarding below is skipped.
        toolbar.or = presenterCallback;
        toolbar.os = menuBuilderCallback;
        if (toolbar.mK != null) {
            toolbar.mK.a(presenterCallback, menuBuilderCallback);
        }
    }

    @Override
    public
    Menu getMenu() {
        return this.toolbar.getMenu();
    }
    // endregion

}
