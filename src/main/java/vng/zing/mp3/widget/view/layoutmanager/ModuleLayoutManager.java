package vng.zing.mp3.widget.view.layoutmanager;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the scroll position in offsetX and offsetY instead of in child positions.
 */
public abstract class ModuleLayoutManager extends RecyclerView.l implements RecyclerView.u.b {
    public int offsetX;
    public int offsetY;

    public abstract int fillChildren();

    @Override
    public final RecyclerView.LayoutParams t() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public final void m0(RecyclerView.r recycler, RecyclerView.v state) {
        if (I() == 0) {
            r(recycler);
            return;
        }

        if (x() == 0 && state.g) {
            return;
        }

        r(recycler);

        // Offsets that are zero or negative are reset to 0 before laying out from adapter position
        // 0.
        if (offsetX <= 0 && offsetY <= 0) {
            offsetX = 0;
            offsetY = 0;
            if (I() > 0) {
                View anchor = recycler.k(0, Long.MAX_VALUE).c;

                e(anchor, null);
                b(anchor);
                fillChildren();
                throw null;
            }
        } else {
            recycleInvisibleViews(recycler, state);
        }
    }

    @Override
    public final int A0(int dx, RecyclerView.r recycler, RecyclerView.v state) {
        // Returns how much of dx was used; 0 means nothing scrolled.
        if (dx == 0 || x() == 0) {
            return 0;
        }

        // When padding leaves no room, L() is used as the width instead.
        int width = n - N() - O();
        int maxAllowedOffset = 0 - (width <= 0 ? L() : width);

        int lowerBoundDiff = offsetX + dx;
        if (lowerBoundDiff < 0) {
            final int req = Math.abs(dx);
            if (req > offsetX)
                dx = -offsetX;
            else
                dx -= offsetX;
        } else if (lowerBoundDiff > maxAllowedOffset) {
            dx = maxAllowedOffset - offsetX;
        }

        offsetX += dx;
        X(dx);
        r(recycler);
        recycleInvisibleViews(recycler, state);

        return dx;
    }

    @Override
    public final int C0(int dy, RecyclerView.r recycler, RecyclerView.v state) {
        if (dy == 0 || x() == 0) {
            return 0;
        }

        int height = o_2 - P() - M();
        int maxAllowedOffsetY = 0 - (height <= 0 ? K() : height);

        int lowerBoundDiff = offsetY + dy;
        if (lowerBoundDiff < 0) {
            final int req = Math.abs(dy);
            if (req > offsetY)
                dy = -offsetY;
            else
                dy -= offsetY;

        } else if (lowerBoundDiff > maxAllowedOffsetY) {
            dy = maxAllowedOffsetY - offsetY;
        }

        offsetY += dy;
        Y(-dy);
        r(recycler);
        recycleInvisibleViews(recycler, state);

        return dy;
    }

    // Recycles the children that lie outside the visible area.
    public final void recycleInvisibleViews(RecyclerView.r recycler, RecyclerView.v state) {
        if (state.g)
            return;

        Rect viewport = new Rect(offsetX, 0,
                offsetX + ((n - N() - O()) <= 0 ? L() : n - N() - O()),
                (o_2 - P() - M()) <= 0 ? K() : o_2 - P() - M());

        Rect child = new Rect();
        int childCount = x();
        for (int i = 0; i < childCount; i++) {
            View view = w(i);

            child.left = C(view);
            child.top = G(view);
            child.right = F(view);
            child.bottom = A(view);

            if(!Rect.intersects(viewport, child))
                v0(view, recycler);
        }

        if (I() > 0) {
            throw null;
        }

    }

    @Override
    public final PointF a(int targetPosition) {
        final int firstChildPos = x() == 0 ? 0 : Q(w(0));
        // Points backwards when there are no children or the target comes before the first child,
        // otherwise forwards; y is always 0.
        final int direction = (x() == 0 || targetPosition < firstChildPos) ? -1 : 1;

        PointF outVector = new PointF();
        if (direction == 0)
            return null;

        outVector.x = direction;
        outVector.y = 0;

        return outVector;
    }
}
