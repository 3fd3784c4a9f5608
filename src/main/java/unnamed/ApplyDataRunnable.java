/*
 * Runnable that, when run, gives PlayerBridge's current song to the held MainActivity's
 * updatePlayerUi.
 */
package unnamed;

import vng.zing.mp3.activity.MainActivity;

public final class ApplyDataRunnable implements Runnable
{
    private final MainActivity activity;

    public ApplyDataRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updatePlayerUi(PlayerBridge.getCurrentSong());
    }
}
