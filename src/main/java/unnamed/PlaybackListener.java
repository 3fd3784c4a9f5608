/*
 * Callback contract for player events: preparation, pause, stop, errors, buffering changes and
 * completion must be implemented, while start, resume and pause notices default to doing nothing.
 */
package unnamed;

public interface PlaybackListener {
    void onPrepared();

    void onPause2();

    void onStop();

    void onError2(Exception e, int i);

    void onBuffering(boolean isBuffering);

    void onCompletion();

    /** ZPlayerImpl: playing began (ready with play requested). */
    default void onPlaybackStarted() {
    }

    default void onPlaybackResumed() {
    }

    default void onPlaybackPaused() {
    }
}
