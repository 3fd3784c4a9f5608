/*
 * An abstract sidebar menu item that registers itself as its own focus and click listener once
 * inflated. On focus gain or loss, it first restyles itself through the abstract onSelected or
 * onDeselected, then notifies an optional focus listener. A click reports the item's SideBar.Menu
 * to an optional click listener. Subclasses supply the styling methods.
 */
package vng.zing.mp3.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public abstract class SideBarMenuView extends FrameLayout implements View.OnFocusChangeListener, View.OnClickListener {
    public SideBar.Menu menu;
    public SideBarMenuView.OnMenuFocusListener onMenuFocusListener;
    public SideBarMenuView.OnMenuClickListener onMenuClickListener;

    /**
     * Throws if setTag(SideBar.Menu) was never called. So onClick with a click listener set needs
     * the menu assigned first.
     */
    public final SideBar.Menu getMenu() {
        SideBar.Menu menu = this.menu;
        if (menu == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tag");
        }

        return menu;
    }

    public abstract void hideHighlight();

    public abstract void showTitle();

    public abstract void onSelected();

    public abstract void onDeselected();

    public abstract void updateSelection(boolean expandBg);

    public abstract void resetToUnselected();

    @Override
    public final void onClick(View v) {
        // A click from a null view is ignored, and with no click listener the click does nothing.
        if (v != null) {
            SideBarMenuView.OnMenuClickListener listener = this.onMenuClickListener;
            if (listener != null) {
                listener.onMenuClick(this.getMenu());
            }
        }

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Subclasses that override onFinishInflate must call super, as MenuView does, or focus and
        // clicks are never handled.
        this.setOnFocusChangeListener((View.OnFocusChangeListener)this);
        this.setOnClickListener((View.OnClickListener)this);
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // The item restyles itself before the listener runs, so the listener sees the new look.
        if (hasFocus) {
            this.onSelected();
        } else {
            this.onDeselected();
        }

        SideBarMenuView.OnMenuFocusListener listener = this.onMenuFocusListener;
        if (listener != null) {
            listener.onMenuFocus(hasFocus);
        }

    }

    /**
     * This overloads View.setTag(Object). A call with a SideBar.Menu argument stores the menu in
     * this field, not in the View's tag.
     */
    public final void setTag(SideBar.Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "<set-?>");
        this.menu = menu;
    }

    public final SideBarMenuView.OnMenuClickListener getOnMenuClickListener() {
        return this.onMenuClickListener;
    }

    public final void setOnMenuClickListener(SideBarMenuView.OnMenuClickListener listener) {
        this.onMenuClickListener = listener;
    }

    public final SideBarMenuView.OnMenuFocusListener getOnMenuFocusListener() {
        return this.onMenuFocusListener;
    }

    public final void setOnMenuFocusListener(SideBarMenuView.OnMenuFocusListener listener) {
        this.onMenuFocusListener = listener;
    }

    public SideBarMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBarMenuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public interface OnMenuClickListener {
        void onMenuClick(@NotNull SideBar.Menu menu);
    }

    public interface OnMenuFocusListener {
        void onMenuFocus(boolean hasFocus);
    }
}
