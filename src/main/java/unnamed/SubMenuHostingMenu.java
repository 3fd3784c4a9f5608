/*
 * Menu builder whose addSubMenu adds an item through addInternal, wraps it in an ItemSubMenu tied
 * to this menu, stores that submenu on the item and returns it.
 */
package unnamed;

import android.content.Context;
import android.view.SubMenu;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.SubMenuBuilder;

public final class SubMenuHostingMenu extends MenuBuilder {

    public SubMenuHostingMenu(Context context) {
        super(context);
    }

    @Override
    public SubMenu addSubMenu(int group, int id, int categoryOrder, CharSequence title) {
        final MenuItemImpl item = addInternal(group, id, categoryOrder, title);
        final SubMenuBuilder submenu = new ItemSubMenu(a, this, item);
        item.o = submenu;
        submenu.setHeaderTitle(item.e);
        return submenu;
    }
}
