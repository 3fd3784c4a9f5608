/*
 * Listens for the host's background-state changes; only a return to the foreground acts, calling
 * release() on the object currently held in the owner's stateHolder.
 */
package unnamed;

public final class BackgroundStateListener implements AppHost.Listener {

    public final AppHost owner;

    public BackgroundStateListener(AppHost owner) {
        this.owner = owner;
    }

    @Override
    public void onBackgroundStateChanged(boolean isBackground) {
        AppHost outerClass = this.owner;
        if (!isBackground) {
            outerClass.stateHolder.get().release();
        } else {
            outerClass.getClass();
        }
    }
}
