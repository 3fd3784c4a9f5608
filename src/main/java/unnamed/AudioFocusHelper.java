/*
 * Manages audio focus for media playback and turns focus changes into pause and resume calls on a
 * FocusCallback. The constructor builds one focus listener and, on the isOreoOrLater branch, a
 * music AudioFocusRequest that accepts delayed gain. requestFocus asks for focus through whichever
 * API matches that branch and records the result. The flags hasFocus, delayedFocus and
 * resumeOnFocus are shared by requestFocus, isFocused and the listener, and are read and written
 * under mLock. A permanent loss pauses playback and abandons focus, so a new requestFocus call is
 * needed before focus can return.
 */
package unnamed;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Handler;

public final class AudioFocusHelper {
    /**
     * Guards hasFocus, delayedFocus and resumeOnFocus, which both the listener and the public
     * methods touch.
     */
    final Object mLock;
    AudioFocusRequest focusRequest;
    AudioManager mAudioManager;
    AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;
    FocusCallback callback;
    boolean hasFocus;
    /**
     * Set when requestFocus got AUDIOFOCUS_REQUEST_DELAYED, so that the later AUDIOFOCUS_GAIN
     * starts playback.
     */
    boolean delayedFocus;
    /**
     * Set by a transient loss that interrupted active playback; it tells the next gain to resume.
     */
    boolean resumeOnFocus;

    public AudioFocusHelper(Context context, FocusCallback focusCallback) {
        this.mLock = new Object();
        this.hasFocus = false;
        this.delayedFocus = false;
        this.resumeOnFocus = false;
        this.mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public final void onAudioFocusChange(int focusChange) {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                        synchronized (mLock) {
                            hasFocus = true;
                            // A gain resumes playback only if it was pending from a delayed
                            // request or interrupted by a transient loss, so a gain after a user
                            // pause leaves the player paused. Both flags are cleared before the
                            // call, so one gain resumes at most once.
                            if (delayedFocus || resumeOnFocus) {
                                delayedFocus = false;
                                resumeOnFocus = false;
                                callback.resumePlayback();
                            }
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        synchronized (mLock) {
                            hasFocus = false;
                            resumeOnFocus = false;
                            delayedFocus = false;
                        }

                        callback.pausePlayback();

                        synchronized (mLock) {
                            // Focus is given up after a permanent loss. The flags are cleared
                            // again here, after pausePlayback ran outside the lock, so the helper
                            // ends in the no-focus state whatever happened in between.
                            if (AndroidUtils.isOreoOrLater()) {
                                mAudioManager.abandonAudioFocusRequest(focusRequest);
                            } else {
                                mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
                            }

                            hasFocus = false;
                            delayedFocus = false;
                            resumeOnFocus = false;
                            return;
                        }
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        synchronized (mLock) {
                            hasFocus = false;
                            delayedFocus = false;

                            // resumeOnFocus is set only when the callback reports playing, so a
                            // player that was already paused is not restarted on regain. Focus
                            // changes other than the three cases here are ignored by this switch.
                            if (callback.isPlaying()) {
                                resumeOnFocus = true;
                            }
                        }

                        callback.pausePlayback();
                        break;
                }
            }
        };
        this.mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.callback = focusCallback;

        if (AndroidUtils.isOreoOrLater()) {
            AudioAttributes build = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
            // new Handler() binds to the looper of the constructing thread, so the helper must be
            // created on a thread that has a Looper, and focus changes are delivered on that
            // thread.
            this.focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(build)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(this.mAudioFocusChangeListener, new Handler())
                    .build();
        }
    }

    public final boolean requestFocus() {
        int requestAudioFocus;
        synchronized (this.mLock) {
            if (AndroidUtils.isOreoOrLater()) {
                requestAudioFocus = this.mAudioManager.requestAudioFocus(this.focusRequest);
            } else {
                requestAudioFocus = this.mAudioManager.requestAudioFocus(this.mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }

            // A delayed grant returns false yet sets delayedFocus, so the listener's later
            // AUDIOFOCUS_GAIN calls resumePlayback without a second request.
            switch (requestAudioFocus) {
                case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
                    this.hasFocus = false;
                    break;
                case AudioManager.AUDIOFOCUS_REQUEST_GRANTED:
                    this.hasFocus = true;
                    break;
                case AudioManager.AUDIOFOCUS_REQUEST_DELAYED:
                    this.delayedFocus = true;
                    this.hasFocus = false;
                    break;
            }
            return this.hasFocus;
        }
    }

    public final boolean isFocused() {
        boolean focused;
        synchronized (this.mLock) {
            focused = this.hasFocus;
        }
        return focused;
    }

    /**
     * resumePlayback and isPlaying are called while mLock is held, so an implementation that calls
     * back into this helper from another thread waits on that lock.
     */
    public interface FocusCallback {
        void resumePlayback();

        void pausePlayback();

        boolean isPlaying();
    }
}
