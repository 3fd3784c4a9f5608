/*
 * Animator callback that, on each frame, makes the mini player's artwork a square of the animated
 * size and sets the background to that width. While the overlay exists but is not visible, it also
 * slides the content horizontally based on the new width.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public final class SizeAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final MiniPlayerFragment owner;
    public final int parentWidth;
    public final int horizontalOffset;

    public SizeAnimatorListener(MiniPlayerFragment f, int i, int i2) {
        this.owner = f;
        this.parentWidth = i;
        this.horizontalOffset = i2;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        View cachedView = MiniPlayerFragment.cachedView;
        MiniPlayerFragment fragment = this.owner;
        fragment.getClass();
        // The animator must emit Integer values; any other type fails this cast.
        int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        View view = fragment.artworkView;
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = intValue;
            layoutParams.width = intValue;
            fragment.artworkView.setLayoutParams(layoutParams);
            View view2 = fragment.overlayView;
            if (view2 != null && view2.getVisibility() != View.VISIBLE) {
                // The offset is the gap that centres a box of this width in parentWidth, less
                // horizontalOffset. For example, (1080 - 400) / 2 - 40 = 300, and integer division
                // drops any odd half.
                fragment.contentView.setTranslationX((float) (((this.parentWidth - layoutParams.width) / 2) - this.horizontalOffset));
            }
        }
        view = fragment.backgroundView;
        if (view != null) {
            ViewGroup.LayoutParams layoutParams2 = view.getLayoutParams();
            layoutParams2.width = intValue;
            fragment.backgroundView.setLayoutParams(layoutParams2);
        }
    }
}
