/*
 * Callback contract for menu events: an item selected in a MenuBuilder, and a change to one of its
 * items.
 */
package unnamed;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

public interface MenuPresenterCallback {
    void onItemSelected(MenuBuilder menu, MenuItem item);

    void onMenuChanged(MenuBuilder menu, MenuItemImpl menuItem);
}
