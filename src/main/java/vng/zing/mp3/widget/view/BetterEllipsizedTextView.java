/*
 * Shortens text that the platform ellipsizes at the end so that it breaks at a word or comma
 * boundary instead. On each draw where the last laid-out line is ellipsized, it rebuilds the text
 * as a prefix plus "…", then adds an optional closing quote and an optional badge, and sets that
 * as the new text. setText, onDraw and onSizeChanged share four fields: originalText,
 * ellipsizedText, ellipsizedWidth and ignoreTextReset. Internal re-sets raise ignoreTextReset
 * first so the overridden setText keeps the saved full text, while any outside setText clears it.
 * When the view grows, the full text is restored so the next draw can cut it again for the new
 * size.
 */
package vng.zing.mp3.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import unnamed.DefaultBadgeSpan;
import unnamed.QualityBadgeSpan;
import vng.zing.mp3.R;

public class BetterEllipsizedTextView extends AppCompatTextView {
    /**
     * Layout ellipsized width at the moment the current shortened text was produced. A value of 0
     * means no shortening is in effect, and onDraw uses that to decide whether the shown text is
     * the full text worth saving.
     */
    public int ellipsizedWidth = 0;
    /**
     * One-shot flag read and cleared by the next setText call, which then keeps originalText and
     * ellipsizedWidth.
     */
    public boolean ignoreTextReset;
    public boolean artistMode;
    public boolean keywordMode;
    public boolean titleMode;
    /**
     * 0 selects DefaultBadgeSpan and any other value is passed to QualityBadgeSpan; a non-zero
     * value also makes onDraw treat a trailing "~~~" as a badge even outside title mode.
     */
    public int qualityBadgeType = 0;

    /**
     * Full text saved by the first cut and put back by onSizeChanged; cleared by any outside
     * setText.
     */
    public CharSequence originalText;
    /**
     * Last text produced by onDraw; comparing it with getText() lets later draws skip the work
     * while nothing changed.
     */
    public CharSequence ellipsizedText;

    public BetterEllipsizedTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BetterEllipsizedTextView(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        // defStyle goes in the defStyleRes position here, with 0 as the theme attribute.
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.BetterEllipsizedTextView, 0, defStyle);
        try {
            this.artistMode = a.getBoolean(R.styleable.BetterEllipsizedTextView_artistMode, false);
            this.titleMode = a.getBoolean(R.styleable.BetterEllipsizedTextView_titleMode, false);
        } finally {
            a.recycle();
        }
    }

    public final void setTextWithBadge(CharSequence text) {
        // The trailing "~~~" is replaced by the badge span
        final SpannableString spannableString = new SpannableString(text + "~~~");
        // Example: "Song" becomes "Song~~~" of length 7, and the span covers indices 4 to 7, so
        // the three tildes are what the span replaces.
        if (qualityBadgeType == 0) {
            spannableString.setSpan(new DefaultBadgeSpan(getContext()),
                    spannableString.length() - 3,
                    spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new QualityBadgeSpan(getContext(), qualityBadgeType),
                    spannableString.length() - 3,
                    spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // onDraw passes its own shortened result: the flag keeps the saved full text while it is
        // re-set, and the badged text becomes the result, as it is what the view shows. Text from
        // any other caller drops the saved full text and width like an outside setText.
        if (text == ellipsizedText) {
            ignoreTextReset = true;
            ellipsizedText = spannableString;
        }
        // Goes through the overridden setText below, which consumes the flag if it was raised.
        setText(spannableString);
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        final Layout layout = getLayout();
        // Redo the cut only when the shown text is not the last result, there is no layout yet, or
        // the available width changed since the last cut.
        if (!TextUtils.equals(ellipsizedText, getText()) || layout == null
                || layout.getEllipsizedWidth() != ellipsizedWidth) {
            if (layout != null && getEllipsize() == TextUtils.TruncateAt.END) {
                // Only the final line is checked, so for multi-line text only an ellipsis on the
                // last line is handled.
                final int position = layout.getLineCount() - 1;
                if (position >= 0) {
                    if (layout.getEllipsisCount(position) > 0) {
                        // Ellipsis start is relative to its line; adding the line start turns it
                        // into an index in the whole text.
                        final int ellipsisStartInLine = layout.getLineStart(position)
                                + layout.getEllipsisStart(position);
                        final CharSequence ellipsizedText = getText();
                        // Badge handling applies only in title mode or with a non-zero quality
                        // type, and only if the text still ends with the placeholder.
                        final boolean withBadge = (titleMode || qualityBadgeType != 0)
                                && ellipsizedText.toString().endsWith("~~~");
                        int offset = ellipsisStartInLine;
                        if (withBadge) {
                            // Leave room for the badge placeholder
                            offset = offset - 3;
                            // If backing up three characters reaches 0 or below, the unadjusted
                            // position is used; for example an ellipsis at 2 gives -1, so the
                            // offset goes back to 2.
                            if (offset <= 0) {
                                offset = ellipsisStartInLine;
                            }
                        }
                        if (offset > 0) {
                            // Only the first cut saves the full text; later cuts run on already
                            // shortened text, and an outside setText resets the width to 0 so the
                            // next cut saves again.
                            if (ellipsizedWidth == 0) {
                                originalText = ellipsizedText;
                            }

                            int startPosition = offset;
                            final CharSequence layoutText = layout.getText();
                            if (artistMode) {
                                // Cut at the last comma before the ellipsis, if any
                                int commaPosition = startPosition;
                                // Scans back from the cut point in the layout text and ends at -1
                                // when no comma exists. Example: "A, B, C" with offset 5 stops at
                                // the comma at 4, giving "A, B…".
                                while (commaPosition >= 0 && layoutText.charAt(commaPosition) != ',')
                                    commaPosition--;
                                // A comma at index 0 is not used as a cut, and without a comma the
                                // word-boundary logic below runs instead.
                                if (commaPosition > 0) {
                                    this.ellipsizedText = TextUtils.concat(
                                            ellipsizedText.subSequence(0, commaPosition), "\u2026");
                                    if (keywordMode) {
                                        this.ellipsizedText = TextUtils.concat(this.ellipsizedText, "\"");
                                    }
                                    if (withBadge) {
                                        setTextWithBadge(this.ellipsizedText);
                                    } else {
                                        ignoreTextReset = true;
                                        setText(this.ellipsizedText);
                                    }
                                    // Recording the width makes later draws at this width skip the
                                    // cut, since the text now matches ellipsizedText.
                                    ellipsizedWidth = layout.getEllipsizedWidth();
                                    // Draws and returns early so the word-boundary branches below
                                    // do not cut the text again.
                                    super.onDraw(canvas);
                                    return;
                                }
                            }
                            // The ellipsis starts on a space: keep everything before it and drop
                            // trailing spaces. Example: "Hello   world" cut at index 5 gives
                            // "Hello…".
                            if (ellipsizedText.charAt(startPosition) == ' ') {
                                CharSequence trimmed = ellipsizedText
                                        .subSequence(0, startPosition);
                                // Walks back to the last non-space character; if the slice is all
                                // spaces it stays unchanged.
                                for (int i = trimmed.length() - 1; i >= 0; --i) {
                                    if (trimmed.charAt(i) != ' ') {
                                        trimmed = trimmed.subSequence(0, i + 1);
                                        break;
                                    }
                                }
                                this.ellipsizedText = TextUtils.concat(trimmed, "\u2026");
                                if (keywordMode) {
                                    this.ellipsizedText = TextUtils.concat(this.ellipsizedText, "\"");
                                }
                                // The shown text is replaced only when the character before the
                                // cut is also a space, which needs a position above 1, or when a
                                // badge must be re-attached; otherwise only the field changes.
                                if (startPosition > 1
                                        && ellipsizedText.charAt(startPosition - 1) == ' ') {
                                    if (withBadge) {
                                        setTextWithBadge(this.ellipsizedText);
                                    } else {
                                        ignoreTextReset = true;
                                        setText(this.ellipsizedText);
                                    }
                                    ellipsizedWidth = layout.getEllipsizedWidth();
                                } else if (withBadge) {
                                    setTextWithBadge(this.ellipsizedText);
                                    ellipsizedWidth = layout.getEllipsizedWidth();
                                }
                            } else {
                                // The ellipsis falls inside a word: back up to the previous space
                                while (startPosition >= 0 && layoutText.charAt(startPosition) != ' ') {
                                    startPosition--;
                                }
                                // A space at index 0, or no space at all (scan ends at -1), leaves
                                // the platform ellipsis in place. Example: "Hello wonderful" cut
                                // at 9 backs up to the space at 5 and gives "Hello…".
                                if (startPosition > 0) {
                                    CharSequence trimmed = layoutText.subSequence(0, startPosition);
                                    for (int i = trimmed.length() - 1; i >= 0; --i) {
                                        if (trimmed.charAt(i) != ' ') {
                                            trimmed = trimmed.subSequence(0, i + 1);
                                            break;
                                        }

                                    }
                                    // Guards the concatenation so an empty slice never becomes a
                                    // lone "…".
                                    if (!TextUtils.isEmpty(trimmed)) {
                                        this.ellipsizedText = TextUtils.concat(trimmed, "\u2026");
                                        if (keywordMode) {
                                            this.ellipsizedText = TextUtils
                                                    .concat(this.ellipsizedText, "\"");
                                        }
                                        if (withBadge) {
                                            setTextWithBadge(this.ellipsizedText);
                                        } else {
                                            ignoreTextReset = true;
                                            setText(this.ellipsizedText);
                                        }
                                        ellipsizedWidth = layout.getEllipsizedWidth();
                                    }
                                }
                            }
                        } else {
                            // The ellipsis starts at the very beginning, so there is no prefix to
                            // keep; clear the state so the text counts as not shortened.
                            this.ellipsizedText = null;
                            ellipsizedWidth = 0;
                        }
                    } else {
                        // The last line is not ellipsized, so any earlier cut no longer applies.
                        this.ellipsizedText = null;
                        ellipsizedWidth = 0;
                    }
                }
            } else {
                // Without a layout or with an ellipsize mode other than END, no cut is made and
                // the state is cleared.
                this.ellipsizedText = null;
                ellipsizedWidth = 0;
            }
        }

        // Reached on every path except the comma cut, which draws for itself.
        super.onDraw(canvas);
    }

    @Override
    public final void onSizeChanged(final int newWidth, final int newHeight, final int oldWidth,
            final int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);

        // Restore only after a cut, when the view grew in either dimension, and when the full text
        // is not already shown; the next onDraw cuts it again for the new size.
        if (originalText != null && ellipsizedWidth > 0 && (newWidth > oldWidth
                || newHeight > oldHeight) && !originalText.equals(getText())) {
            // Keeps originalText saved across this restore, so a later shrink can still cut from
            // the full text.
            ignoreTextReset = true;
            setText(originalText);
        }
    }

    @Override
    public final void setText(CharSequence text, TextView.BufferType type) {
        // An outside call means the text is new, so the saved full text and width no longer apply.
        if (!ignoreTextReset) {
            originalText = null;
            ellipsizedWidth = 0;
        } else {
            // Cleared here so only the single internal call right after raising the flag is
            // exempt.
            ignoreTextReset = false;
        }
        super.setText(text, type);
    }

    public void setArtistMode(boolean artistMode) {
        // Takes effect on the next cut; this setter does not invalidate or re-lay out the view.
        this.artistMode = artistMode;
    }

    public void setKeywordMode(boolean keywordMode) {
        // When set, each cut appends a closing double quote after the "…".
        this.keywordMode = keywordMode;
    }


    public void setTitleMode(boolean titleMode) {
        // Like the other mode setters, this only changes the field read by the next onDraw.
        this.titleMode = titleMode;
    }

    public void setQualityBadgeType(int qualityBadgeType) {
        // Used by later setTextWithBadge calls and draws; the current text and badge are not
        // rebuilt here.
        this.qualityBadgeType = qualityBadgeType;
    }
}
