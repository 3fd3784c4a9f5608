/*
 * A smooth scroller bound to one CarouselLayoutManager, which it asks for the direction toward a
 * target position and for the offset needed to settle on a child view.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselSmoothScroller extends androidx.recyclerview.widget.o {
    public final CarouselLayoutManager layoutManager;

    public CarouselSmoothScroller(CarouselLayoutManager layoutManager, Context context) {
        super(context);
        this.layoutManager = layoutManager;
    }

    @Override
    public final PointF a(int targetPosition) {
        return this.layoutManager.a(targetPosition);
    }

    @Override
    public final int f(int snapPreference, View view) {
        CarouselLayoutManager layoutManager = this.layoutManager;
        // Returns 0 when u is null or b1() is false; otherwise the offset is p minus Y0 of the
        // child's position (from Q) and its X0 coordinate, truncated to int.
        if (layoutManager.u == null || !layoutManager.b1()) {
            return 0;
        } else {
            int childPosition = layoutManager.Q(view);
            float childCenterCoordinate = layoutManager.X0(childPosition);
            return (int) (layoutManager.p - layoutManager.Y0(childPosition, childCenterCoordinate));
        }
    }

    @Override
    public final int g(int snapPreference, View view) {
        CarouselLayoutManager layoutManager = this.layoutManager;
        // This mirrors f: it computes an offset only when b1() is false, so for a given manager
        // state at most one of f and g is non-zero.
        if (layoutManager.u == null || layoutManager.b1()) {
            return 0;
        } else {
            int childPosition = layoutManager.Q(view);
            float childCenterCoordinate = layoutManager.X0(childPosition);
            return (int) (layoutManager.p - layoutManager.Y0(childPosition, childCenterCoordinate));
        }
    }
}
