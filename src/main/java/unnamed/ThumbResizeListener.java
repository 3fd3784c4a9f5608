/*
 * On each animation frame, resizes songThumbnail to a square whose side is the animated value and
 * sets thumbnailSeekBar to the same width, so the bar matches the thumbnail. While
 * lyricRecyclerView exists but is not visible, it also shifts thumbnailContainer so the thumbnail
 * stays centered within containerWidth.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

final class ThumbResizeListener implements ValueAnimator.AnimatorUpdateListener {
    private final PlayerFragment miniPlayer;

    private final int containerWidth;

    private final int offset;

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        PlayerFragment player = this.miniPlayer;
        int containerWidth = this.containerWidth;
        int offset = this.offset;
        int value = (Integer) animation.getAnimatedValue();

        if (player.songThumbnail != null) {
            ViewGroup.LayoutParams params = player.songThumbnail.getLayoutParams();
            params.height = value;
            params.width = value;
            player.songThumbnail.setLayoutParams(params);
            // Keep the thumbnail centered while the lyrics are hidden
            if (player.lyricRecyclerView != null && player.lyricRecyclerView.getVisibility() != View.VISIBLE) {
                // Integer division: containerWidth 1000, size 400 and offset 50 give (1000 - 400)
                // / 2 - 50 = 250.
                int d = (containerWidth - params.width) / 2 - offset;
                player.thumbnailContainer.setTranslationX(d);
            }
        }
        if (player.thumbnailSeekBar != null) {
            ViewGroup.LayoutParams params = player.thumbnailSeekBar.getLayoutParams();
            params.width = value;
            player.thumbnailSeekBar.setLayoutParams(params);
        }
    }

    ThumbResizeListener(PlayerFragment miniPlayer, int containerWidth, int offset) {
        this.miniPlayer = miniPlayer;
        this.containerWidth = containerWidth;
        this.offset = offset;
    }
}
