package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws a small outlined quality label in place of the "~~~" placeholder after a title: type 4 is
 * lossless, any other type 320 kbps (the song qualities 2 and 4 that get a badge).
 */
public class QualityBadgeSpan extends ReplacementSpan {
    private final String label;
    private final float pad;

    public QualityBadgeSpan(Context context, int type) {
        label = type == 4 ? "LOSSLESS" : "320";
        pad = 4 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return Math.round(paint.measureText(label) * 0.7f + pad * 3);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float size = paint.getTextSize();
        paint.setTextSize(size * 0.7f);
        float width = paint.measureText(label);
        Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(new RectF(x + pad, top, x + pad * 3 + width, bottom), pad, pad, paint);
        paint.setStyle(style);
        canvas.drawText(label, x + pad * 2, y - (bottom - y) / 4f, paint);
        paint.setTextSize(size);
    }
}
