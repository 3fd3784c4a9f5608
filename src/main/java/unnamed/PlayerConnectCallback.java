package unnamed;

import vng.zing.mp3.activity.PlayerActivity;

/** Waits for the player service link; the now-playing screen then follows the player and shows its song. */
public final class PlayerConnectCallback implements PlayerClient.ConnectionListener {
    public final PlayerActivity activity;
    public final boolean isRetry;

    public PlayerConnectCallback(PlayerActivity activity, boolean isRetry) {
        this.activity = activity;
        this.isRetry = isRetry;
    }

    @Override
    public void onConnected() {
        PlayerClient.registerCallback(activity.getPlaybackCallback());
        activity.refreshNowPlaying(isRetry);
    }
}
