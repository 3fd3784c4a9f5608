/*
 * Performs one step of a volume fade per run, reading the state of its VolumeFader and reposting
 * itself through the fader's handler until the fade ends. A fade-out lowers the 0–20 step while
 * the player is playing and reports to the callback at step 0 or when playback has stopped. A
 * fade-in raises the step toward 20, or jumps straight to 20 if nothing is playing.
 */
package vng.zing.mp3.player;


public final class FadeRunnable implements Runnable {
    public final VolumeFader fader;

    public FadeRunnable(VolumeFader fader) {
        this.fader = fader;
    }

    @Override
    public final void run() {
        if (fader.fadingOut) {
            PlayerServiceFadeTarget target = (PlayerServiceFadeTarget) fader.service;
            if (target.playerService.isPlayingNow()) {
                // Example: starting at step 20 with a 35 ms delay, twenty decrements take about
                // 700 ms, and then the run that finds step 0 reports completion.
                if (fader.volume >= 1) {
                    VolumeFader.setVolume(fader, --fader.volume);
                    fader.handler.postDelayed(fader.fadeRunnable, fader.delayMs);
                } else if (fader.callback != null) {
                    fader.callback.onFadeFinished();
                }
            } else if (fader.callback != null) {
                fader.callback.onFadeFinished();
            }
        } else {
            PlayerServiceFadeTarget target = (PlayerServiceFadeTarget) fader.service;
            if (target.playerService.isPlayingNow()) {
                if (fader.volume < 20) {
                    VolumeFader.setVolume(fader, ++fader.volume);
                    fader.handler.postDelayed(fader.fadeRunnable, fader.delayMs);
                }
            }
            else {
                VolumeFader.setVolume(fader, 20);
            }
        }
    }
}
