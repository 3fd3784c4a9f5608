/*
 * On each animation frame, sets songThumbnail's width and height to the animated value and gives
 * thumbnailSeekBar the same width. While lyricRecyclerView exists but is hidden, it recenters
 * thumbnailContainer within containerWidth, less offset. The seek bar is resized even when the
 * thumbnail is null.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

final class ThumbResizeTranslateListener implements ValueAnimator.AnimatorUpdateListener {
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

            if (player.lyricRecyclerView != null && player.lyricRecyclerView.getVisibility() != View.VISIBLE) {
                // Integer division: containerWidth 800, size 301 and offset 20 give 499 / 2 = 249,
                // then 249 - 20 = 229.
                int translateX = (containerWidth - params.width) / 2 - offset;
                player.thumbnailContainer.setTranslationX(translateX);
            }
        }
        if (player.thumbnailSeekBar != null) {
            ViewGroup.LayoutParams params = player.thumbnailSeekBar.getLayoutParams();
            params.width = value;
            player.thumbnailSeekBar.setLayoutParams(params);
        }
    }

    ThumbResizeTranslateListener(PlayerFragment miniPlayer, int containerWidth, int offset) {
        this.miniPlayer = miniPlayer;
        this.containerWidth = containerWidth;
        this.offset = offset;
    }
}
