/*
 * Animator listener for a PlaybackFragment: when the animation ends it sets the fragment's
 * visibility state to 0 through the static setter, and the animation start is ignored.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimatorEndListener2 extends AnimatorListenerAdapter {

    public final PlaybackFragment owner;

    public AnimatorEndListener2(PlaybackFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        PlaybackFragment.setVisibilityState(owner, 0);
    }

    @Override
    public void onAnimationStart(Animator animation) {}
}
