/*
 * A horizontal scroll view whose focus changes never move the scroll position: it neither scrolls
 * to a child that takes focus nor hands focus down on request.
 */
package vng.zing.mp3.widget.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class NonFocusingHozScrollView extends HorizontalScrollView {
    // Ignoring child focus keeps the scroll position from jumping to the focused child.
    @Override
    public final void requestChildFocus(View child, View focused) {
    }

    /**
     * Returns true without calling super. A focus request is reported as handled, but no
     * descendant receives focus through this path.
     */
    @Override
    public final boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        return true;
    }

    public NonFocusingHozScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NonFocusingHozScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
