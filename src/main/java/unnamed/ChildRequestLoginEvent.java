package unnamed;

import vng.zing.mp3.widget.view.SideBar;

/** Posted by a screen that needs a signed-in user: the main screen opens the login screen. */
public final class ChildRequestLoginEvent {
    public final int action;
    public final SideBar.Menu menu;

    public ChildRequestLoginEvent(int action, SideBar.Menu menu) {
        this.action = action;
        this.menu = menu;
    }
}
