/*
 * Shows a multi-line label whose text can end with a clickable badge span. onMeasure lays the raw
 * text field out with a StaticLayout at the measured width. If the text fills the maximum number
 * of lines, it cuts the last line back to a word boundary and adds an ellipsis. If badged text
 * would overflow its last line, it moves the final word onto a new line instead. The result goes
 * through setText, and the layout, availWidth and displayedText fields decide whether a later
 * measure pass can reuse it.
 */
package vng.zing.mp3.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import unnamed.ApiCompat;
import unnamed.BadgeDrawable;
import unnamed.DisplayMetrics2;
import unnamed.StyleableIds;
import unnamed.VipClickableSpan;

public class VipMultiLinesTextView extends AppCompatTextView {
    public static final Layout.Alignment defaultAlignment = Layout.Alignment.ALIGN_NORMAL;

    public final BadgeDrawable vipDrawable;
    public final SpannableString vipBadge;
    public String text;
    public CharSequence displayedText;
    public StaticLayout layout;
    public boolean vip;
    /**
     * Badge width reserved in the last layout pass, or 0 when none was reserved; comparing it with
     * vip shows whether the badge was toggled since then.
     */
    public int availWidth;
    public final int badgeSize;

    public VipMultiLinesTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipMultiLinesTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.VipMultiLinesTextView, 0, defStyle);
        try {
            // Uses styleable index 0, falling back to twice the screen density in pixels when the
            // attribute is unset.
            badgeSize = ta.getDimensionPixelSize(0, (int) (2 * DisplayMetrics2.density));
        } finally {
            ta.recycle();
        }
        vipDrawable = new BadgeDrawable(getContext());
        vipBadge = new SpannableString("~~~");
        // The span covers all three characters, and exclusive bounds keep text concatenated beside
        // the badge out of the clickable range.
        vipBadge.setSpan(new VipClickableSpan(this, getContext()), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With no width yet or an empty source text there is nothing to lay out, so the view keeps
        // whatever text it already shows.
        if (getMeasuredWidth() == 0 || TextUtils.isEmpty(text)) {
            return;
        }
        // Rebuild when there is no layout, the text or measured width changed, or vip disagrees
        // with availWidth (badge turned on with nothing reserved, or off with space still
        // reserved).
        if (layout == null || !layout.getText().equals(text)
                || (layout.getWidth() != getMeasuredWidth())
                || (vip && availWidth == 0)
                || (!vip && availWidth > 0)) {
            layout = buildLayout(text);

            int avail = vip ? getAvail() : 0;
            availWidth = avail;

            int maxLines = getMaxLines();
            int lines = Math.min(layout.getLineCount(), maxLines);
            // Truncation path: the plain text reached maxLines, so the last visible line is
            // shortened until its text, ellipsis and reserved badge width fit in the measured
            // width.
            if (lines >= maxLines) {
                int start = layout.getLineStart(lines - 1);
                int end = Math.max(start, Math.min(layout.getLineEnd(lines - 1), text.length()));
                // isSpaceAt tests the character before the index, so this strips trailing spaces
                // from the line end.
                while (end > start && isSpaceAt(end)) {
                    end--;
                }
                CharSequence ellipsis = "";
                final int len = text.length();
                for (; ; ) {
                    final CharSequence tooBig = text.subSequence(start, end);
                    final boolean hasMore = end < len;
                    // An ellipsis is used only when text is being cut; when the line already
                    // reaches the end, a single space is reserved ahead of the badge instead.
                    if (hasMore) {
                        ellipsis = "\u2026";
                    } else if (avail > 0) {
                        ellipsis = " ";
                    }
                    // Example: for a last line "hello world" starting at 0, end is 11; if it is
                    // too wide, end steps down to 6, just past the space, and the inner loop trims
                    // it to 5, leaving "hello". With no space left, end reaches start and the loop
                    // stops.
                    if (getPaint().measureText(tooBig.toString() + ellipsis) + avail > getMeasuredWidth() && end > start) {
                        // step back to the end of the previous word
                        for (; end > start; end--) {
                            if (isSpaceAt(end)) {
                                for (; end > start && isSpaceAt(end); end--) {
                                }
                                break;
                            }
                        }
                    } else {
                        break;
                    }
                }
                // The kept prefix starts at index 0, so every earlier line is taken unchanged from
                // the source text.
                CharSequence txt = text.subSequence(0, end).toString();
                if (end < text.length()) {
                    txt = TextUtils.concat(txt, "\u2026");
                }
                if (vip) {
                    txt = TextUtils.concat(txt, vipBadge);
                }
                displayedText = txt;
                setText(displayedText);
                return;
            }

            int start = layout.getLineStart(lines - 1);
            // Non-truncated path: with a badge, check whether the last line plus the reserved
            // badge width overflows the layout width.
            if (vip) {
                float width = getPaint().measureText(text.subSequence(start, text.length()).toString()) + availWidth;
                if (width > layout.getWidth()) {
                    int breaksWord = Integer.MIN_VALUE;
                    // breaksWord becomes the index just past the last space in the whole text; it
                    // stays MIN_VALUE when there is no space, which skips the rewrap.
                    for (int i = text.length() - 1; i >= 0; i--) {
                        if (isSpaceAt(i)) {
                            breaksWord = i;
                            break;
                        }
                    }
                    if (breaksWord > 0) {
                        int pos = 0;
                        CharSequence first = "";
                        // last line plus the badge does not fit, so move the last word onto a new line
                        for (int i = 0; i < lines; i++) {
                            // Copies whole lines until the line containing breaksWord, then only
                            // its part up to breaksWord, so the first part ends just after the
                            // last space.
                            int end = layout.getLineEnd(i);
                            if (end > breaksWord) {
                                first = TextUtils.concat(first, text.subSequence(pos, breaksWord));
                                break;
                            } else {
                                first = TextUtils.concat(first, text.subSequence(pos, end));
                            }
                            pos = end;
                        }

                        CharSequence last = text.subSequence(breaksWord, text.length());
                        CharSequence result = TextUtils.concat(first, "\n", last, vipBadge);
                        // The layout is rebuilt from the rewrapped text so that its line data
                        // matches what is shown.
                        layout = buildLayout(result);
                        setText(result);
                        return;
                    }
                }
            }
            // Everything fits, so the text is shown as is, with the badge appended when space was
            // reserved.
            setText(buildDisplayText(avail));
        } else {
            // Nothing relevant changed since the last pass, so the cached result is applied again.
            setText(displayedText);
        }
    }

    public final CharSequence buildDisplayText(int avail) {
        // An avail of 0 means no badge was reserved; otherwise the badge span is appended. Either
        // way the result is cached in displayedText for onMeasure.
        if (avail == 0) {
            return displayedText = text.subSequence(0, text.length());
        }
        return displayedText = TextUtils.concat(text, vipBadge);
    }

    // checks whether the character before pos is a space
    public final boolean isSpaceAt(int pos) {
        // Indexes below 1 or past the text length give false instead of throwing.
        return pos >= 1 && pos <= text.length() && text.charAt(pos - 1) == ' ';
    }

    /**
     * Lays text out at the measured width with the view's paint: through a builder on API 23 and
     * later, and otherwise through the deprecated constructor with normal alignment, single
     * spacing and font padding included.
     */
    public final StaticLayout buildLayout(CharSequence text) {
        StaticLayout l;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            l = ApiCompat.obtainStaticLayoutBuilder(text, text.length(), getPaint(), getMeasuredWidth()).build();
        } else {
            //noinspection deprecation
            l = new StaticLayout(text, getPaint(), getMeasuredWidth(), defaultAlignment, 1.0f, 0, true);
        }
        return l;
    }

    private int getAvail() {
        if (vipDrawable == null) {
            return 0;
        }
        // The right edge of the badge drawable's bounds is used as the horizontal space reserved
        // for the badge.
        return vipDrawable.getBounds().right;
    }
}
