package unnamed;

/** What a screen may ask of the main screen that hosts it. */
public interface ActivityCallback {
    void focusSideBar();

    void openPlayer();

    boolean isSideBarFocused();
}
