package unnamed;

import android.view.MenuItem;

/**
 * Receives item selection and menu change events from a menu.
 */
public interface MenuPresenterCallback {
    void onItemSelected(androidx.appcompat.view.menu.f menu, MenuItem item);

    void onMenuChanged(androidx.appcompat.view.menu.f menu, androidx.appcompat.view.menu.h menuItem);
}
