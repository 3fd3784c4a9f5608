/*
 * Gives RecyclerView holders a common abstract base that only passes the item view up.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ViewHolderBase extends RecyclerView.ViewHolder {

    public ViewHolderBase(View view) {
        super(view);
    }
}
