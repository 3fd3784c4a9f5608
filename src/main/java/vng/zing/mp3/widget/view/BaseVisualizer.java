/*
 * Base for audio visualizer views that keeps the drawing settings shared by subclasses and the
 * Paint built from them. The constructor sets defaults, lets XML attributes override them in
 * readAttributes, which also builds the Paint, and only then calls the subclass's initialize(), so
 * initialize can rely on the Paint and the final settings. Setters for style, stroke width and
 * color update the Paint at once, speed and gravity are only stored for subclasses to read, and
 * setDensity reruns initialize.
 */
package vng.zing.mp3.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

import vng.zing.mp3.R;

public abstract class BaseVisualizer extends View {
    public enum PaintStyle {OUTLINE, FILL}

    public enum PositionGravity {TOP, BOTTOM}

    public enum AnimationSpeed {SLOW, MEDIUM, FAST}

    public PaintStyle paintStyle;
    public PositionGravity gravity;
    public float strokeWidth;
    public float density;
    public int color;
    public AnimationSpeed animationSpeed;
    public Paint paint;
    public boolean enabled;

    public abstract void initialize();

    /**
     * Returns null here; subclasses that attach to an android.media.audiofx.Visualizer can
     * override it.
     */
    public Visualizer getVisualizer() {
        return null;
    }

    public BaseVisualizer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        enabled = true;
        paintStyle = PaintStyle.FILL;
        gravity = PositionGravity.BOTTOM;
        strokeWidth = 6f;
        density = 0.25f;
        animationSpeed = AnimationSpeed.FAST;
        readAttributes(context, attrs);
        initialize();
    }

    public BaseVisualizer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.BaseVisualizer);
        // If this is skipped, the constructor defaults stay, color keeps its initial 0, and the
        // Paint below is still built.
        if (arr != null && arr.length() > 0) {
            try {
                density = arr.getFloat(R.styleable.BaseVisualizer_avDensity, 0.25f);
                color = arr.getColor(R.styleable.BaseVisualizer_avColor, Color.WHITE);
                // getDimension converts a value such as 3dp to pixels; the 6f fallback is used as
                // pixels unchanged.
                strokeWidth = arr.getDimension(R.styleable.BaseVisualizer_avWidth, 6f);

                String paintStyleStr = arr.getString(R.styleable.BaseVisualizer_avType);
                // Case is ignored: "Outline" gives OUTLINE, any other non-empty text such as
                // "fill" or "dashed" gives FILL, and a missing or empty value keeps the default.
                if (paintStyleStr != null && !paintStyleStr.equals(""))
                    if (paintStyleStr.toLowerCase().equals("outline"))
                        paintStyle = PaintStyle.OUTLINE;
                    else
                        paintStyle = PaintStyle.FILL;

                String positionGravityStr = arr.getString(R.styleable.BaseVisualizer_avGravity);
                // "TOP" or "top" gives TOP; any other non-empty value gives BOTTOM.
                if (positionGravityStr != null && !positionGravityStr.equals(""))
                    if (positionGravityStr.toLowerCase().equals("top"))
                        gravity = PositionGravity.TOP;
                    else
                        gravity = PositionGravity.BOTTOM;

                String animSpeedStr = arr.getString(R.styleable.BaseVisualizer_avSpeed);
                if (animSpeedStr != null && !animSpeedStr.equals("")) {
                    // Any non-empty value starts as MEDIUM and only "slow" or "fast" in any case
                    // change it, so "medium" and a typo both give MEDIUM, while an absent value
                    // keeps FAST.
                    animationSpeed = AnimationSpeed.MEDIUM;
                    if (animSpeedStr.toLowerCase().equals("slow"))
                        animationSpeed = AnimationSpeed.SLOW;
                    else if (animSpeedStr.toLowerCase().equals("fast"))
                        animationSpeed = AnimationSpeed.FAST;
                }
            } finally {
                // Recycled in finally so the TypedArray is released even if a getter throws on a
                // malformed value.
                arr.recycle();
            }
        }

        // The Paint is created only here, after parsing, so it reflects the XML values; the paint
        // setters dereference it and need this to have run.
        paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        if (paintStyle == PaintStyle.FILL)
            paint.setStyle(Paint.Style.FILL);
        else
            paint.setStyle(Paint.Style.STROKE);
    }

    public void setAnimationSpeed(final AnimationSpeed animationSpeed) {
        this.animationSpeed = animationSpeed;
    }

    public void setDensity(float density) {
        // Locked on the view so a density change and the initialize it triggers do not interleave
        // with another setDensity call.
        synchronized (this) {
            this.density = density;
            initialize();
        }
    }

    public void setPaintStyle(PaintStyle style) {
        this.paintStyle = style;
        paint.setStyle((paintStyle == PaintStyle.FILL) ? Paint.Style.FILL : Paint.Style.STROKE);
    }

    public void setPositionGravity(PositionGravity positionGravity) {
        this.gravity = positionGravity;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        paint.setStrokeWidth(strokeWidth);
    }

    public void setVisualizerColor(int color) {
        this.color = color;
        paint.setColor(color);
    }
}
