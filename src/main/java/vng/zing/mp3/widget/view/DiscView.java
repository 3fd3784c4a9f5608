/*
 * Square image view that spins endlessly while rotation is on. A single ValueAnimator runs from 0
 * to 1 over rotationDurationMs, and its listener turns that into degrees added to startRotation.
 * stopRotating saves the reached angle into startRotation so the next start resumes from there;
 * with keepRotation the angle passes through the static lastRotation, shared by all instances.
 * startRotating also needs rotationEnabled true and startPending false, fields that are public and
 * not set by the methods here.
 */
package vng.zing.mp3.widget.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import unnamed.RotationRunnable;

import vng.zing.mp3.R;

public class DiscView extends SafeImageView {
    /**
     * Static, so every DiscView with keepRotation writes to the same value and a view resumes from
     * whichever angle was written last.
     */
    public static float lastRotation;
    public float currentRotation = 0;
    public boolean rotating = false;
    public boolean enabled = true;
    public boolean rotationEnabled;
    public boolean startPending;
    /**
     * 10800 ms is one full turn every 10.8 seconds.
     */
    public long rotationDurationMs = 10800;
    public boolean keepRotation = true;
    public ValueAnimator rotationAnimator;
    public boolean restoreOnAttach = true;
    public final Handler handler;
    public float startRotation;
    public boolean preventRotate = false;
    public final RotationRunnable rotateTask;

    public DiscView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray a = context
                .obtainStyledAttributes(attrs, R.styleable.DiscView);
        try {
            keepRotation = a.getBoolean(R.styleable.DiscView_keepRotation, true);
            restoreOnAttach = a.getBoolean(R.styleable.DiscView_restoreOnAttach, true);
        } finally {
            a.recycle();
        }

        setScaleType(ImageView.ScaleType.FIT_CENTER);

        createRotationAnimator();

        handler = new Handler();
        rotateTask = new RotationRunnable(this);
    }

    public void setAdditionalTag(String additionalTag) {
    }

    public final void createRotationAnimator() {
        rotationAnimator = ValueAnimator.ofFloat(0, 1);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setDuration(rotationDurationMs);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Example: startRotation 300 and animated value 0.25 give 90 degrees, so 390,
                // which wraps to 30 below.
                float rotationDiff = 360f * (float) animation.getAnimatedValue();
                currentRotation = startRotation + rotationDiff;
                // One subtraction is enough because startRotation always comes from an angle
                // already wrapped to at most 360, and one turn adds at most 360.
                if (currentRotation > 360)
                    currentRotation -= 360;
                if (keepRotation)
                    lastRotation = currentRotation;

                setRotation(currentRotation);
            }
        });
    }

    /**
     * Starts the rotation animation unless rotation is prevented or already running.
     */
    public final void startRotating() {
        if (preventRotate) {
            return;
        }
        getWidth();
        getHeight();
        // Checking rotating keeps repeated calls from restarting the animator from 0, which would
        // make the disc jump.
        if (rotationEnabled && !rotating && !startPending) {
            rotationAnimator.start();
            rotating = true;
        }
    }


    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the smaller measured side for both, e.g. 400x300 becomes 300x300.
        int finalSpec = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(finalSpec, finalSpec);
    }

    public final void stopRotating() {
        // Drops any posted rotateTask and clears startPending even when the disc is not spinning.
        handler.removeCallbacks(rotateTask);
        startPending = false;
        if (rotating) {
            // The angle is saved before cancel; cancelling leaves the view at its last rotation,
            // so the next start continues without a jump.
            if (keepRotation)
                startRotation = lastRotation;
            else
                startRotation = currentRotation;
            rotating = false;
            rotationAnimator.cancel();
        }
    }

    public void setPreventRotate(boolean preventRotate) {
        this.preventRotate = preventRotate;
    }

    public void setRotatingDuration(long duration) {
        // Zero or negative durations are ignored and leave the current animator untouched.
        if (duration <= 0) {
            return;
        }
        rotationDurationMs = duration;
        if (rotating) {
            // Saves the reached angle so the new animator continues from it instead of from the
            // old startRotation.
            startRotation = keepRotation ? lastRotation : currentRotation;
            rotationAnimator.cancel();
        }
        // Builds a new animator with the new duration; a running spin continues on it.
        createRotationAnimator();
        if (rotating) {
            rotationAnimator.start();
        }
    }
}
