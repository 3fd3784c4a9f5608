package unnamed;

import vng.zing.mp3.player.PlayerService;
import vng.zing.mp3.player.VolumeFader;

/**
 * rewindOrPrevious after the fade-out: rewind restarts the song from 0 and fades back in,
 * otherwise the previous song plays.
 */
public final class RewindAction implements VolumeFader.FadeCallback {
    public final PlayerService service;
    public final boolean rewind;

    public RewindAction(PlayerService service, boolean rewind) {
        this.service = service;
        this.rewind = rewind;
    }

    @Override
    public final void onFadeFinished() {
        if (rewind) {
            service.seekToPosition(0, false);
            service.playbackScheduler.fadeIn();
        } else {
            service.playPrevious();
        }
    }
}
