/*
 * Version-gated access to EdgeEffect's stretch distance: on API 31 (S) and later calls go through
 * Api31Impl, while earlier releases get the legacy pull with a fixed result. Api31Impl wraps each
 * platform call in a catch of Throwable and falls back to the older constructor or pull behaviour.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EdgeEffect;

public final class EdgeEffectCompat {

    public static float getDistance(EdgeEffect edgeEffect) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return Api31Impl.getDistance(edgeEffect);
        }
        // Before API 31 there is no stretch distance to read, so 0 is reported.
        return 0.0f;
    }

    public static float onPull(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return Api31Impl.onPullDistance(edgeEffect, deltaDistance, displacement);
        }
        Api21Impl.onPull(edgeEffect, deltaDistance, displacement);
        // The legacy path reports the whole deltaDistance as consumed; e.g. a pull of 0.2 returns
        // 0.2.
        return deltaDistance;
    }

    public static final class Api21Impl {

        public static void onPull(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
            edgeEffect.onPull(deltaDistance, displacement);
        }
    }

    public static final class Api31Impl {

        public static EdgeEffect create(Context context, AttributeSet attributeSet) {
            try {
                // The attribute-set constructor exists only from API 31; any failure falls back to
                // the context-only constructor.
                return new EdgeEffect(context, attributeSet);
            } catch (Throwable e) {
                return new EdgeEffect(context);
            }
        }

        public static float getDistance(EdgeEffect edgeEffect) {
            try {
                return edgeEffect.getDistance();
            } catch (Throwable e) {
                return 0.0f;
            }
        }

        public static float onPullDistance(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
            try {
                return edgeEffect.onPullDistance(deltaDistance, displacement);
            } catch (Throwable e) {
                // When onPullDistance throws, the legacy pull is still applied but 0 is returned
                // as the consumed distance.
                edgeEffect.onPull(deltaDistance, displacement);
                return 0.0f;
            }
        }
    }
}
