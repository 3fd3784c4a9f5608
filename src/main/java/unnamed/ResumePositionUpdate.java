package unnamed;

import com.quadeno.zalo.zmediaplayer.ExoVideoPlayer;

/** Posted when playback fails: keeps where it was, so retry() can seek back there. */
public final class ResumePositionUpdate implements Runnable {
    private final ExoVideoPlayer player;

    public ResumePositionUpdate(ExoVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (player.player == null) return;
        player.resumeWindowIndex = player.player.getCurrentWindowIndex();
        player.resumePosition = Math.max(0, player.player.getCurrentPosition());
    }
}
