/*
 * Clips the image drawing to a rounded rectangle. onSizeChanged stores the view bounds in
 * roundRect, and each onDraw rebuilds clipPath from it before the image view paints. The two
 * constructors read the same corner attribute, and only the three-argument one passes defStyleAttr
 * on.
 */
package vng.zing.mp3.widget.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import vng.zing.mp3.R;

/**
 * Clips the image to a rounded rectangle the size of the view. cornerRadius is read in pixels and
 * stays 0 unless the cornerRadius attribute is set.
 */
public class CircleRectView extends AppCompatImageView {
    /**
     * Reused across draws and reset each time, so no Path is allocated per frame.
     */
    public final Path clipPath;
    /**
     * Set by onSizeChanged; onDraw reads it only after checking for a drawable and a non-zero
     * size.
     */
    public RectF roundRect;
    public float cornerRadius;

    static {
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
    }

    public CircleRectView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources.Theme theme = context.getTheme();
        TypedArray a = theme.obtainStyledAttributes(
                attrs,
                R.styleable.CircleRectView,
                0, 0);
        if (a.hasValue(R.styleable.CircleRectView_cornerRadius)) {
            // getDimensionPixelSize converts the dimension to whole pixels, so fractional radii
            // are rounded.
            cornerRadius = a.getDimensionPixelSize(R.styleable.CircleRectView_cornerRadius, 0);
        }

        clipPath = new Path();

        a.recycle();
    }

    public CircleRectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Resources.Theme theme = context.getTheme();
        TypedArray a = theme.obtainStyledAttributes(
                attrs,
                R.styleable.CircleRectView,
                defStyleAttr, 0);
        if (a.hasValue(R.styleable.CircleRectView_cornerRadius)) {
            cornerRadius = a.getDimensionPixelSize(R.styleable.CircleRectView_cornerRadius, 0);
        }

        clipPath = new Path();

        a.recycle();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();

        // Returns before the image view's own onDraw, so with no drawable or a zero size no image
        // is painted.
        if (drawable == null) {
            return;
        }

        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }

        // Without the reset, a new rounded rectangle would be added to the path on every draw.
        clipPath.reset();
        clipPath.addRoundRect(roundRect, cornerRadius, cornerRadius, Path.Direction.CW);

        // The clip stays in effect for the rest of this canvas pass, so the image drawn by super
        // is cut to the rounded shape.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The rectangle covers the whole view in local coordinates, e.g. 0,0 to 200,120 for a
        // 200x120 view.
        roundRect = new RectF(0, 0, w, h);
    }
}
