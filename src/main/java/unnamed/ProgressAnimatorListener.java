/*
 * Forwards each animation frame's value, together with the target fixed at construction, to the
 * progress bar's updateProgress.
 */
package unnamed;

import android.animation.ValueAnimator;

public final class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public ProgressAnimatorListener(AnimatedProgress progressBar, float to) {
        this.progressBar = progressBar;
        this.to = to;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The cast assumes the animator produces Float values, as a float ValueAnimator does.
        float currentProgress = (float) animation.getAnimatedValue();
        progressBar.updateProgress(currentProgress, to);
    }
    
    public final float to;
    
    public final AnimatedProgress progressBar;
}
