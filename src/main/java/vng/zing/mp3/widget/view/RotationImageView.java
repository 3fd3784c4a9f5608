/*
 * An image view that holds an endless, linear, full-turn rotation animator on its own rotation
 * property. Both constructors build the animator, so setRotateDuration can be called on any
 * constructed instance. Nothing here starts it; that is done through the public animator field.
 */
package vng.zing.mp3.widget.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class RotationImageView extends AppCompatImageView {
    public ObjectAnimator animator;

    public RotationImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initAnimator();
    }

    // Endless linear full turn.
    public final void initAnimator() {
        // The animator targets this view's "rotation" property from 0 to 360 degrees.
        this.animator = ObjectAnimator.ofFloat(this, "rotation",
                new float[] {0.0F, 360.0F});
        // With 10800 ms, one full 360° turn takes 10.8 seconds.
        this.animator.setRepeatCount(ValueAnimator.INFINITE);
        this.animator.setInterpolator(new LinearInterpolator());
        this.setRotateDuration(10800L);
    }

    /**
     * Changes the time for one full turn. For example, 5400 ms would turn twice as fast as the
     * default of 10800 ms. It relies on initAnimator having run, which both constructors ensure.
     */
    public void setRotateDuration(long duration) {
        this.animator.setDuration(duration);
    }

    public RotationImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initAnimator();
    }
}
