/*
 * Abstract base for placing RecyclerView children in rows and columns; it stores only the span
 * count, and subclasses supply the grid dimensions, padding, item size, the conversions between
 * bounds and offsets, and per-view placement and decoration.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SpanLayoutHelper
{
	public final int spanCount;

	public SpanLayoutHelper(int spanCount)
	{
		this.spanCount = spanCount;
	}

	public abstract int getColumnCount();

	public abstract int getRowCount();

	public abstract RectF createRect(float left, float top, float right, float bottom);

	public abstract void computeOffsets(RectF bounds, RectF padding, RectF offsets);

	public abstract void computeBounds(RectF offsets, RectF padding, RectF bounds);

	public abstract int getPaddingLeft();

	public abstract int getPaddingTop();

	public abstract int getPaddingRight();

	public abstract int getPaddingBottom();

	public abstract float getItemSize(RecyclerView.LayoutParams params);

	public abstract void placeView(View child, int row, int column);

	public abstract void decorateView(float column, float row, Rect outRect, View view);
}
