package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

public final class BackgroundEmojiSpan extends BaseEmojiSpan {

    public TextPaint cachedPaint;


    public BackgroundEmojiSpan(EmojiEntry replaced) {
        super(replaced);
    }

    @Override
    public final void draw(final Canvas canvas, CharSequence text, int start, int end,
                           float x, int top, int y, int bottom, final Paint paintParam) {

        Paint paint = paintParam;

        // before drawing on canvas, check if custom paint styling was provided by the developer.

        // if replacement span is drawn on a canvas with bg style set in the paint object,
        // draw background to bounding rectangle with the style.

        // modified paint object
        TextPaint replacedPaint = (text instanceof Spanned)
                ? getCustomPaint((Spanned) text, start, end, paint)
                : ((paint instanceof TextPaint) ? (TextPaint) paint : null);

        // A bgColor of 0 means no background. Otherwise the span's box, from x to x + width and
        // from top to bottom, is filled.
        if (replacedPaint != null && replacedPaint.bgColor != 0) {
            float previousRight = x + width;
            // Color and style are restored after the fill because the paint also draws the emoji
            // and may be shared with surrounding text.
            int previousColor = replacedPaint.getColor();
            Paint.Style previousStyle = replacedPaint.getStyle();
            replacedPaint.setColor(replacedPaint.bgColor);
            replacedPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(x, (float) top, previousRight, (float) bottom, replacedPaint);
            replacedPaint.setStyle(previousStyle);
            replacedPaint.setColor(previousColor);
        }

        // Draw the emoji glyph with the metadata's typeface
        androidx.emoji2.text.d.a().getClass();
        float actualY = y;

        paint = (replacedPaint != null) ? replacedPaint : paint;

        final EmojiEntry replaced = replacement;
        androidx.emoji2.text.h metadata = replaced.metadata;

        // The typeface is swapped only for this draw and put back afterwards, for the same reason.
        Typeface prevTypeFace = paint.getTypeface();
        paint.setTypeface(metadata.d);
        // Draws two chars starting at index × 2, e.g. index 3 reads offsets 6 and 7.
        canvas.drawText(
                metadata.b, replaced.index * 2, 2, x, actualY, paint);
        paint.setTypeface(prevTypeFace);
    }

    // Applies the other character styles of the range to a cached copy of the paint
    private TextPaint getCustomPaint(Spanned spanned, int start, int end, Paint paint) {
        CharacterStyle[] spans = spanned.getSpans(start, end, CharacterStyle.class);
        // With no spans, or only this span, the incoming paint is used as is, or null if it is not
        // a TextPaint.
        if (spans.length != 0 && (spans.length != 1 || spans[0] != this)) {
            // One cached TextPaint is reused across draws and reset from the incoming paint each
            // time.
            TextPaint customPaint = cachedPaint;
            if (customPaint == null) {
                customPaint = new TextPaint();
                cachedPaint = customPaint;
            }
            customPaint.set(paint);
            for (int i = 0; i < spans.length; i++) {
                // Spans are applied in array order, so later spans override earlier ones.
                spans[i].updateDrawState(customPaint);
            }
            return customPaint;
        }
        return (paint instanceof TextPaint) ? (TextPaint) paint : null;
    }


}
