/*
 * Moves PlayerFragment's mp3View vertically to each animated value, and skips frames while that
 * view is null.
 */
package unnamed;

import android.animation.ValueAnimator;

final class ViewTranslationYListener implements ValueAnimator.AnimatorUpdateListener {
    private final PlayerFragment miniPlayer;

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        PlayerFragment player = this.miniPlayer;
        // The cast expects an integer animator; float values would throw.
        int value = (Integer) animation.getAnimatedValue();
        if (player.mp3View != null) {
            player.mp3View.setTranslationY(value);
        }
    }

    ViewTranslationYListener(PlayerFragment miniPlayer) {
        this.miniPlayer = miniPlayer;
    }
}
