/*
 * Resizes the host fragment's art view as an Integer animator runs: each frame sets its width and
 * height to the animated value and sets the frame view's width to the same value. While the side
 * view exists but is not visible, it also shifts the art container sideways.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public final class ResizeAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    private final PlaybackFragment host;
    private final int startSize;
    private final int offset;

    public ResizeAnimatorListener(PlaybackFragment host, int start, int offset) {
        this.host = host;
        this.startSize = start;
        this.offset = offset;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int size = (Integer) animation.getAnimatedValue();
        View artView = host.artView;
        if (artView != null) {
            ViewGroup.LayoutParams layoutParams = artView.getLayoutParams();
            layoutParams.height = size;
            layoutParams.width = size;
            host.artView.setLayoutParams(layoutParams);
            View sideView = host.sideView;
            // Keep the art centred while the side view is hidden
            if (sideView != null && sideView.getVisibility() != View.VISIBLE) {
                // Example: startSize 200, size 150 and offset 10 give (200 - 150) / 2 - 10 = 15;
                // integer division drops halves, so size 151 gives 14.
                int translation = (startSize - layoutParams.width) / 2 - offset;
                host.artContainer.setTranslationX(translation);
            }
        }
        View frameView = host.artFrameView;
        if (frameView != null) {
            ViewGroup.LayoutParams layoutParams = frameView.getLayoutParams();
            layoutParams.width = size;
            host.artFrameView.setLayoutParams(layoutParams);
        }
    }
}
