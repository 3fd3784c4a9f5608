/*
 * Draws a flat rectangular seek bar with the app's own colours and a two-circle thumb. It also
 * swallows left and right D-pad presses so they cannot move the progress. The height is forced to
 * a fixed dimension in onMeasure. onDraw places the bar barHeight above the bottom edge and
 * thickens it while the view is pressed, focused or selected. Both constructors run initialize,
 * which sets the fixed sizes onDraw relies on.
 */
package vng.zing.mp3.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import androidx.core.content.ContextCompat;
import unnamed.AppUtils;

import vng.zing.mp3.R;

public class ZSeekBar1 extends AppCompatSeekBar {
    public Paint paint = new Paint();
    public Rect trackRect;
    public Rect progressRect;
    public Rect secondaryRect;

    public int trackHeight;
    public int thumbSize;
    public int barHeight;

    public ZSeekBar1(Context context, AttributeSet attrs) {
        super(context, attrs);
        new SparseArray<>();
        new SparseArray<>();
        this.barHeight = 0;
        initialize();
    }

    public void initialize() {
        this.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        this.barHeight = (int) getResources().getDimension(R.dimen.zseekbar_height);
        this.trackHeight = AppUtils.dpToPx(4);
        // thumbSize is fixed here from the 4 dp track height, so it keeps that size even when
        // onDraw later thickens the track.
        this.thumbSize = trackHeight * 2;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Left and right D-pad presses return true before super sees them, so the seek bar's
        // default key handling never changes the progress from them.
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return true;
            } else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onDraw(Canvas canvas) {

        if (isPressed() || isFocused() || isSelected()) {
            // trackHeight is reassigned on every draw, so the thicker 6 dp bar appears only while
            // the view is pressed, focused or selected.
            trackHeight = AppUtils.dpToPx(6);
        } else {
            trackHeight = AppUtils.dpToPx(4);
        }

        // The bar's bottom edge sits barHeight above the view's bottom; with height 40, barHeight
        // 10 and track 4, it spans y 26 to 30.
        int TOP = getHeight() - barHeight - trackHeight;
        int BOTTOM = TOP + trackHeight;
        int LEFT = 0;
        int RIGHT = getWidth();
        int MAX = getMax();
        int progress = getProgress();
        int secondaryProgress = getSecondaryProgress();

        // Multiplying before dividing keeps integer precision, and getMax() must be nonzero here.
        // For example, progress 50 of max 100 on a width of 400 gives 200.
        int progressRight = (progress * RIGHT) / MAX;
        int secondaryProgressRight = (secondaryProgress * RIGHT) / MAX;

        //track
        paint.setAlpha(20);
        paint.setColor(Color.parseColor("#d8d8d8"));
        // The rectangles are created on the first draw and reused afterwards, so later frames
        // allocate nothing for them.
        if (trackRect == null) {
            trackRect = new Rect(LEFT, TOP, RIGHT, BOTTOM);
        } else {
            trackRect.set(LEFT, TOP, RIGHT, BOTTOM);
        }
        canvas.drawRect(trackRect, paint);

        //secondary
        paint.setAlpha(255);
        paint.setColor(Color.parseColor("#60eeeeee"));
        if (secondaryRect == null) {
            secondaryRect = new Rect(LEFT, TOP, secondaryProgressRight, BOTTOM);
        } else {
            secondaryRect.set(LEFT, TOP, secondaryProgressRight, BOTTOM);
        }
        canvas.drawRect(secondaryRect, paint);

        //progress
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        if (progressRect == null) {
            progressRect = new Rect(LEFT, TOP, progressRight, BOTTOM);
        } else {
            progressRect.set(LEFT, TOP, progressRight, BOTTOM);
        }
        canvas.drawRect(progressRect, paint);

        if (isPressed() || isFocused() || isSelected()) {
            paint.setColor(ContextCompat.getColor(getContext(), R.color.pure_white));
            // Anti-aliasing stays on for the shared paint from here on, so later frames draw every
            // layer with it as well.
            paint.setAntiAlias(true);

            int part = AppUtils.dpToPx(1);
            // The centre trails progressRight by thumbSize minus one dp, then is kept at least
            // thumbSize from the left edge; with thumbSize 16 and part 2, progress at 100 gives
            // 86, while progress at 10 gives 14, which is raised to 16.
            int cx = progressRight - thumbSize + LEFT > 0 ? progressRight - (thumbSize - part) : (thumbSize - part);
            cx = Math.max(thumbSize, cx);
            int cy = TOP + (thumbSize >> 1) - AppUtils.dpToPx(1);

            // A white circle of radius thumbSize is drawn first, then a 6 dp accent circle over
            // it, which leaves a white ring around an accent centre.
            canvas.drawCircle(cx, cy, thumbSize, paint);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            paint.setAntiAlias(true);
            canvas.drawCircle(cx, cy, AppUtils.dpToPx(6), paint);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return true;
            } else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return true;
            } else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming height spec is replaced with an exact spec of the zseekbar_size dimension
        // before measuring.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                (int) getResources().getDimension(R.dimen.zseekbar_size), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public ZSeekBar1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new SparseArray<>();
        new SparseArray<>();
        this.barHeight = 0;
        initialize();
    }
}
