/*
 * Draws an action bar container's backgrounds as one Drawable by delegating to the container's own
 * drawables. When flag o is set, only the drawable held as splitBackground is painted and supplies
 * the outline. Otherwise the main background is painted, then the stacked one on top of it when
 * flag p is set. Alpha and color filter calls are ignored, and getOpacity returns 0, which is
 * PixelFormat.UNKNOWN.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ActionBarContainer;

public final class ActionBarBackground extends Drawable {
   public final ActionBarContainer container;

   public ActionBarBackground(ActionBarContainer container) {
      this.container = container;
   }

   @Override
   public final void draw(Canvas canvas) {
      ActionBarContainer container = this.container;
      if (container.o) {
         Drawable splitBackground = container.n;
         if (splitBackground != null) {
            splitBackground.draw(canvas);
         }
      } else {
         Drawable background = container.l;
         if (background != null) {
            background.draw(canvas);
         }

         Drawable stackedBackground = container.m;
         // The stacked drawable is drawn after the main one, so it lands on top.
         if (stackedBackground != null && container.p) {
            stackedBackground.draw(canvas);
         }
      }
   }

   @Override
   public final int getOpacity() {
      return 0;
   }

   @Override
   public final void getOutline(Outline outline) {
      ActionBarContainer container = this.container;
      if (container.o) {
         if (container.n != null) {
            container.n.getOutline(outline);
         }
      } else {
         // Only the main background supplies the outline here; the stacked drawable never does.
         Drawable background = container.l;
         if (background != null) {
            background.getOutline(outline);
         }
      }
   }

   @Override
   public final void setAlpha(int alpha) {
   }

   @Override
   public final void setColorFilter(ColorFilter filter) {
   }
}
