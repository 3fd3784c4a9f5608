package unnamed;

import vng.zing.mp3.player.PlayerService;
import vng.zing.mp3.player.VolumeFader;

/**
 * What the player service does once a fade-out ends: 0 pauses; 1 reloads the current song (after a
 * quality change) and continues at the position saved in pendingPosition.
 */
public final class PlayerAction implements VolumeFader.FadeCallback {
    public final PlayerService service;
    public final int kind;

    public PlayerAction(PlayerService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public final void onFadeFinished() {
        if (kind == 0) {
            service.pausePlayer();
        } else {
            reload(service);
        }
    }

    /** Loads the current song again; onReady seeks to the saved position before it starts. */
    public static void reload(PlayerService service) {
        service.pendingSeekPosition = service.pendingPosition;
        service.startPlayback(true);
    }
}
