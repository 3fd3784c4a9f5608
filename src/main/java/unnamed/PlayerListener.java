/*
 * Base class for player event listeners, with an empty default for each callback, so a subclass
 * overrides only the events it needs. Listeners are registered through BasePlayer.addListener and
 * kept by its EventLogger dispatcher.
 */
package unnamed;

public abstract class PlayerListener {

    public void onLoadStarted() {
    }

    public void onLoadFinished() {
    }

    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }


    public void onPositionDiscontinuity() {
    }


    public void onPlayerError2(Exception error, int errorCode) {
    }

    public void onVideoSizeChanged2(int width, int height, float pixelWidthAspectRatio) {

    }

    public void onRenderedFirstFrame() {
    }

    public void onAudioSessionId(int audioSessionId) {
    }
    public void onTimeUpdate(long timeMs) {
    }

    public void onPlayerError(Exception error, int errorCode) {
    }

    public void onBufferingUpdate(int bufferPercent) {
    }

    public void onBufferedPosition(int bufferedPositionMs) {
    }

    public void onDurationChanged(long durationMs) {
    }

    public void onSeekProcessed() {
    }

    public void onVideoStarted() {
    }

    public void onDispose() {
    }
}
