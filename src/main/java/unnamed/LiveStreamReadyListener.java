package unnamed;

import android.view.View;

import vng.zing.mp3.activity.LiveStreamActivity;

/** The live stream is ready: its loading view goes away and the stream plays. */
public final class LiveStreamReadyListener implements ReadyListener {
    public final LiveStreamActivity activity;

    public LiveStreamReadyListener(LiveStreamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReady(ZPlayerImpl player) {
        if (activity.loadingView != null) {
            activity.loadingView.setVisibility(View.GONE);
        }
        player.play();
    }
}
