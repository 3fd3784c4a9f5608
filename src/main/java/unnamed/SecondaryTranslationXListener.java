/*
 * Moves PlayerFragment's thumbnailContainer horizontally to each animated value, and skips frames
 * while the container is null.
 */
package unnamed;

import android.animation.ValueAnimator;

final class SecondaryTranslationXListener implements ValueAnimator.AnimatorUpdateListener {
    private final PlayerFragment miniPlayer;

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        PlayerFragment player = this.miniPlayer;
        // The cast expects an integer animator; float values would throw.
        int value = (Integer) animation.getAnimatedValue();
        if (player.thumbnailContainer != null) {
            player.thumbnailContainer.setTranslationX(value);
        }
    }

    SecondaryTranslationXListener(PlayerFragment miniPlayer) {
        this.miniPlayer = miniPlayer;
    }
}
