/*
 * Declares what a window decor offers its host: showing, hiding and querying the overflow menu,
 * binding a menu and presenter callback, progress, collapsing the action view, and window callback
 * and title.
 */
package unnamed;

import android.view.Window;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

public interface DecorCallbacks {
    boolean canShowOverflowMenu();

    void dismissPopupMenus();

    boolean hideOverflowMenu();

    boolean isOverflowMenuShowing();

    void setMenu(MenuBuilder menu, MenuPresenter.Callback callback);

    boolean showOverflowMenu();

    boolean isOverflowMenuShowPending();

    void setProgress(int progress);

    void collapseActionView();

    void setWindowCallback(Window.Callback callback);

    void setWindowTitle(CharSequence title);
}
