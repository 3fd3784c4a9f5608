/*
 * Adapts the Player interface onto static PlayerClient calls. Only media and state queries,
 * seeking, position, duration, the buffered-percentage query and play/pause toggling reach
 * PlayerClient. All other methods are empty or return null, false or 0.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.quadeno.android.exoplayer2.ExoPlaybackException;
import com.quadeno.zalo.zmediaplayer.Player;

public final class PlayerAdapter implements Player {

    public PlayerAdapter() {

    }

    @Override
    public final boolean hasMedia() {
        // True only when the client is both connected and ready.
        return PlayerClient.isConnected() && PlayerClient.isReady();
    }

    @Override
    public final Object getTag() {
        return null;
    }

    @Override
    public final PlaybackType getPlaybackType() {
        return null;
    }

    @Override
    public final void attachView(Context context, View view, int i) {
    }

    @Override
    public final void setRepeatMode(int repeatMode) {
    }

    @Override
    public final void prepareSource() {
    }

    @Override
    public final ExoPlaybackException getPlaybackError() {
        return null;
    }

    @Override
    public final int getPlaybackState() {
        // Returns 1 while connected but not ready, and 3 otherwise, including when disconnected.
        return PlayerClient.isConnected() && !PlayerClient.isReady() ? 1 : 3;
    }

    @Override
    public final boolean isLoading() {
        return false;
    }

    @Override
    public final boolean getPlayWhenReady() {
        return false;
    }

    @Override
    public final void addListener(EventListener listener) {
    }

    @Override
    public final void retry() {
    }

    @Override
    public final void stop() {
    }

    @Override
    public final StreamInfo getStreamInfo() {
        return null;
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void play() {
    }

    @Override
    public final void seekTo(long position) {
        // The position is cast to int before it reaches the client.
        PlayerClient.seekTo((int) position);
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void release() {
    }

    @Override
    public final int getBufferedPercentage() {
        // Returns the controller's current index. With no controller it calls connect and returns
        // 0, and an exception from the controller is printed and also yields 0.
        PlayerController controller = PlayerClient.controller;
        int index = 0;
        if (controller == null) {
            PlayerClient.connect();
        } else {
            try {
				index = controller.getCurrentIndex();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return index;
    }

    @Override
    public final long getBufferedPosition() {
        return 0;
    }

    @Override
    public final long getCurrentPosition() {
        return PlayerClient.getPosition();
    }

    @Override
    public final long getDuration() {
        return PlayerClient.getDuration();
    }

    @Override
    public final void removeListener(EventListener listener) {
    }

    @Override
    public final void togglePlayPause() {
        // When ready the toggle pauses; otherwise it resumes.
        if (PlayerClient.isReady()) {
            PlayerClient.pausePlayback();
        } else {
            PlayerClient.resume();
        }
    }
}
