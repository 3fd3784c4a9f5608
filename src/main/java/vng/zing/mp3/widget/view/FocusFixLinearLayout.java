/*
 * LinearLayout whose clearFocus does nothing while it has no parent; once it has a parent it
 * behaves as usual.
 */
package vng.zing.mp3.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FocusFixLinearLayout extends LinearLayout {

    public FocusFixLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusFixLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void clearFocus() {
        // A layout without a parent silently ignores clearFocus calls.
        if (getParent() != null) {
            super.clearFocus();
        }
    }
}
