/*
 * Small fixed-height text badge whose look is chosen by an integer type. The constructor reads
 * badgeType, defaulting to -1, and applies the shared size, padding, font and centring. The type
 * is applied again from onAttachedToWindow because setType edits the view's layout params, which
 * it expects to be non-null.
 */
package vng.zing.mp3.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import unnamed.AppUtils;
import unnamed.BadgeDrawable;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.R;

public class ColorTextBadge extends AppCompatTextView {
    /**
     * Computed once per process from the application context's density; for example density 3
     * gives text 24px, padding 15px and height 36px.
     */
    public static final float textSize;
    public static final float horizontalPadding;
    public static final float badgeHeight;
    public int type;

    static {
        final float density = MainApplication.getAppContext().getResources()
                .getDisplayMetrics().density;
        textSize = 8 * density;
        horizontalPadding = 5 * density;
        badgeHeight = density * 12;
    }

    public ColorTextBadge(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorTextBadge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray a = getContext()
                .obtainStyledAttributes(attrs, R.styleable.ColorTextBadge, 0, defStyleAttr);
        try {
            // A missing attribute gives -1, which setType treats like any unknown type: white caps
            // and wrap-content width, with no text or background set.
            type = a.getInteger(R.styleable.ColorTextBadge_badgeType, -1);
        } finally {
            a.recycle();
        }

        // base style
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setTypeface(AppUtils.getAppTypeface());
        // Cast to int truncates, so a padding of 7.5px becomes 7px.
        final int pad = (int) horizontalPadding;
        setPadding(pad, 0, pad, 0);
        setHeight((int) badgeHeight);
        setGravity(Gravity.CENTER);
        // Stretches glyphs horizontally by 10% without changing the font size.
        setTextScaleX(1.1f);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        setType(type);
    }

    public void setType(int type) {
        this.type = type;

        // Type 1 shows only the badge drawable as background; the text is cleared.
        if (type == 1) {
            Drawable dr = new BadgeDrawable(getContext());
            ViewGroup.LayoutParams lp = getLayoutParams();
            // Width comes from the drawable's current bounds, which stay 0 unless they were set
            // before this point.
            lp.width = dr.getBounds().right;
            setLayoutParams(lp);
            setBackground(dr);
            setText("");
        } else {
            // This white is applied to every type other than 1.
            int color = getResources().getColor(R.color.white);

            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(lp);

            // Types 0 and 3 both show "FREE" and differ only in background, type 4 shows the login
            // string, and any other value keeps the previous text and background.
            if (type == 0) {
                setText("FREE");
                setBackgroundResource(R.drawable.stroke_rect_round);
                setLetterSpacing(0.1f);
            } else if (type == 3) {
                setText("FREE");
                setBackgroundResource(R.drawable.rect_round_green);
                setLetterSpacing(0.1f);
            } else if (type == 4) {
                setText(R.string.login);
                setBackgroundResource(R.drawable.rect_round_accent);
                setLetterSpacing(0.02f);
            }

            // Caps and color are applied after the text is set, for every type except 1.
            setAllCaps(true);
            setTextColor(color);
        }
    }
}
