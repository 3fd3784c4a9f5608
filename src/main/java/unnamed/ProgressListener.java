/*
 * Listener that receives player state changes through onStateChanged.
 */
package unnamed;

public interface ProgressListener extends ListenerBase {
    void onStateChanged(PlayerState state);
}
