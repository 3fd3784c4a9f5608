package unnamed;

import android.view.View;

public final class PoolingViewState {
   public final View view;
   public boolean isShowing;
   public int scrollOffset;

   /**
    * owner must be a View; the cast throws ClassCastException otherwise.
    */
   public PoolingViewState(StatefulView owner) {
      this.isShowing = false;
      this.scrollOffset = 0;
      this.view = (View)owner;
   }
}
