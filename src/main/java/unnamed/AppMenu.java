/*
 * Marker interface: a plain android.view.Menu with no added members.
 */
package unnamed;

import android.view.Menu;

public interface AppMenu extends Menu {
}
