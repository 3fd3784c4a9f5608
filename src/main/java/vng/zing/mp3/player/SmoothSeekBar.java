/*
 * A seek bar that follows a player's position from a SeekBarProvider and schedules its own updates
 * while the player runs. Each draw calls animateProgress, which reads the position and posts a
 * delayed runnable timed for when the thumb would move about one pixel. A touch, an inactive bar
 * or a stopped player halts this cycle, and setRunning(false) keeps it going for one more second
 * through stopPending. setProgress is ignored while the bar is inactive, and each accepted value
 * first brings the maximum in line with the provider's duration.
 */
package vng.zing.mp3.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

import unnamed.DismissRunnable;
import unnamed.LatchRunnable;
import unnamed.SeekBarProvider;

public class SmoothSeekBar extends AppCompatSeekBar {
    /**
     * When false, setProgress is ignored and animateProgress does nothing.
     */
    public boolean active = true;
    /**
     * Set before work that may redraw. invalidate clears it, so checking it afterwards avoids a
     * second invalidate.
     */
    public boolean invalidatePending;
    public int lastProgress;
    public SeekBarProvider seekBarProvider;
    public boolean running;
    public boolean stopPending;
    public boolean touching;

    public SmoothSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public SmoothSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void animateProgress() {
        // Stops when there is no provider, when the bar is inactive, when the bar is neither
        // running nor within the stop grace period, or while a finger is down.
        if (seekBarProvider == null || !active || !running && !stopPending || touching) {
            return;
        }

        long previousPosition = lastProgress;
        lastProgress = getCurrentPosition();
        Runnable dismiss = new DismissRunnable(26, this);
        // A previous position of zero skips the timing and updates at once.
        if (previousPosition != 0) {
            Runnable delayedStep = new LatchRunnable(this, 10, dismiss);
            int width = getWidth();
            int thumbWidth = getThumbWidth();
            float scale = getScale();
            int trackWidth = width - getPaddingLeft() - getPaddingRight() - thumbWidth;
            // Pixel position one step ahead of the thumb's current pixel
            float nextPixel = (int) (scale * (getThumbOffset() * 2 + trackWidth) + 0.5F) + 1 - 0.5F;
            int width2 = getWidth();
            int thumbWidth2 = getThumbWidth();
            int trackWidth2 = width2 - getPaddingLeft() - getPaddingRight() - thumbWidth2;
            float nextScale = nextPixel / (getThumbOffset() * 2 + trackWidth2);
            int minProgress = getMinProgress();
            // Example: a 1000 px track with no padding, thumb width and offset 0, range
            // 0..1,000,000 and progress 500,000 gives nextPixel 500.5, nextProgress 500,500 and a
            // wait of 500 - 300 = 200 ms, clamped to 0..700.
            int nextProgress = (int) (nextScale * (getMax() - minProgress) + minProgress);
            // Wait about as long as the progress needs to reach that pixel
            postDelayed(delayedStep, Math.max(0, Math.min(700, nextProgress - getProgress() - 300)));
        } else {
            invalidatePending = true;
            dismiss.run();
            if (invalidatePending) {
                invalidate();
            }
        }
    }

    public static final int ZERO = 0;

    /**
     * getMin exists only from Android O, so earlier releases treat the minimum as 0.
     */
    private int getMinProgress() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? getMin() : ZERO;
    }

    /**
     * Returns the fraction of the range the progress covers, or 0 when the range is empty or
     * negative.
     */
    private float getScale() {
        int minProgress = getMinProgress();
        int range = getMax() - minProgress;
        return range > 0 ? (float) (getProgress() - minProgress) / range : 0;
    }

    public int getCurrentPosition() {
        return seekBarProvider == null ? getProgress() : seekBarProvider.getCurrentPosition();
    }

    /** The player's position may be written to it (it follows the player). */
    public boolean isSeekable() {
        return active;
    }

    /** A finger is on it. */
    public boolean isTracking() {
        return touching;
    }

    /** It is held down (a key or a finger pressing it). */
    public boolean isDragging() {
        return isPressed();
    }

    public int getThumbWidth() {
        return getThumb() == null ? 0 : getThumb().getIntrinsicWidth();
    }

    @Override
    public final void invalidate() {
        invalidatePending = false;
        super.invalidate();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (active) {
            // Catches up on position changes made while the bar was detached.
            setProgress(getCurrentPosition());
        }
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        animateProgress();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // ACTION_UP and ACTION_CANCEL both end the drag.
            case MotionEvent.ACTION_DOWN:
                // touching stops animateProgress until the finger lifts.
                touching = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touching = false;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setActive(boolean active) {
        this.active = active;
        invalidate();
    }

    @Override
    public synchronized void setProgress(int progress) {
        if (active) {
            // The max is synced first, so the base class does not clamp a progress beyond the old
            // max.
            syncMax(progress);
            lastProgress = progress;
            super.setProgress(progress);
        }
    }

    @Override
    public final void setProgress(int progress, boolean animate) {
        if (active) {
            syncMax(progress);
            lastProgress = progress;
            super.setProgress(progress, animate);
        }
    }

    /**
     * When stopping, stopPending stays true for one second, so a few more steps run after the
     * player stops.
     */
    public void setRunning(boolean isRunning) {
        if (isRunning) {
            stopPending = false;
        } else {
            stopPending = true;
            // RunnableTask kind 18: the stop is done.
            Runnable applyLastProgress = () -> stopPending = false;
            postDelayed(applyLastProgress, 1000);
        }
        running = isRunning;
        int progress = getCurrentPosition();
        // A changed position goes through setProgress. An unchanged one still syncs the max and
        // redraws once.
        if (getProgress() != progress) {
            setProgress(progress);
        } else if (active) {
            invalidatePending = true;
            syncMax(progress);
            if (invalidatePending) {
                invalidate();
            }
        }
    }

    public void setSeekBarProvider(SeekBarProvider seekBarProvider) {
        this.seekBarProvider = seekBarProvider;
    }

    /**
     * Sets the max to the provider's duration when the two differ or the progress exceeds the
     * current max. The long duration is cast to int.
     */
    public final void syncMax(int progress) {
        if (seekBarProvider != null) {
            long durationLong = seekBarProvider.getDuration();
            if (progress > getMax() || getMax() != durationLong) {
                int duration = (int) durationLong;
                setMax(duration);
            }
        }
    }

    /**
     * Applies lastProgress through the base setter, which bypasses the active check and the max
     * sync.
     */
    public static void applyLastProgress(SmoothSeekBar seekBar) {
        seekBar.superSetProgress(seekBar.lastProgress);
    }

    // Sets the progress without the checks of the overridden setProgress
    private void superSetProgress(int progress) {
        super.setProgress(progress);
    }
}
