/*
 * Maps the player's loading flag onto the live stream activity's loading view: visible while
 * loading, gone otherwise.
 */
package unnamed;

import android.view.View;

import vng.zing.mp3.activity.LiveStreamActivity;

/** Shows the live stream's loading view while the player buffers. */
public final class LiveStreamLoadingListener implements LoadingListener {
    public final LiveStreamActivity activity;

    public LiveStreamLoadingListener(LiveStreamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        // The view is read from the activity on every call, and a null one turns the call into a
        // no-op.
        if (activity.loadingView != null) {
            activity.loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }
}
