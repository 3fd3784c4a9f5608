/*
 * Holds a companion ad slot's state: its container view, the requested size, its click listeners
 * and a tag. isFilled reports whether a view carrying that tag currently sits in the container.
 */
package unnamed;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.CompanionAdSlot;

import java.util.ArrayList;
import java.util.List;

public final class CompanionAdSlotImpl implements CompanionAdSlot {
    /**
     * Package-visible so rendering code can hand this list to the view it creates, such as
     * CompanionWebView.
     */
    final List<ClickListener> clickListeners = new ArrayList(1);
    private ViewGroup container;
    private int height;
    String tag;
    private int width;

    @Override
    public final boolean isFilled() {
        // Requires setContainer first, because a null container throws NullPointerException.
        // findViewWithTag also searches descendants, matching with equals.
        return container.findViewWithTag(tag) != null;
    }

    @Override
    public final int getWidth() {
        return width;
    }

    @Override
    public final int getHeight() {
        return height;
    }

    @Override
    public final void setSize(int width, int height) {
        // No validation; any ints, including zero or negatives, are stored as given.
        this.width = width;
        this.height = height;
    }

    @Override
    public final ViewGroup getContainer() {
        return container;
    }

    @Override
    public final void setContainer(ViewGroup container) {
        this.container = container;
    }

    @Override
    public final void addClickListener(ClickListener clickListener) {
        this.clickListeners.add(clickListener);
    }

    @Override
    public final void removeClickListener(ClickListener clickListener) {
        this.clickListeners.remove(clickListener);
    }
}
