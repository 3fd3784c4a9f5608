/*
 * A MaterialShapeDrawable whose constant state also carries a RectF. The
 * ClippedRoundedRectDrawable subclass, which newDrawable always returns, draws its stroke shape
 * with that rect cut out. setRectBounds edits the rect in place and redraws only when a coordinate
 * changes. The same RectF is shared by every copy of a state, including the one mutate makes, so
 * bounds set through one drawable show in all drawables built from that state.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

public class RoundedRectDrawable extends MaterialShapeDrawable {

    public static final int DEFAULT_VALUE = 0;

    public RoundedRectState shapeState;

    public RoundedRectDrawable(RoundedRectState state) {
        super(state);
        shapeState = state;
    }

    @Override
    public Drawable mutate() {
        // Replaces shapeState with a copy from the copy constructor, which keeps the same RectF
        // instance, and returns this drawable.
        shapeState = new RoundedRectState(shapeState);
        return this;
    }

    public void setRectBounds(float left, float top, float right, float bottom) {
        RectF bounds = shapeState.rect;

        // Exact float comparison: setting the same four values again skips invalidateSelf.
        boolean dimensionsChanged =
                left != bounds.left
                        || top != bounds.top
                        || right != bounds.right
                        || bottom != bounds.bottom;
        if (dimensionsChanged) {
            bounds.set(left, top, right, bottom);
            invalidateSelf();
        }
    }

    public static final class RoundedRectState extends MaterialShapeDrawable.MaterialShapeDrawableState {
        public final RectF rect;

        public RoundedRectState(ShapeAppearanceModel shapeAppearanceModel, RectF rect) {
            super(shapeAppearanceModel, null);
            this.rect = rect;
        }

        public RoundedRectState(RoundedRectState orig) {
            super(orig);
            this.rect = orig.rect;
        }

        @Override
        public Drawable newDrawable() {
            // Drawables made from this state are always the clipping subclass, even when the state
            // belongs to a plain RoundedRectDrawable.
            RoundedRectDrawable drawable = new ClippedRoundedRectDrawable(this);
            drawable.invalidateSelf();
            return drawable;
        }
    }

    @TargetApi(18)
    public static final class ClippedRoundedRectDrawable extends RoundedRectDrawable {

        public ClippedRoundedRectDrawable(RoundedRectState state) {
            super(state);
        }

        // Draws the shape with the stored rect cut out of it.
        @Override
        public void drawStrokeShape(Canvas canvas) {
            // An empty rect, meaning right not greater than left or bottom not greater than top
            // (as with all zeros), leaves nothing to cut out, so the shape draws normally.
            if (shapeState.rect.isEmpty()) {
                super.drawStrokeShape(canvas);
            } else {
                canvas.save();
                // API 26 and up clip out through ApiHelper, while older versions subtract the rect
                // with a DIFFERENCE clip. save and restore keep either clip from affecting later
                // drawing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ApiHelper.clipOutRect(canvas, shapeState.rect);
                } else {
                    canvas.clipRect(shapeState.rect, Region.Op.DIFFERENCE);
                }
                super.drawStrokeShape(canvas);
                canvas.restore();
            }
        }
    }
}
