/*
 * On each animation repeat, moves host.h to the next index of host.g.c, wrapping after the last
 * one, and sets host.i; with 4 entries, h goes from 3 to 0.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class RepeatFrameListener extends AnimatorListenerAdapter {
    public final ge0 host;

    public RepeatFrameListener(ge0 host) {
        this.host = host;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
        super.onAnimationRepeat(animator);
        ge0 host = this.host;
        host.h = (host.h + 1) % host.g.c.length;
        host.i = true;
    }
}
