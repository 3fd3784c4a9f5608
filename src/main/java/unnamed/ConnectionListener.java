package unnamed;

import vng.zing.mp3.fragment.LyricFragment;
import vng.zing.mp3.fragment.PlayingListFragment;

/**
 * Waits for the player service link; kind 0: the lyrics screen then follows the player; kind 1:
 * the playing list then follows the player and lists its queue.
 */
public final class ConnectionListener implements PlayerClient.ConnectionListener {
    public final Object target;
    public final int kind;

    public ConnectionListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onConnected() {
        if (kind == 0) {
            LyricFragment fragment = (LyricFragment) target;
            PlayerClient.registerCallback(fragment.playbackListener);
            fragment.updateSongInfo();
        } else if (kind == 1) {
            PlayingListFragment fragment = (PlayingListFragment) target;
            PlayerClient.registerCallback(fragment.getPlayerListener());
            if (!fragment.viewReady) return;
            fragment.getSongs().clear();
            fragment.getSongs().addAll(PlayerClient.getQueue());
            fragment.setupAdapter();
            PlayingListFragment.updateSongSelected(fragment);
        }
    }
}
