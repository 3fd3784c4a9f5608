/*
 * Holds the list shown and the hasMore flag, and maps positions to two view types. Type 0 covers
 * item positions, which the subclass creates and binds. Type -1 is the single position past the
 * items: a bare ProgressBar row that binds nothing. The loading row appears only when hasMore is
 * set and the list is non-empty. Setting hasMore by itself does not notify the RecyclerView.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter of list screens (SongAdapter, AlbumListAdapter): the items, then while hasMore a
 * loading row (type -1) that spans headerSpanSize columns. Item rows come from the subclass.
 */
public abstract class BaseAdapter extends RecyclerView.Adapter<ViewHolderBase> {
    public final Context context;
    public final int headerSpanSize;
    public final View.OnClickListener clickListener;
    public boolean hasMore;
    private ArrayList items = new ArrayList();

    public BaseAdapter(Context context, int headerSpanSize, View.OnClickListener clickListener) {
        this.context = context;
        this.headerSpanSize = headerSpanSize;
        this.clickListener = clickListener;
    }

    public abstract ViewHolderBase createItemViewHolder(ViewGroup parent, int viewType);

    public abstract void bindItemViewHolder(ViewHolderBase holder, int position);

    public final ArrayList getItems() {
        return items;
    }

    public final View inflate(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public final void setItems(List list) {
        // The list is copied, so later changes to the caller's list don't show until the next
        // setItems or appendItems.
        items = new ArrayList(list);
        notifyDataSetChanged();
    }

    /** list is the whole list, grown by a page. */
    public final void appendItems(List list) {
        setItems(list);
    }

    public final int getItemType(int position) {
        // For example, with 3 items, positions 0 to 2 give 0 and position 3 gives -1.
        return position < items.size() ? 0 : -1;
    }

    @Override
    public final int getItemCount() {
        // An empty list shows no loading row even when hasMore is set.
        return items.size() + (hasMore && !items.isEmpty() ? 1 : 0);
    }

    @Override
    public final int getItemViewType(int position) {
        return getItemType(position);
    }

    @Override
    public final ViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != -1) return createItemViewHolder(parent, viewType);
        return new ViewHolderBase(new ProgressBar(parent.getContext())) {};
    }

    @Override
    public final void onBindViewHolder(ViewHolderBase holder, int position) {
        if (getItemType(position) != -1) bindItemViewHolder(holder, position);
    }
}
