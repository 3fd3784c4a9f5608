/*
 * Combines the app's menu interface with Android's SubMenu in one type.
 */
package unnamed;

import android.view.SubMenu;

public interface SubMenuWrapper extends AppMenu, SubMenu {
}
