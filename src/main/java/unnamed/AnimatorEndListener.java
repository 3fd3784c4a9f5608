/*
 * Chains animations: when one animator ends, the presenter is refreshed before its next animator
 * is started.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimatorEndListener extends AnimatorListenerAdapter {

    public final DropdownPresenter owner;

    public AnimatorEndListener(DropdownPresenter presenter) {
        this.owner = presenter;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        DropdownPresenter presenter = owner;
        presenter.refresh();

        presenter.nextAnimator.start();
    }
}
