/*
 * Shows a search text inside a horizontal scroll container, next to a separate cursor view that
 * blinks. The constructor loads the hint string and two colors. onFinishInflate then looks up the
 * child views, starts the blinking, puts the cursor at the left edge and paints the text in the
 * hint color. Blinking runs through a main-looper handler that starts the cursor's animation after
 * a delay.
 */
package vng.zing.mp3.widget.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import unnamed.BlinkRunnable;
import unnamed.k9;
import unnamed.lv1;
import unnamed.pw1;
import unnamed.sx1;
import unnamed.tx1;

import vng.zing.mp3.R;

/**
 * Search view showing a text with a blinking cursor.
 */
public final class ZSearchView extends FrameLayout {
    public static final int INITIAL_STATE = 0;

    /**
     * Bound to the main looper, so the posted start of the animation runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Animation cursorAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.blinking_cursor_anim);

    public HorizontalScrollView scrSearch;
    public TextView tvSearch;
    public View cursorView;

    public CharSequence text;

    public final String searchHint;

    public final int hintColor;
    public final int textColor;

    /**
     * Created once in the constructor and reused by every call to setCursorBlinking.
     */
    public final pw1<lv1> blinkTask;

    public ZSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        blinkTask = new CursorStartAction();
        String hint = getResources().getString(R.string.text_search_hint);
        sx1.e(hint, "resources.getString(R.string.text_search_hint)");
        searchHint = hint;
        hintColor = k9.getColor(getContext(), R.color.solidGray400);
        textColor = k9.getColor(getContext(), R.color.solidWhite600);
        text = "";
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        View view = findViewById(R.id.scrSearch);
        sx1.e(view, "findViewById(R.id.scrSearch)");
        this.scrSearch = (HorizontalScrollView) view;

        view = findViewById(R.id.tvSearch);
        sx1.e(view, "findViewById(R.id.tvSearch)");
        this.tvSearch = (TextView) view;

        view = findViewById(R.id.cursorView);
        sx1.e(view, "findViewById(R.id.cursorView)");
        this.cursorView = view;

        // These calls must come after the three lookups above, because both methods dereference
        // cursorView or scrSearch.
        this.setCursorBlinking(true);
        this.alignCursor(true);

        tvSearch.setMovementMethod(new ScrollingMovementMethod());
        tvSearch.setTextColor(hintColor);
    }

    public final void setCursorBlinking(boolean blinking) {
        if (blinking) {
            cursorView.setVisibility(View.VISIBLE);
            cursorView.clearAnimation();
            // Dropping every pending post first means repeated calls leave only one delayed start
            // queued, so the animation begins 500 ms after the latest call.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new BlinkRunnable(blinkTask), 500);
        } else {
            cursorView.setVisibility(View.GONE);
            cursorView.clearAnimation();
            // Clearing both the running animation and any queued start keeps a pending post from
            // restarting the blink on the hidden cursor.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public final void alignCursor(boolean atStart) {
        if (atStart) {
            cursorView.setX((float) 0);
        } else {
            // For example, a container 600 px wide and a cursor 4 px wide give x = 596, so the
            // cursor sits flush against the right edge; before layout both widths are 0, which
            // gives 0.
            cursorView.setX(scrSearch.getWidth() - cursorView.getWidth());
        }
    }

    // Starts the cursor's blinking animation
    private final class CursorStartAction extends tx1 implements pw1 {
        @Override
        public Object a() {
            // Reached through the handler post, so the animation always starts on the main thread.
            cursorView.startAnimation(cursorAnimation);
            return lv1.a;
        }

        CursorStartAction() {
            super(0);
        }
    }
}
