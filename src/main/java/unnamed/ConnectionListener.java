package unnamed;

import vng.zing.mp3.fragment.LyricFragment;

/** Waits for the player service link; kind 0: the lyrics screen then follows the player. */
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
            PlayerClient.enqueue(fragment.playbackListener);
            fragment.updateSongInfo();
        }
    }
}
