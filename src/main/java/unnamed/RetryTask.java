package unnamed;

import com.quadeno.zalo.zmediaplayer.ExoVideoPlayer;

/** Posted by ExoVideoPlayer.scheduleRetry: prepares the source again, from the start if reset. */
public final class RetryTask implements Runnable {
    private final ExoVideoPlayer player;
    private final boolean resetSource;

    public RetryTask(ExoVideoPlayer player, boolean resetSource) {
        this.player = player;
        this.resetSource = resetSource;
    }

    @Override
    public void run() {
        if (resetSource) {
            player.resumeWindowIndex = -1;
            player.resumePosition = -9223372036854775807L;
        }
        player.retry();
    }
}
