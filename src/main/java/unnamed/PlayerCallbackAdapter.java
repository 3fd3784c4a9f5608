package unnamed;

import com.quadeno.android.exoplayer2.Player;
import com.quadeno.android.exoplayer2.video.VideoListener;

/**
 * A video view's player listener: registered on the zmediaplayer Player (a PlayerListener) and
 * hearing ExoPlayer and video events, plus the video view's own ad and layout events.
 */
public abstract class PlayerCallbackAdapter extends PlayerListener implements Player.EventListener, VideoListener {
    public void onAdsCompleted() {
    }

    public void onVideoRatioChanged(float pixelWidthHeightRatio, int width, int height) {
    }

    public void refreshLayout(boolean b) {
    }
}
