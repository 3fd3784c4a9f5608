/*
 * Provides a synchronized, weak-keyed map for attaching state to VelocityTracker objects. It also
 * has static helpers that pass axis-velocity and axis-support queries straight to the platform
 * tracker.
 */
package unnamed;

import android.view.VelocityTracker;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class VelocityTrackerCompat {
    /**
     * Weak keys let an entry go once its tracker is no longer referenced elsewhere. The
     * synchronized wrapper serializes access across threads.
     */
    public static final Map<VelocityTracker, VelocityTrackerState> velocityTrackerStates =
            Collections.synchronizedMap(new WeakHashMap<VelocityTracker, VelocityTrackerState>());

    public static final class AxisHelper {
        public static float getAxisVelocity(VelocityTracker tracker, int axis) {
            return tracker.getAxisVelocity(axis);
        }

        public static float getAxisVelocity(VelocityTracker tracker, int axis, int pointerId) {
            return tracker.getAxisVelocity(axis, pointerId);
        }

        public static boolean isAxisSupported(VelocityTracker tracker, int axis) {
            return tracker.isAxisSupported(axis);
        }
    }
}
