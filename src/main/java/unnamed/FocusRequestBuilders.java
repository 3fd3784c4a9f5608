package unnamed;

import android.media.AudioFocusRequest;
import android.media.AudioManager;

/** Builders of the audio focus request that AudioFocusHelper uses on API 26 and later. */
public final class FocusRequestBuilders {
    /** A request for full, lasting focus. */
    public static AudioFocusRequest.Builder create() {
        return new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN);
    }

    /** Music pauses rather than ducks, and a delayed grant is accepted (resumed on the gain). */
    public static AudioFocusRequest.Builder prepare(AudioFocusRequest.Builder builder) {
        return builder.setWillPauseWhenDucked(true).setAcceptsDelayedFocusGain(true);
    }
}
