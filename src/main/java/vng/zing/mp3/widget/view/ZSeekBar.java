/*
 * Draws a rounded seek bar by hand on top of SmoothSeekBar: the constructor reads four colours and
 * a max from XML attributes and builds one Paint per layer. onMeasure turns the measured size into
 * a thin bar centred vertically, plus the corner and thumb radii. onDraw stacks the track, the
 * secondary bar and the progress bar from those rectangles, then draws the thumb only while the
 * view is pressed, focused or selected. The rectangles are only laid out once onMeasure has seen a
 * nonzero height, so drawing depends on a measure pass having run first.
 */
package vng.zing.mp3.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import vng.zing.mp3.R;

import vng.zing.mp3.player.SmoothSeekBar;

public final class ZSeekBar extends SmoothSeekBar {
    public final int trackColor;
    public final int progressColor;
    public final int secondaryProgressColor;
    public final int thumbColor;
    public final int maxValue;

    public final Paint trackPaint;
    public final Paint progressPaint;
    public final Paint secondaryPaint;
    public final Paint thumbPaint;

    public final RectF trackRect;
    public final RectF progressRect;
    public final RectF secondaryRect;

    public float width;
    public float height;
    public float cornerRadius;
    public float thumbRadius;
    public float centerY;

    public ZSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        float startPadding = 0;
        canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, trackPaint);
        // The secondary bar's right edge treats secondary progress as a percentage of the width,
        // not a share of getMax(); for example, 25 on a width of 400 ends at 100.
        secondaryRect.right = getSecondaryProgress() * width / 100;
        canvas.drawRoundRect(secondaryRect, cornerRadius, cornerRadius, secondaryPaint);
        // With max 0 the progress bar collapses to zero width instead of dividing by zero;
        // otherwise 30 of 120 on a width of 400 ends at 100.
        float progressWidth = getMax() > 0 ? (getProgress() * width) / getMax() : startPadding;
        progressRect.right = progressWidth;
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint);
        if (isPressed() || isFocused() || isSelected()) {
            // The thumb is clamped so the whole circle stays inside the view: near the left end it
            // sits at thumbRadius, and past the right end it sits at width minus thumbRadius.
            if (progressWidth - thumbRadius <= 0)
                canvas.drawCircle(thumbRadius, centerY, thumbRadius, thumbPaint);
            else if (progressWidth + thumbRadius > width)
                canvas.drawCircle(width - thumbRadius, centerY, thumbRadius, thumbPaint);
            else
                canvas.drawCircle(progressWidth, centerY, thumbRadius, thumbPaint);
        }
        // Called after every draw, once the layers are painted.
        animateProgress();
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A zero height is skipped so the rectangles keep their last usable geometry.
        if(getMeasuredHeight() > 0) {
            this.height = getMeasuredHeight();
            this.width = getMeasuredWidth();
            // Every size scales with the height; at 48 px the corner radius is 6, the thumb radius
            // 16 and the centre 24, so each bar spans y 21 to 27.
            this.cornerRadius = this.height / 8;
            this.thumbRadius = this.height / 3;
            this.centerY = this.height / 2;
            this.trackPaint.setStrokeWidth(cornerRadius);
            this.trackRect.set(0, this.height / 2 - this.cornerRadius / 2, this.width, this.height / 2 + this.cornerRadius / 2);
            // The progress and secondary rectangles start with zero width; onDraw moves only their
            // right edges.
            this.progressRect.set(0, this.height / 2 - this.cornerRadius / 2, 0, this.height / 2 + this.cornerRadius / 2);
            this.secondaryRect.set(0, this.height / 2 - this.cornerRadius / 2, 0, this.height / 2 + this.cornerRadius / 2);
        }
    }

    public ZSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ZSeekBar, 0, defStyleAttr);
        try {
            this.trackColor = a.getColor(R.styleable.ZSeekBar_zsbBar, 0);
            this.progressColor = a.getColor(R.styleable.ZSeekBar_zsbPlayed, 0);
            this.secondaryProgressColor = a.getColor(R.styleable.ZSeekBar_zsbPreload, 0);
            this.thumbColor = a.getColor(R.styleable.ZSeekBar_zsbKnob, 0);
            // Missing colours default to 0 and the max defaults to 100.
            this.maxValue = a.getInteger(R.styleable.ZSeekBar_zsbMax, 100);
        } finally {
            // Recycling in finally returns the TypedArray even when reading an attribute throws.
            a.recycle();
        }
        setMax(this.maxValue);
        this.trackPaint = new Paint();
        trackPaint.setColor(trackColor);
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        this.progressPaint = new Paint();
        progressPaint.setColor(this.progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        this.secondaryPaint = new Paint();
        secondaryPaint.setColor(this.secondaryProgressColor);
        secondaryPaint.setAntiAlias(true);
        secondaryPaint.setStrokeCap(Paint.Cap.ROUND);
        this.thumbPaint = new Paint();
        thumbPaint.setColor(this.thumbColor);
        thumbPaint.setAntiAlias(true);
        thumbPaint.setStyle(Paint.Style.FILL);
        this.trackRect = new RectF();
        this.progressRect = new RectF();
        this.secondaryRect = new RectF();
    }
}
