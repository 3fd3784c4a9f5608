/*
 * Requests and tracks audio focus for music playback and turns focus changes into pause and resume
 * calls on a FocusCallback. On Android O and later a prebuilt AudioFocusRequest carries the
 * listener, and earlier releases pass the listener and STREAM_MUSIC to the legacy calls. The flags
 * focused, delayedRequest and resumeOnGain are shared by requestFocus, abandonFocus and the
 * listener, and each of them touches the flags only while holding lock. A delayed grant or a
 * transient loss leaves a flag set so that the next AUDIOFOCUS_GAIN calls resume. A permanent loss
 * pauses playback, gives focus up and clears every flag.
 */
package vng.zing.mp3.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Handler;

import unnamed.ApiHelper;
import unnamed.ApiLevels;
import unnamed.FocusRequestBuilders;

public final class AudioFocusHelper {
    public final AudioManager audioManager;

    public interface FocusCallback {
        boolean isPlaying();

        void pause();

        void resume();
    }

    /**
     * Built once in the constructor. The legacy abandonAudioFocus call needs the same listener
     * instance that was passed to requestAudioFocus.
     */
    public final AudioManager.OnAudioFocusChangeListener focusChangeListener;
    public final FocusCallback callback;
    /**
     * Built only on O and later. It stays null on earlier releases, where the legacy calls are
     * used instead.
     */
    public AudioFocusRequest focusRequest;

    public final Object lock = new Object();

    /**
     * Set when a request is answered with AUDIOFOCUS_REQUEST_DELAYED, so that the later gain
     * starts playback.
     */
    public boolean delayedRequest = false;

    public boolean focused = false;

    /**
     * Set when a transient loss interrupts running playback. The next gain resumes playback and
     * clears the flag.
     */
    public boolean resumeOnGain = false;

    public AudioFocusHelper(Context context, FocusCallback callback) {
        this.focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public final void onAudioFocusChange(int focusChange) {
                switch (focusChange) {
                    // Other changes, such as a loss that allows ducking, land here and change
                    // nothing.
                    default:
                        break;
                    case AudioManager.AUDIOFOCUS_GAIN:
                        synchronized (lock) {
                            focused = true;
                            // Both flags are cleared before resume, so a single gain never resumes
                            // twice.
                            if (delayedRequest) {
                                delayedRequest = false;
                                resumeOnGain = false;
                                callback.resume();
                            } else if (resumeOnGain) {
                                resumeOnGain = false;
                                callback.resume();
                            }
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        synchronized (lock) {
                            focused = false;
                            resumeOnGain = false;
                            delayedRequest = false;
                        }
                        // The callback runs outside the lock. After focus is abandoned, no gain is
                        // expected until requestFocus is called again.
                        callback.pause();
                        abandonFocus(AudioFocusHelper.this);
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        synchronized (lock) {
                            focused = false;
                            delayedRequest = false;
                            // isPlaying is checked before pause, so only playback that was
                            // actually running gets marked to resume.
                            if (callback.isPlaying()) {
                                // Resume playback once the focus comes back
                                resumeOnGain = true;
                            }
                        }
                        callback.pause();
                        break;
                }
            }
        };

        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        this.callback = callback;

        if (ApiLevels.isOreoOrLater()) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            AudioFocusRequest.Builder builder = FocusRequestBuilders.create().setAudioAttributes(attributes);
            // new Handler() binds to the Looper of the constructing thread, so focus changes are
            // delivered on that thread, which must have a Looper.
            focusRequest = FocusRequestBuilders.prepare(builder)
                    .setOnAudioFocusChangeListener(focusChangeListener, new Handler())
                    .build();
        }
    }

    /**
     * Static and takes the helper explicitly. The listener also calls it on a permanent loss.
     */
    public static void abandonFocus(AudioFocusHelper helper) {
        synchronized (helper.lock) {
            if (ApiLevels.isOreoOrLater()) {
                ApiHelper.abandonAudioFocus(helper.audioManager, helper.focusRequest);
            } else {
                helper.audioManager.abandonAudioFocus(helper.focusChangeListener);
            }
            helper.focused = false;
            helper.delayedRequest = false;
            helper.resumeOnGain = false;
        }
    }

    public final boolean hasAudioFocus() {
        synchronized (lock) {
            return focused;
        }
    }

    /**
     * Returns true only for an immediate grant. DELAYED and FAILED both return false, and any
     * other result returns focused unchanged.
     */
    public final boolean requestFocus() {
        int result;
        synchronized (lock) {
            if (ApiLevels.isOreoOrLater()) {
                result = audioManager.requestAudioFocus(focusRequest);
            }
            else {
                result = audioManager.requestAudioFocus(
                        focusChangeListener,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN
                );
            }
            // A delayed grant returns false now and resumes later through delayedRequest.
            switch (result) {
                case AudioManager.AUDIOFOCUS_REQUEST_GRANTED:
                    focused = true;
                    break;
                case AudioManager.AUDIOFOCUS_REQUEST_DELAYED:
                    delayedRequest = true;
                    focused = false;
                    break;
                case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
                    focused = false;
                    break;
                default:
                    break;
            }

            return focused;
        }
    }
}
