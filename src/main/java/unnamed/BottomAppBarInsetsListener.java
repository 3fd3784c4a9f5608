/*
 * Adds system window insets to a view's relative padding according to three flags, applies that
 * padding, then hands the same updated padding to an optional delegate. Left and right insets are
 * mapped to start or end by layout direction, and top padding is never changed.
 */
package unnamed;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.internal.ViewUtils;

public final class BottomAppBarInsetsListener implements ViewUtils.OnApplyWindowInsetsListener {
    public final boolean applyBottomPadding;
    public final ViewUtils.OnApplyWindowInsetsListener delegate;
    public final boolean applyEndPadding;
    public final boolean applyStartPadding;

    public BottomAppBarInsetsListener(boolean applyBottomPadding, boolean applyStartPadding, boolean applyEndPadding, ViewUtils.OnApplyWindowInsetsListener delegate) {
        this.applyBottomPadding = applyBottomPadding;
        this.applyStartPadding = applyStartPadding;
        this.applyEndPadding = applyEndPadding;
        this.delegate = delegate;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat, ViewUtils.RelativePadding padding) {
        if (applyBottomPadding) {
            padding.bottom += windowInsetsCompat.getSystemWindowInsetBottom();
        }
        final boolean rtl = ViewUtils.isLayoutRtl(view);
        // Physical left is the logical end in right-to-left layouts, e.g. a 24px left inset with
        // applyStartPadding in RTL grows padding.end by 24, not padding.start.
        if (applyStartPadding) {
            if (rtl) {
                padding.end += windowInsetsCompat.getSystemWindowInsetLeft();
            } else {
                padding.start += windowInsetsCompat.getSystemWindowInsetLeft();
            }
        }
        if (applyEndPadding) {
            if (rtl) {
                padding.start += windowInsetsCompat.getSystemWindowInsetRight();
            } else {
                padding.end += windowInsetsCompat.getSystemWindowInsetRight();
            }
        }
        int start = padding.start;
        int top = padding.top;
        int end = padding.end;
        int bottom = padding.bottom;
        view.setPaddingRelative(start, top, end, bottom);
        // The delegate receives the padding object already mutated here, so it sees the
        // accumulated values; without a delegate the insets are returned as received.
        ViewUtils.OnApplyWindowInsetsListener delegate = this.delegate;
        return delegate != null ? delegate.onApplyWindowInsets(view, windowInsetsCompat, padding) : windowInsetsCompat;
    }
}
