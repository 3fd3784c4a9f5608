/*
 * One listener class with two behaviours, chosen by the constructor through branch. Branch 0
 * detaches a given draw listener from the view's tree observer at the next global layout. Branch 1
 * sizes the LyricFragment's cover image as a square that fills whatever measured height is left
 * after the spacings and the title and artist text. It then caps the image request to that size
 * and unregisters the fragment's stored layout listener.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;

import kotlin.jvm.internal.Intrinsics;

import vng.zing.mp3.fragment.LyricFragment;

public final class LyricLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   public final int branch;
   public final View view;
   public final Object target;

   public LyricLayoutListener(ViewTreeObserver.OnDrawListener listener, View view) {
      this.branch = 0;
      this.target = listener;
      this.view = view;
   }

   public LyricLayoutListener(View view, LyricFragment fragment) {
      this.branch = 1;
      this.view = view;
      this.target = fragment;
   }

   @Override
   public final void onGlobalLayout() {
      View view = this.view;
      Object target = this.target;
      // The constructors only ever set 0 or 1, so the default case handles branch 1.
      switch (this.branch) {
         default: {
            LyricFragment fragment = (LyricFragment)target;
            Intrinsics.checkNotNullParameter(view, "$view");
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            int measuredHeight = view.getMeasuredHeight();
            float spacingTop = fragment.lyricSpacingTop;
            float spacingBottom = fragment.lyricSpacingBottom;
            TextView title = fragment.tvTitle;
            // This is a Kotlin lateinit check: an unset tvTitle throws
            // UninitializedPropertyAccessException, and the throw null after it is never reached.
            // imgCover is rechecked the same way before each read.
            if (title == null) {
               Intrinsics.throwUninitializedPropertyAccessException("tvTitle");
               throw null;
            }

            float coverSize = (float)measuredHeight - spacingTop - spacingBottom - ((float)title.getLineHeight() + title.getLineSpacingExtra()) * (float)title.getMaxLines();
            TextView artist = fragment.tvArtist;
            if (artist == null) {
               Intrinsics.throwUninitializedPropertyAccessException("tvArtist");
               throw null;
            }

            // Example: height 1000 with 40 spacing at top and 40 at bottom, and a title line
            // height of 50 plus 10 extra over 2 max lines, leaves 1000 - 80 - 120 = 800.
            // Subtracting an artist line height of 40, itemSpacing 16 and smallSpacing 8 gives
            // 736.
            coverSize = coverSize - (float)artist.getLineHeight() - fragment.itemSpacing - fragment.smallSpacing;
            View cover = fragment.imgCover;
            if (cover == null) {
               Intrinsics.throwUninitializedPropertyAccessException("imgCover");
               throw null;
            }

            ViewGroup.LayoutParams layoutParams = cover.getLayoutParams();
            // The cast truncates toward zero, so 736.9 becomes 736. Width and height get the same
            // value, which keeps the cover square.
            int size = (int)coverSize;
            layoutParams.width = size;
            layoutParams.height = size;
            cover = fragment.imgCover;
            if (cover == null) {
               Intrinsics.throwUninitializedPropertyAccessException("imgCover");
               throw null;
            }

            cover.setLayoutParams(layoutParams);
            // When request options exist, the image load is overridden to the new cover width on
            // both sides, so the loaded bitmap matches the square.
            RequestOptions requestOptions = fragment.requestOptions;
            if (requestOptions != null) {
               cover = fragment.imgCover;
               if (cover == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("imgCover");
                  throw null;
               }

               int width = cover.getLayoutParams().width;
               requestOptions.override(width, width);
            }

            // Removing the fragment's stored layoutListener stops further callbacks from it; a
            // null observer is simply skipped.
            ViewTreeObserver observer = view.getViewTreeObserver();
            if (observer != null) {
               observer.removeOnGlobalLayoutListener(fragment.layoutListener);
            }

            return;
         }
         // Branch 0 removes the draw listener at the first global layout, with no null check on
         // the observer.
         case 0:
            ViewTreeObserver.OnDrawListener listener = (ViewTreeObserver.OnDrawListener)target;
            view.getViewTreeObserver().removeOnDrawListener(listener);
      }

   }
}
