package vng.zing.mp3.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ZTextView extends AppCompatTextView {

    /**
     * The ellipsis is one character, so every truncate() reserves at least one character for it.
     */
    private static final CharSequence ELLIPSIS = "\u2026";

    /**
     * Strategy for ellipsizing text when it spans too many lines.
     */
    abstract class EllipsizeStrategy {

        /**
         * @param source Source text.
         * @return Ellipsized text.
         */
        public final CharSequence ellipsize(CharSequence source) {
            CharSequence text;
            try {
                // Any exception while building layouts or trimming gives empty text, so nothing is
                // thrown out of onDraw.
                text = fits(source) ? source : truncate(source);
            } catch (Exception ex) {
                ex.printStackTrace();
                text = "";
            }
            return text;
        }

        /**
         * @param text The text.
         * @return True if the given text will fit inside the container
         * when displayed, false otherwise.
         */
        public final boolean fits(CharSequence text) {
            return buildLayout(text).getLineCount() <= computeMaxLines();
        }

        /**
         * Returns the part of the text that fits within {@code maxLines} lines,
         * with an ellipsis where text was removed.
         *
         * @param text The text to truncate.
         * @return The truncated text.
         */
        protected abstract CharSequence truncate(CharSequence text);

        /**
         * Builds a Layout with the given text.
         *
         * @param text The text of the Layout.
         * @return Layout
         */
        protected final Layout buildLayout(CharSequence text) {
            if (text == null || TextUtils.isEmpty(text)) {
                text = "";
            }
            // A negative width, from padding wider than the view or an unmeasured view, is clamped
            // to 0 because StaticLayout rejects negative widths.
            int availableWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            return new StaticLayout(text, getPaint(), availableWidth < 0 ? 0
                    : availableWidth, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier,
                    lineSpacingExtra, false);
        }

        /**
         * @return The number of lines to display in the container,
         * taking the container's maxLines property and its height
         * into account.
         */
        private int computeMaxLines() {
            int maxLines;
            if (hasNoMaxLines()) {
                maxLines = computeVisibleLines();
                if (maxLines == -1) {
                    maxLines = 1;
                }
            } else {
                // A set limit is used as is, without checking the view's height.
                maxLines = ZTextView.this.maxLines;
            }
            return maxLines;
        }

        /**
         * @return The number of lines that can fit within the container's
         * height given the current text size.
         */
        private int computeVisibleLines() {
            Layout layout = buildLayout("");
            // Height is divided by the bottom of one empty line, for example 100px inside padding
            // over a 24px line gives 4 lines; a partly visible line is dropped.
            return (getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom()) /
                    layout.getLineBottom(0);
        }
    }

    /**
     * Ellipsize-start strategy.
     */
    final class StartEllipsis extends EllipsizeStrategy {

        @Override
        protected CharSequence truncate(CharSequence source) {
            Layout layout = buildLayout(source);
            // The offset after the last allowed line decides how many characters must go, for
            // example 120 characters whose second line ends at 80 gives delta 40, so the last 80
            // are kept.
            int endIndex = layout.getLineEnd(super.computeMaxLines() - 1);
            int originalLength = source.length();
            int delta = originalLength - endIndex;
            if (delta < ELLIPSIS.length()) {
                delta = ELLIPSIS.length();
            }
            String result = TextUtils.substring(source, delta, originalLength).trim();
            // Leading words are dropped until the text fits. With no space left the loop stops,
            // and the result may still overflow.
            while (!fits(ELLIPSIS + result)) {
                int firstSpace = result.indexOf(' ');
                if (firstSpace == -1) {
                    break;
                }
                // trim to right after first space
                result = result.substring(firstSpace, result.length()).trim();
            }
            result = ELLIPSIS + result;
            SpannableStringBuilder out = new SpannableStringBuilder(result);
            if (source instanceof Spanned) {
                TextUtils.copySpansFrom((Spanned) source, originalLength - result.length(),
                        originalLength, null, out, 0);
            }
            return out;
        }
    }

    /**
     * Ellipsize-end strategy.
     */
    final class EndEllipsis extends EllipsizeStrategy {

        @Override
        protected CharSequence truncate(CharSequence source) {
            Layout layout = buildLayout(source);
            int endIndex = layout.getLineEnd(super.computeMaxLines() - 1);
            int originalLength = source.length();
            int delta = originalLength - endIndex;
            if (delta < ELLIPSIS.length()) {
                delta = ELLIPSIS.length();
            }
            // Same count as the start strategy, taken from the front: 120 characters, 2 lines
            // ending at 80, keeps the first 80.
            String result = TextUtils.substring(source, 0, originalLength - delta).trim();
            // Punctuation is stripped again after each cut so the text never ends in ",…" or ".…".
            result = stripEndPunctuation(result);
            while (!fits(result + ELLIPSIS)) {
                int lastSpace = result.lastIndexOf(' ');
                if (lastSpace == -1) {
                    break;
                }
                // trim to right before last space
                result = result.substring(0, lastSpace).trim();
                result = stripEndPunctuation(result);
            }
            result += ELLIPSIS;
            SpannableStringBuilder out = new SpannableStringBuilder(result);
            if (source instanceof Spanned) {
                TextUtils.copySpansFrom((Spanned) source, 0, result.length(), null, out, 0);
            }
            return out;
        }

        /**
         * This is so that the ellipsis doesn't appear like this: "foo,…" or "foo.…" etc.
         *
         * @param result The text we are considering ellipsizing.
         * @return The text without its trailing punctuation.
         */
        private String stripEndPunctuation(CharSequence result) {
            return endPunctuationPattern.matcher(result).replaceFirst("");
        }
    }

    /**
     * Ellipsize-middle strategy.
     */
    final class MiddleEllipsis extends EllipsizeStrategy {

        @Override
        protected CharSequence truncate(CharSequence source) {
            Layout layout = buildLayout(source);
            int endIndex = layout.getLineEnd(super.computeMaxLines() - 1);
            int originalLength = source.length();
            int delta = originalLength - endIndex;
            if (delta < ELLIPSIS.length()) {
                delta = ELLIPSIS.length();
            }
            if (0 != endIndex % 2) {
                ++delta;
            }
            // Removes delta characters centred on the midpoint, for example length 120 and delta
            // 40 keeps 0..40 and 80..120.
            String firstResult = TextUtils.substring(source, 0, (originalLength / 2)
                    - (delta / 2)).trim();
            String secondResult = TextUtils.substring(source, (originalLength / 2)
                    + (delta / 2), originalLength).trim();
            // Each pass drops one word from both halves. It stops as soon as either half has no
            // space.
            while (!fits(firstResult + ELLIPSIS + secondResult)) {
                int lastSpace = firstResult.lastIndexOf(' ');
                int firstSpace = secondResult.indexOf(' ');
                if (lastSpace == -1 || firstSpace == -1) {
                    break;
                }
                // trim to right before the last space
                firstResult = firstResult.substring(0, lastSpace).trim();
                // trim to right after the first space
                secondResult = secondResult.substring(firstSpace, secondResult.length()).trim();
            }
            SpannableStringBuilder out1 = new SpannableStringBuilder(firstResult);
            SpannableStringBuilder out2 = new SpannableStringBuilder(secondResult);
            if (source instanceof Spanned) {
                TextUtils.copySpansFrom((Spanned) source, 0, firstResult.length(), null, out1, 0);
                TextUtils.copySpansFrom((Spanned) source, originalLength - secondResult.length(),
                        originalLength, null, out2, 0);
            }
            return TextUtils.concat(out1, ELLIPSIS, out2);
        }
    }

    /**
     * A no-op Ellipsis strategy.
     */
    final class NoEllipsis extends EllipsizeStrategy {

        @Override
        protected CharSequence truncate(CharSequence source) {
            return source;
        }
    }

    /**
     * Matches any run of . ! ? , ; : or ellipsis at the very end of the text.
     */
    private static final Pattern DEFAULT_END_PUNCTUATION =
            Pattern.compile("[\\.!?,;:" + ELLIPSIS + "]*$",
                    Pattern.DOTALL);

    private final List<Object> listeners = new ArrayList<>();

    private boolean needsUpdate;

    private boolean ellipsized;

    private CharSequence originalText;

    private int maxLines;

    private float lineSpacingMultiplier = 1.0f;

    private float lineSpacingExtra = 0.0f;

    private Pattern endPunctuationPattern;

    private EllipsizeStrategy ellipsizer;

    private boolean settingText;

    public ZTextView(Context context) {
        this(context, null);
    }

    public ZTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ZTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        lineSpacingExtra = getLineSpacingExtra();
        lineSpacingMultiplier = getLineSpacingMultiplier();
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.maxLines}, defStyle, 0);
        // Without a maxLines attribute the view starts limited to one line.
        setMaxLines(typedArray.getInt(0, 1));
        typedArray.recycle();
        // Must be set before the first draw because EndEllipsis reads it.
        setEndPunctuationPattern(DEFAULT_END_PUNCTUATION);
    }

    /**
     * @param pattern The end-of-line pattern to strip prior to ellipsizing.
     */
    public void setEndPunctuationPattern(Pattern pattern) {
        endPunctuationPattern = pattern;
    }

    /**
     * @return The maximum number of lines.
     */
    @Override
    @SuppressLint("Override")
    public int getMaxLines() {
        return maxLines;
    }

    /**
     * @param maxLines The maximum number of lines to display.
     */
    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        needsUpdate = true;
    }

    /**
     * @return True if the maximum number of lines is {@code Integer.MAX_VALUE},
     * false otherwise.
     */
    public final boolean hasNoMaxLines() {
        // Integer.MAX_VALUE means the line count comes from the view's height instead.
        return maxLines == Integer.MAX_VALUE;
    }

    /**
     * @param add    The amount to add to the line spacing.
     * @param mult   The line spacing multiplier.
     */
    @Override
    public void setLineSpacing(float add, float mult) {
        // Kept so buildLayout measures with the same spacing the TextView draws with.
        lineSpacingExtra = add;
        lineSpacingMultiplier = mult;
        super.setLineSpacing(add, mult);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if (!settingText) {
            // Only outside calls record text. The call from onDraw keeps originalText as the
            // untruncated value.
            originalText = text;
            needsUpdate = true;
        }
        // Null or empty text reaches TextView as "", while originalText keeps the value as given.
        if (text == null || TextUtils.isEmpty(text)) {
            text = "";
        }
        super.setText(text, type);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The view's height and width feed computeVisibleLines and buildLayout, so a size change
        // can change the result when there is no line limit.
        super.onSizeChanged(w, h, oldw, oldh);
        // if we don't have a maximum line count, then we have infinity, so the change in size
        // might change the amount of available space for the text, which might then change the
        // number of lines to display
        if (hasNoMaxLines()) {
            needsUpdate = true;
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // if we don't have a maximum line count, then we have infinity, so the change in padding
        // might change the amount of available space for the text, which might then change the
        // number of lines to display
        if (hasNoMaxLines()) {
            needsUpdate = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Truncation runs here, not in setText, because it needs the measured width and height.
        if (needsUpdate) {
            int maxLines = getMaxLines();
            CharSequence originalText = this.originalText;
            if (originalText == null || TextUtils.isEmpty(originalText)) {
                originalText = "";
            }
            boolean ellipsized = false;
            if (maxLines != -1) {
                // No mode chosen yet falls back to NoEllipsis, which returns the text unchanged.
                if (ellipsizer == null) {
                    setEllipsize(null);
                }
                if (this.originalText == null) {
                    this.originalText = "";
                }
                if (ellipsizer != null) {
                    originalText = ellipsizer.ellipsize(this.originalText);
                    // Measured on the full text, so the flag is true only when text was cut, even
                    // if ellipsize returned "" after an exception.
                    ellipsized = !ellipsizer.fits(this.originalText);
                }
            }
            if (originalText == null || TextUtils.isEmpty(originalText)) {
                originalText = "";
            }
            // Skips setText when nothing changed, so drawing does not trigger another layout and
            // redraw.
            if (!originalText.equals(getText())) {
                // This flag stops setText from overwriting originalText with the shortened text
                // and setting needsUpdate again. finally clears it even if setText throws.
                settingText = true;
                try {
                    setText(originalText);
                } finally {
                    settingText = false;
                }
            }
            needsUpdate = false;
            if (ellipsized != this.ellipsized) {
                this.ellipsized = ellipsized;
                for (Object listener : listeners) {
                }
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        // START, MIDDLE and END never reach super, so TextView's own ellipsizing stays off and
        // this class does the truncation.
        if (where == null) {
            ellipsizer = new NoEllipsis();
        } else {
            switch (where) {
                case START:
                    ellipsizer = new StartEllipsis();
                    break;
                case MIDDLE:
                    ellipsizer = new MiddleEllipsis();
                    break;
                case END:
                    ellipsizer = new EndEllipsis();
                    break;
                // Marquee is left to TextView so the full text scrolls, and no truncation is done
                // here.
                case MARQUEE:
                    super.setEllipsize(where);
                    needsUpdate = false;
                    ellipsizer = new NoEllipsis();
                    break;
                default:
                    ellipsizer = new NoEllipsis();
            }
        }
    }
}
