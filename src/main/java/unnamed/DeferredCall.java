package unnamed;

import com.quadeno.mp3.data.model.ZingSong;

import vng.zing.mp3.player.PlayerService;
import vng.zing.mp3.player.VolumeFader;

/**
 * A player-service call run after the fade-out; kind 4 plays the given song as the whole queue.
 */
public final class DeferredCall implements VolumeFader.FadeCallback {
    public final PlayerService service;
    public final int kind;
    public final Object arg;

    public DeferredCall(PlayerService service, int kind, Object arg) {
        this.service = service;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final void onFadeFinished() {
        if (kind == 4) {
            service.playSong((ZingSong) arg);
        }
    }
}
