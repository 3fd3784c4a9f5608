package vng.zing.mp3.player;

/**
 * The fader's target: the service whose player VolumeFader and FadeRunnable turn up and down.
 */
public final class PlayerServiceFadeTarget implements VolumeFader.FadeTarget {
    public final PlayerService playerService;

    public PlayerServiceFadeTarget(PlayerService playerService) {
        this.playerService = playerService;
    }
}
