/*
 * Configures a bar visualizer on top of BaseVisualizer: initialize derives the bar count from the
 * inherited density and applies the current animation speed again, while drawing is left to the
 * base class.
 */
package vng.zing.mp3.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import java.util.Random;

public class ZBarVisualizer extends BaseVisualizer {
    public int barCount;

    public ZBarVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZBarVisualizer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void initialize() {
        // Example: a density of 2.0 gives 240 bars, and the clamp below keeps at least 3 for very
        // small densities.
        int barNumber = (int) (120.0f * density);
        barCount = barNumber;

        if (barNumber < 3) {
            barCount = 3;
        }

        setAnimationSpeed(animationSpeed);

        final Random source = new Random();
        final Rect bounds = new Rect();
        final float[] transitionSourceY = new float[barCount];
        final float[] transitionTargetY = new float[barCount];
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void setAnimationSpeed(AnimationSpeed animSpeed) {
        super.setAnimationSpeed(animSpeed);
        animSpeed.ordinal();
    }
}
