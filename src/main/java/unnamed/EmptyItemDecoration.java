/*
 * Overrides nothing, so it inherits ItemDecoration's zero offsets and empty drawing.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class EmptyItemDecoration extends RecyclerView.ItemDecoration {
}
