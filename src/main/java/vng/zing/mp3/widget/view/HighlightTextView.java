/*
 * ZTextView subclass that reads its highlightStart and highlightEnd resource ids without keeping
 * them, and holds a fixed maxWidth of -1.
 */
package vng.zing.mp3.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import vng.zing.mp3.R;

public class HighlightTextView extends ZTextView {
    public final int maxWidth;

    public HighlightTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HighlightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxWidth = -1;

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.HighlightTextView, 0, defStyleAttr);

        a.getResourceId(R.styleable.HighlightTextView_highlightStart, 0);

        a.getResourceId(R.styleable.HighlightTextView_highlightEnd, 0);

        a.recycle();
    }

    private int getAvailWidth() {
        // Subtracts the start and end compound padding from maxWidth and floors the result at 0;
        // with maxWidth at -1 the result is always 0.
        return Math.max(maxWidth - getCompoundPaddingStart() - getCompoundPaddingEnd(), 0);
    }
}
