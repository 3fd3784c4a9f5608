/*
 * Listens to the control container's animation. At start it moves focus and reports the change to
 * the playback listener; at end it detaches itself and records that the controls are hidden.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import vng.zing.mp3.widget.view.SimplePlaybackControlView;

public final class PlaybackAnimatorListener extends AnimatorListenerAdapter {
    public final SimplePlaybackControlView view;

    public PlaybackAnimatorListener(SimplePlaybackControlView simplePlaybackControlView) {
        this.view = simplePlaybackControlView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Cleared because a view's property animator keeps its listener for later animate() calls,
        // and without this the next animation would fire these callbacks again.
        this.view.controlContainer.animate().setListener(null);
        this.view.controlsHidden = true;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        SimplePlaybackControlView view = this.view;
        view.focusView.requestFocus();
        PlaybackFragmentListener playbackFragmentListener = view.playbackListener;
        // With no listener nothing is reported. Otherwise the listener must be a
        // PlaybackFragment.ControlsListener or the cast throws.
        if (playbackFragmentListener != null) {
            ((PlaybackFragment.ControlsListener) playbackFragmentListener).onControlsChanged(0, view.isPlaying);
        }
    }
}
