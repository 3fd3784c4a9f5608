/*
 * Card holder for the pinned first suggestion that also keeps a header view and ties its
 * visibility to the parent's scale animations. The header is hidden as soon as scaling up starts
 * and shown again only after scaling down ends.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;

import vng.zing.mp3.R;

public final class SuggestionHeaderViewHolder extends PlayingSongViewHolder {
    public final View suggestionHeader;

    public SuggestionHeaderViewHolder(View view, Drawable borderBgFocus, FocusChangeListener2 rvFocusViewChangeListener, CancelCheck tag) {
        super(view, borderBgFocus, rvFocusViewChangeListener, tag);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(borderBgFocus, "borderBgFocus");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(rvFocusViewChangeListener, "rvFocusViewChangeListener");
        // The layout must contain suggestionHeader; if the view is missing, the Kotlin null check
        // fails here instead of later during binding.
        View header = view.findViewById(R.id.suggestionHeader);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(header, "findViewById(...)");
        this.suggestionHeader = header;
    }

    @Override
    public final Animation getScaleUpAnimation() {
        Animation scaleUpAnimation = super.getScaleUpAnimation();
        // setAnimationListener replaces any listener already attached to the animation the parent
        // returned.
        scaleUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationEnd(Animation animation) {
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationStart(Animation animation) {
                LoadingIndicator.invisible(SuggestionHeaderViewHolder.this.suggestionHeader);
            }
        });
        return scaleUpAnimation;
    }

    @Override
    public final Animation getScaleDownAnimation() {
        Animation scaleDownAnimation = super.getScaleDownAnimation();
        scaleDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationEnd(Animation animation) {
                // Showing the header at the end rather than the start keeps it hidden until the
                // card has fully shrunk back.
                LoadingIndicator.visible(SuggestionHeaderViewHolder.this.suggestionHeader);
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationStart(Animation animation) {
            }
        });
        return scaleDownAnimation;
    }
}
