/*
 * Each time the animation repeats, moves a circular indicator to its next color and flags it as
 * dirty.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class CircularRepeatListener extends AnimatorListenerAdapter {
    public final CircularIndicator indicator;

    public CircularRepeatListener(CircularIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        super.onAnimationRepeat(animator);
        // Wraps with modulo: with three colors the index runs 0, 1, 2, 0, and a single color keeps
        // it at 0.
        this.indicator.colorIndex = (this.indicator.colorIndex + 1) % this.indicator.spec.indicatorColors.length;
        this.indicator.dirty = true;
    }
}
