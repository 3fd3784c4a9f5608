package unnamed;

/** Told when a playback control view shows or hides (the player's event hub). */
public interface VisibilityCallback {
    default void onVisibilityChanged(boolean visible) {
    }
}
