package unnamed;

import vng.zing.mp3.player.PlayerService;
import vng.zing.mp3.player.VolumeFader;

/**
 * A player-service step run after the fade-out: 6 plays the next song, 7 reloads the current one.
 */
public final class QueuedAction implements VolumeFader.FadeCallback {
    public final int kind;
    public final PlayerService service;

    public QueuedAction(int kind, PlayerService service) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final void onFadeFinished() {
        if (kind == 6) {
            service.playNext();
        } else {
            PlayerAction.reload(service);
        }
    }
}
