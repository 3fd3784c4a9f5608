/*
 * A TextView that draws its text twice per frame. It draws a fill in the colour captured at
 * construction, then an outline using the stroke colour, width, miter and join read from the
 * StrokeTextView attributes. onMeasure measures the first character's bounds and shrinks the view
 * to that glyph height, storing half the removed height in baseOffset. onDraw uses baseOffset to
 * shift the canvas and the baseline. Text is drawn with a single drawText call, so it is never
 * wrapped onto multiple lines.
 */
package vng.zing.mp3.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import vng.zing.mp3.R;

public class StrokeTextView extends AppCompatTextView {

    public final Rect textBounds = new Rect();
    public int textWidth;
    public int textHeight;
    /**
     * Half the height trimmed in onMeasure; it keeps its previous value when a measure pass does
     * not trim.
     */
    public int baseOffset;
    public final int strokeColor;
    public final int strokeWidth;
    public final float strokeMiter;
    public final Paint.Join strokeJoin;
    public final int fillColor;
    public final TextPaint fillPaint;
    public final TextPaint shadowPaint;

    public StrokeTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public StrokeTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        TypedArray attrArray = context.obtainStyledAttributes(attributeSet, R.styleable.StrokeTextView);
        // Defaults: stroke colour 0 (fully transparent), width 2 dp, miter 5 dp; join is read
        // below.
        strokeColor = attrArray.getColor(R.styleable.StrokeTextView_textStrokeColor, 0);
        // The 2 dp default is truncated to whole pixels, for example 6 px at density 3.
        strokeWidth = attrArray.getDimensionPixelSize(R.styleable.StrokeTextView_textStrokeWidth,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        2,
                        getResources().getDisplayMetrics()));
        // Read as whole pixels and then widened to float, so the 5 dp default is 15.0 at density
        // 3.
        strokeMiter = (float) attrArray.getDimensionPixelSize(R.styleable.StrokeTextView_textStrokeMiter,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        5,
                        getResources().getDisplayMetrics()));

        int joinVal = attrArray.getInt(R.styleable.StrokeTextView_textStrokeJoin, 0);
        Paint.Join foundJoin;
        // 1 selects BEVEL and 2 selects ROUND; the default 0 and any other value select MITER.
        switch (joinVal) {
            case 1:
                foundJoin = Paint.Join.BEVEL;
                break;
            case 2:
                foundJoin = Paint.Join.ROUND;
                break;
            default:
                foundJoin = Paint.Join.MITER;
                break;
        }
        strokeJoin = foundJoin;
        // Captured once, so a later setTextColor does not change the fill colour onDraw uses.
        fillColor = getCurrentTextColor();
        attrArray.recycle();

        fillPaint = new TextPaint();
        // Copies the view's paint as it stands now; later changes to getPaint, such as a new text
        // size, do not reach fillPaint.
        fillPaint.set(getPaint());
        fillPaint.setTypeface(getTypeface());
        fillPaint.setAntiAlias(true);

        shadowPaint = new TextPaint();
        shadowPaint.setStrokeJoin(strokeJoin);
        shadowPaint.setShadowLayer(getShadowRadius(), getShadowDx(), getShadowDy(), getShadowColor());
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(0.0f, (float) (-baseOffset) - getShadowRadius());

        String textStr = getText() == null ? "" : getText().toString();
        // The style and colour are reset on every draw because the stroke pass below leaves this
        // shared paint in STROKE mode with the stroke colour.
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);
        canvas.drawText(textStr,
                0.0f,
                (float) (getLineHeight() - baseOffset) + getShadowRadius() / 2,
                fillPaint);

        fillPaint.setStrokeWidth((float) strokeWidth);
        fillPaint.setStrokeJoin(strokeJoin);
        fillPaint.setStrokeMiter(strokeMiter);
        // Drawn after the fill, so the outline sits on top of the glyph edges.
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setColor(strokeColor);
        canvas.drawText(textStr,
                0.0f,
                (float) (getLineHeight() - baseOffset) + getShadowRadius() / 2.0F,
                fillPaint);
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!TextUtils.isEmpty(getText())) {
            // Only the first character is measured; empty text is measured as "0" so the glyph
            // height is still non-zero.
            getPaint().getTextBounds(getText().toString(), 0, 1, textBounds);
        } else {
            getPaint().getTextBounds("0", 0, 1, this.textBounds);
        }

        textHeight = textBounds.height();
        // Widened by the shadow offset and radius so the shadow is not clipped; the width is
        // applied only when the height is trimmed.
        textWidth = (int) ((float) getMeasuredWidth() + getShadowDx() + getShadowRadius());
        // Example: a measured height of 60 with a glyph height of 30 gives baseOffset 15 and a
        // final height of 30. A glyph with empty bounds, such as a leading space, keeps the super
        // measurement.
        if (getMeasuredHeight() > textHeight && textHeight > 0) {
            baseOffset = (getMeasuredHeight() - textHeight) / 2;
            setMeasuredDimension(textWidth, textHeight);
        }
        invalidate();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // Forces a new measure so textBounds and baseOffset match the new size.
        requestLayout();
    }
}
