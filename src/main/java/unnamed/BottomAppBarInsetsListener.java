package unnamed;

import android.view.View;

import com.google.android.material.bottomappbar.BottomAppBar$c;

import java.util.WeakHashMap;

/**
 * Adds the chosen window insets to the padding, applies it to the view, then hands the same
 * padding to the delegate.
 */
public final class BottomAppBarInsetsListener implements PaddingHelper.Listener {
    public final boolean applyBottomPadding;
    public final PaddingHelper.Listener delegate;
    public final boolean applyEndPadding;
    public final boolean applyStartPadding;

    public BottomAppBarInsetsListener(boolean applyBottomPadding, boolean applyStartPadding, boolean applyEndPadding, BottomAppBar$c delegate) {
        this.applyBottomPadding = applyBottomPadding;
        this.applyStartPadding = applyStartPadding;
        this.applyEndPadding = applyEndPadding;
        this.delegate = delegate;
    }

    @Override
    public InsetsCompat onApplyWindowInsets(View view, InsetsCompat windowInsetsCompat, PaddingHelper.Padding padding) {
        if (applyBottomPadding) {
            // The padding is changed in place, so the delegate sees the increased values.
            padding.bottom += windowInsetsCompat.getBottom();
        }
        final boolean rtl = PaddingHelper.isRtl(view);
        // In RTL layouts the start inset is added to end padding and the end inset to start
        // padding.
        if (applyStartPadding) {
            if (rtl) {
                padding.end += windowInsetsCompat.getStart();
            } else {
                padding.start += windowInsetsCompat.getStart();
            }
        }
        if (applyEndPadding) {
            if (rtl) {
                padding.start += windowInsetsCompat.getEnd();
            } else {
                padding.end += windowInsetsCompat.getEnd();
            }
        }
        int start = padding.start;
        int top = padding.top;
        int end = padding.end;
        int bottom = padding.bottom;
        WeakHashMap<View, ViewState> viewStates = ViewHelper.viewStates;
        // Relative padding, so start and end follow the layout direction.
        view.setPaddingRelative(start, top, end, bottom);
        PaddingHelper.Listener delegate = this.delegate;
        // Without a delegate, the insets are returned as they came in.
        return delegate != null ? delegate.onApplyWindowInsets(view, windowInsetsCompat, padding) : windowInsetsCompat;
    }
}
