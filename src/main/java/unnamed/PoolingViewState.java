/*
 * Holds an expandable widget's view with a showing flag and a scroll offset, starting at false and
 * 0. The owner is cast to View, so it must be one.
 */
package unnamed;

import android.view.View;

import com.google.android.material.expandable.ExpandableWidget;

public final class PoolingViewState {
   public final View view;
   public boolean isShowing;
   public int scrollOffset;

   public PoolingViewState(ExpandableWidget owner) {
      this.isShowing = false;
      this.scrollOffset = 0;
      this.view = (View)owner;
   }
}
