/*
 * A vertical layout manager whose smooth scroll aims at an item about half a screen above the
 * requested position, then eases that item's top edge to the top of the list.
 * smoothScrollToPosition picks the target and estimates the pixel distance from the first child's
 * height. It then jumps straight there or starts the inner SmoothScroller. The scroller caps its
 * search time at maxDuration and uses the mutable scrollDuration for the final alignment.
 */
package vng.zing.mp3.widget.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSmoothScroller;

public class SmoothScrollableLinearLayoutManager extends WrapLinearLayoutManager {
    /**
     * Upper bound in milliseconds on the scroller's travel time.
     */
    public final int maxDuration = 1000;
    /**
     * Milliseconds for the final alignment in onTargetFound. It defaults to 680 and can be changed
     * before each scroll.
     */
    public int scrollDuration;

    public SmoothScrollableLinearLayoutManager() {
        super(RecyclerView.VERTICAL);
        this.scrollDuration = 680;
    }

    // Scrolls so that the target lands near the middle of the visible range.
    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        int firstVisible = this.findFirstVisibleItemPosition();
        int visibleCount = this.findLastVisibleItemPosition() - firstVisible;
        // For example, first visible 10 and last visible 18 give visibleCount 8. Position 30 then
        // yields target 26, and position 3 clamps to 0.
        int target = Math.max(position - visibleCount / 2, 0);
        int distance = 0;
        View child = recyclerView.getChildAt(0);
        if (child != null) {
            int height = child.getHeight();
            // This assumes all rows are as tall as child 0. With height 100 and the numbers above,
            // the distance is |10 - 26| * 100 = 1600 px.
            distance = Math.abs((this.findFirstVisibleItemPosition() - target) * height);
            if (distance == 0) {
                // When the target is the first visible item, the distance is only its partial
                // offset from the top.
                distance = (int)Math.abs(child.getY());
            }
        }

        // With no child or a zero distance, the smooth scroller is skipped and scrollToPosition is called.
        // Because of this, SmoothScroller never sees a distance of 0.
        if (distance <= 0) {
            this.scrollToPosition(target);
        } else {
            SmoothScrollableLinearLayoutManager.SmoothScroller scroller = new SmoothScrollableLinearLayoutManager.SmoothScroller(recyclerView.getContext(), distance, this.maxDuration);
            // This passes the alignment time. The search-phase timing comes from the capped
            // maxDuration inside the scroller.
            scroller.duration = this.scrollDuration;
            scroller.setTargetPosition(target);
            this.startSmoothScroll(scroller);
        }

    }

    public final class SmoothScroller extends LinearSmoothScroller {
        public int duration;
        public final float distance;
        public final float maxDuration;

        @Nullable
        @Override
        public final PointF computeScrollVectorForPosition(int targetPosition) {
            // Delegates to the outer layout manager, which supplies the direction toward
            // targetPosition.
            return SmoothScrollableLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        // Aligns the target's top edge with the top of the list.
        @Override
        public final void onTargetFound(@NonNull View targetView, @NonNull RecyclerView.State state, @NonNull RecyclerView.SmoothScroller.Action action) {
            int top = targetView.getTop();
            if (top != 0) {
                // Scrolls by the top offset, positive or negative, over duration ms with
                // deceleration. When the top is already 0, no update is made.
                action.update(0, targetView.getTop(), this.duration, new DecelerateInterpolator());
            }

        }

        @Override
        public final float calculateSpeedPerPixel(@NonNull DisplayMetrics displayMetrics) {
            // Milliseconds per pixel. At 320 dpi that is 3 ms per px.
            return 960.0F / (float)displayMetrics.densityDpi;
        }

        // Spreads the capped total time over the scroll distance.
        @Override
        public final int calculateTimeForScrolling(int dx) {
            // The capped time is spread over the distance. With distance 1600 and a cap of 1000
            // ms, dx 400 takes 250 ms. A zero distance never reaches here, since the caller does
            // not build a scroller for it.
            float fraction = (float)dx / this.distance;
            return (int)(fraction * this.maxDuration);
        }

        @Override
        public final int getVerticalSnapPreference() {
            return LinearSmoothScroller.SNAP_TO_ANY;
        }

        public SmoothScroller(@NonNull Context context, int distance, int maxDuration) {
            super(context);
            this.distance = (float)distance;
            // The overridden speed method uses no fields, so calling it before the constructor
            // finishes is harmless.
            float speed = this.calculateSpeedPerPixel(context.getResources().getDisplayMetrics());
            float time = (float)Math.abs(distance) * speed;
            float cap = (float)maxDuration;
            // The cap keeps the smaller of the natural time and maxDuration. At 3 ms per px, 1600
            // px gives 4800 ms, capped to 1000 ms, while 200 px keeps 600 ms.
            if (!(time > cap)) {
                cap = (float)Math.abs(distance) * speed;
            }

            this.maxDuration = cap;
        }
    }
}
