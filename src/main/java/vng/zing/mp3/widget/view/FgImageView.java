/*
 * Image view that draws its own foreground drawable on top of everything after the normal draw. It
 * wires that drawable into the view's drawable handling: state updates, jumps to the current
 * state, and invalidation through setCallback and verifyDrawable. A foreground with a positive
 * intrinsic size that is not a nine-patch is centred at that size; any other is stretched over the
 * whole view.
 */
package vng.zing.mp3.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;

import vng.zing.mp3.R;

public class FgImageView extends AppCompatImageView {
    /**
     * Held in this field rather than in the platform foreground, and getForeground and
     * setForeground are overridden to use it.
     */
    public Drawable foreground;

    public FgImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FgImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FgImageView);
            // A missing attribute gives null, and setForeground(null) does nothing while no
            // foreground is set.
            setForeground(a.getDrawable(R.styleable.FgImageView_android_foreground));

            a.recycle();
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);

        Drawable dr = foreground;

        if (dr != null) {
            if (!(dr instanceof NinePatchDrawable)
                    && dr.getIntrinsicWidth() > 0 && dr.getIntrinsicHeight() > 0) {
                // Example: a 100x80 view with a 24x24 drawable gives bounds 38,28,62,52; with odd
                // sizes integer halving loses a pixel, so a 25-wide drawable is drawn 24 wide.
                int l = getWidth() / 2 - dr.getIntrinsicWidth() / 2;
                int t = getHeight() / 2 - dr.getIntrinsicHeight() / 2;
                int r = getWidth() / 2 + dr.getIntrinsicWidth() / 2;
                int b = getHeight() / 2 + dr.getIntrinsicHeight() / 2;

                dr.setBounds(l, t, r, b);
            } else {
                // Nine-patches and drawables without an intrinsic size fill the view.
                dr.setBounds(0, 0, getWidth(), getHeight());
            }

            // Drawn after super.draw, so it sits above the background and the image.
            dr.draw(canvas);
        }
    }

    @Override
    public final void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        Drawable dr = foreground;
        if (dr != null) {
            dr.jumpToCurrentState();
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable dr = foreground;
        // Invalidates only when setState reports that the drawable's appearance changed.
        if (dr != null && dr.isStateful() && dr.setState(getDrawableState())) {
            invalidate();
        }
    }

    @Override
    public Drawable getForeground() {
        return foreground;
    }

    @Override
    public void setForeground(Drawable fg) {
        // areEqual compares with null allowed on either side, so setting the same drawable again
        // does nothing.
        if (!Intrinsics.areEqual(foreground, fg)) {
            if (foreground != null) {
                // Detaches the old drawable so it can no longer invalidate or schedule work on
                // this view.
                foreground.setCallback(null);
                unscheduleDrawable(foreground);
            }

            foreground = fg;
            if (fg != null) {
                // With the callback set, an animated or stateful foreground can request redraws;
                // verifyDrawable must accept it for those requests to be honoured.
                fg.setCallback(this);
                if (fg.isStateful()) {
                    fg.setState(getDrawableState());
                }
            }

            invalidate();
        }
    }

    public final void setForegroundResource(int resId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        // A lookup that yields null is ignored, so this method cannot clear the foreground.
        if (drawable != null) {
            setForeground(drawable);
        }
    }

    @Override
    public final boolean verifyDrawable(Drawable who) {
        // Accepting the foreground here lets its invalidate and schedule requests reach this view.
        return (super.verifyDrawable(who) || Intrinsics.areEqual(who, foreground)
        );
    }
}
