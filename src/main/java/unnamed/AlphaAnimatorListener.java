/*
 * Sets the alpha of two views from an animator's value: each frame passes the value to
 * NetworkUtils.computeAlphas, which fills a reused two-slot array, and slot 0 goes to the first
 * view and slot 1 to the second.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.appcompat.widget.ActionMenuView;

public final class AlphaAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    private final View firstView;
    private final View secondView;
    private final float[] alphas = new float[2];

    public AlphaAnimatorListener(ActionMenuView firstView, ActionMenuView secondView) {
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values or this cast throws ClassCastException; a null
        // view still has its slot computed but not applied.
        float progress = (Float) animation.getAnimatedValue();
        NetworkUtils.computeAlphas(progress, alphas);
        if (this.firstView != null) {
            firstView.setAlpha(alphas[0]);
        }

        if (this.secondView != null) {
            secondView.setAlpha(alphas[1]);
        }
    }
}
