/*
 * Relays an Animator's start and end events to each callback in the owner's callbacks list.
 * Callbacks receive the owner instead of the Animator. Cancel and repeat fall through to the
 * adapter's empty defaults.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.ArrayList;

public final class AnimatorEventForwarder extends AnimatorListenerAdapter {
    public final AnimationOwner owner;

    public AnimatorEventForwarder(AnimationOwner l) {
        this.owner = l;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        AnimationOwner owner = this.owner;
        // Iterate over a copy so callbacks may unregister themselves.
        for (Object listener : new ArrayList(owner.callbacks)) {
            ((AnimationStateCallback) listener).onAnimationEnd(owner);
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        AnimationOwner owner = this.owner;
        // A callback added during this dispatch is first seen on the next event.
        for (Object listener : new ArrayList(owner.callbacks)) {
            ((AnimationStateCallback) listener).onAnimationStart(owner);
        }
    }
}
