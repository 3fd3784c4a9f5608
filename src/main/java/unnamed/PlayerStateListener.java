package unnamed;

import vng.zing.mp3.activity.MainActivity;

/**
 * Waits for the player service connection. Kind 0: the main screen registers its playback callback
 * and syncs the disc, now playing and audio quality, as onStart does when already connected.
 */
public final class PlayerStateListener implements PlayerClient.ConnectionListener {
    public final Object target;
    public final int kind;

    public PlayerStateListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onConnected() {
        if (kind == 0) {
            MainActivity activity = (MainActivity) target;
            PlayerClient.registerCallback(activity.getPlaybackCallback());
            activity.updateDiscState();
            activity.applyAudioQuality();
        }
    }
}
