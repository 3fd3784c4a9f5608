/*
 * Forwards media session transport commands to PlayerService, which is reached by casting the
 * manager's context, so the manager must be given the service as its context or each callback
 * throws ClassCastException.
 */
package unnamed;

import android.support.v4.media.session.MediaSessionCompat;

import vng.zing.mp3.player.PlayerService;

/** Transport controls from the media session (remote, headset, system UI) run on the service. */
public final class MediaSessionCallback extends MediaSessionCompat.Callback {
    public final MediaSessionManager manager;

    public MediaSessionCallback(MediaSessionManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onPlay() {
        ((PlayerService) manager.context).startPlayback(true);
    }

    @Override
    public final void onPause() {
        PlayerService.requestPause((PlayerService) manager.context);
    }

    @Override
    public final void onSkipToNext() {
        ((PlayerService) manager.context).playNext();
    }

    @Override
    public final void onSkipToPrevious() {
        ((PlayerService) manager.context).rewindOrPrevious(false);
    }

    @Override
    public final void onStop() {
        ((PlayerService) manager.context).stopPlayback(true);
    }

    /**
     * The session's long position is narrowed to int before it reaches the service.
     */
    @Override
    public final void onSeekTo(long pos) {
        ((PlayerService) manager.context).seekToPosition((int) pos, false);
    }
}
