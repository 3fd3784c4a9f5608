/*
 * Subclasses RecyclerView.k without overriding anything, so all inherited behavior applies
 * unchanged.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class NoOpItemDecoration extends RecyclerView.k {
}
