/*
 * onDraw redraws itself every 60 ms while playing, and setPlaying starts or stops that loop
 * through invalidate.
 */
package vng.zing.mp3.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/** The playing-song mark: three bars that rise and fall while playing and stand still when paused. */
public class WaveBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean playing;

    public WaveBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        invalidate();
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Splitting the width into fifths gives three bars of width w, with a gap of w between
        // them.
        float w = getWidth() / 5f, h = getHeight();
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 3; i++) {
            // Levels range from 0.3 to 1.0 of the height. Each bar is offset by 1.3 rad, and |sin|
            // repeats about every 942 ms.
            float level = playing ? 0.3f + 0.7f * (float) Math.abs(Math.sin(t / 300.0 + i * 1.3)) : 0.3f;
            canvas.drawRect(i * 2 * w, h * (1 - level), i * 2 * w + w, h, paint);
        }
        // Hiding the view or pausing stops the redraw loop.
        if (playing && getVisibility() == VISIBLE) postInvalidateDelayed(60);
    }
}
