/*
 * When the static PlayerFragment.playbackControlView exists, makes the fragment's controls
 * visible, then resets and shows that control view; otherwise it does nothing.
 */
package unnamed;

import android.view.View;

final class ShowMiniPlayerTask implements Runnable {
    private final PlayerFragment miniPlayer;

    @Override
    public final void run() {
        PlayerFragment player = this.miniPlayer;
        if (PlayerFragment.playbackControlView != null) {
            player.setControlsVisible(View.VISIBLE);
            PlayerFragment.playbackControlView.reset();
            PlayerFragment.playbackControlView.show();
        }
    }

    ShowMiniPlayerTask(PlayerFragment miniPlayer) {
        this.miniPlayer = miniPlayer;
    }
}
