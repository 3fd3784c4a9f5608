/*
 * Fades the player's volume in steps from 0 to 20 on a handler, running one FadeRunnable step
 * every delayMs. setVolume clamps the step, maps it onto a logarithmic curve and applies it to the
 * media player of the service, which must be a PlayerServiceFadeTarget. fadeIn and fadeOut remove
 * any pending step before posting, so only one fade chain is queued at a time.
 */
package vng.zing.mp3.player;

import android.os.Handler;

import unnamed.ZPlayerImpl;

public final class VolumeFader {
    public volatile int delayMs;
    public Handler handler;
    public volatile boolean fadingOut;
    public FadeRunnable fadeRunnable;
    public FadeCallback callback;
    public int volume;
    public FadeTarget service;

    public interface FadeCallback {
        void onFadeFinished();
    }

    public interface FadeTarget {}

    public static void setVolume(VolumeFader fader, int volume) {
        if (volume > 20) {
            volume = 20;
        } else if (volume < 0) {
            volume = 0;
        }
        fader.volume = volume;
        // Map the linear step onto a logarithmic volume curve
        float curvedVolume = 1.0f - (float)(Math.log(20 - volume) / Math.log(20.0));
        // Example: step 0 gives 0, step 10 gives 1 - log 10 / log 20 ≈ 0.23, and step 19 gives 1.
        // Step 20 takes the log of 0, which is negative infinity, and the result is clamped to 1.
        if (curvedVolume > 1.0f) {
            curvedVolume = 1.0f;
        } else if (curvedVolume < 0.0f) {
            curvedVolume = 0.0f;
        }
        float newVolume = 1.0f * curvedVolume;
        ZPlayerImpl mediaPlayer = ((PlayerServiceFadeTarget) fader.service).playerService.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.mediaPlayer.setVolume(newVolume);
        }
    }

    public final void fadeIn() {
        // Does nothing at full volume. Clearing callback means a fade-in never reports completion.
        if (volume < 20) {
            delayMs = 35;
            fadingOut = false;
            handler.removeCallbacks(fadeRunnable);
            callback = null;
            handler.post(fadeRunnable);
        }
    }

    /**
     * Starts even at step 0, in which case the first run reports completion at once, whether or
     * not the player is playing.
     */
    public final void fadeOut(FadeCallback callback) {
        this.delayMs = 35;
        handler.removeCallbacks(fadeRunnable);
        this.callback = callback;
        fadingOut = true;
        handler.post(fadeRunnable);
    }
}
