/*
 * Shows the skip text in a small bubble: a FrameLayout with dp-scaled padding around a centered
 * TextView, drawn over a BubbleDrawable. The drawable's path is rebuilt on each resize, with
 * rounded corners on the left and an open right side. Each draw fills it with translucent black,
 * then strokes it with a thin translucent white line.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class SkipLabelView extends FrameLayout {

    private final float density = this.getResources().getDisplayMetrics().density;
    private final TextView label;

    public SkipLabelView(Context context, AdConfig config) {
        super(context);
        this.setBackgroundDrawable(new BubbleDrawable());
        // Same dp rounding as DensityUtil.scale; e.g. 4 dp at density 2 gives 8 pixels.
        int padding = (int) (config.skipLabelPadding * this.density + 0.5F);
        this.setPadding(padding, padding, padding, padding);
        this.label = new TextView(context);
        this.label.setTextColor(-3355444);
        this.label.setIncludeFontPadding(false);
        // Gravity.CENTER.
        this.label.setGravity(17);
        this.addView(this.label);
    }

    public final void setText(String text) {
        this.label.setText(text);
    }

    static final class BubbleDrawable extends ShapeDrawable {
        private Paint strokePaint = new Paint();
        private Paint fillPaint;

        public BubbleDrawable() {
            super(new Shape() {
                private Path path;

                @Override
                public final void onResize(float width, float height) {
                    // Starts at the bottom-right, runs left into a 6-pixel-radius arc, up the left
                    // edge into a second arc and across to the top-right; the right side has no
                    // segment, so only the fill closes it.
                    this.path = new Path();
                    this.path.moveTo(this.getWidth(), this.getHeight());
                    this.path.lineTo(6.0F, this.getHeight());
                    // Angle 90 is the bottom of the oval; the 90-degree sweep ends at its left
                    // side.
                    this.path.arcTo(new RectF(0.0F, this.getHeight() - 12.0F, 12.0F, this.getHeight()), 90.0F, 90.0F);
                    this.path.lineTo(0.0F, 6.0F);
                    this.path.arcTo(new RectF(0.0F, 0.0F, 12.0F, 12.0F), 180.0F, 90.0F);
                    this.path.lineTo(this.getWidth(), 0.0F);
                }

                @Override
                public final void draw(Canvas canvas, Paint paint) {
                    canvas.drawPath(this.path, paint);
                }
            });
            this.strokePaint.setAntiAlias(true);
            this.strokePaint.setStyle(Paint.Style.STROKE);
            this.strokePaint.setStrokeWidth(1.0F);
            this.strokePaint.setARGB(150, 255, 255, 255);
            this.fillPaint = new Paint();
            this.fillPaint.setStyle(Paint.Style.FILL);
            this.fillPaint.setColor(-16777216);
            this.fillPaint.setAlpha(140);
        }

        @Override
        protected final void onDraw(Shape shape, Canvas canvas, Paint paint) {
            // Fill first so the outline stays on top; the paint passed in is not used.
            shape.draw(canvas, this.fillPaint);
            shape.draw(canvas, this.strokePaint);
        }
    }

}
