/*
 * Holds a view together with motion values read from its theme: an easing interpolator and three
 * durations. Each value falls back to a fixed default when its theme attribute is missing.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;
import android.view.animation.Interpolator;

import vng.zing.mp3.R;

public abstract class ViewMotionSpec<V extends View> {
    public final int hideDuration;
    public final TimeInterpolator interpolator;
    /**
     * Left unset by the constructor.
     */
    public BackEventCompat motionHelper;
    public final int showDuration;
    public final int shortDuration;
    public final V view;

    public ViewMotionSpec(V view) {
        this.view = view;
        Context context = view.getContext();
        // The fallback curve has control points (0,0) and (0,1), so it starts fast and slows to
        // the end.
        this.interpolator = MotionUtils.resolveInterpolator(context, R.attr.motionEasingStandardDecelerateInterpolator, (Interpolator) Interpolators.cubicBezier(0.0f, 0.0f, 0.0f, 1.0f));
        // Fallbacks are 300 for showing, 150 for hiding and 100 for the short duration.
        this.showDuration = MotionUtils.resolveDuration(context, R.attr.motionDurationMedium2, 300);
        this.hideDuration = MotionUtils.resolveDuration(context, R.attr.motionDurationShort3, 150);
        this.shortDuration = MotionUtils.resolveDuration(context, R.attr.motionDurationShort2, 100);
    }
}
