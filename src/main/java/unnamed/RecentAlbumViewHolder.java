/*
 * Shows a row of recent albums with an AlbumAdapter created in the constructor. createAdapter
 * loads home.items into it and notifies its observable. bind collapses the row to zero size and
 * GONE when the list is null or empty, and restores size, visibility and title when items return.
 * A tap on a view tagged with a RecentAlbum goes to the click handler with position -1.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.RecentAlbum;
import com.quadeno.mp3.data.model.ZingAlbum;

import java.util.ArrayList;

import vng.zing.mp3.R;

public final class RecentAlbumViewHolder extends BaseViewHolder<RecentAlbum> {
    private AlbumAdapter albumAdapter;
    /**
     * True while collapsed, so layout and title are restored only on the switch from empty to
     * non-empty.
     */
    private boolean hidden = false;

    @Override
    public void bind(Home home) {
        // The base bind runs first, whether or not the list is empty.
        super.bind(home);
        if (home.items != null && !home.items.isEmpty()) {
            if (hidden) {
                hidden = false;
                itemView.setVisibility(View.VISIBLE);
                // Replaces the 0 by 0 params set when hiding.
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                titleView.setText(home.title);
            }
        } else {
            itemView.setVisibility(View.GONE);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            hidden = true;
        }
    }

    @Override
    public AbstractItemAdapter createAdapter(Home home) {
        // The raw double cast checks only that home.items is an ArrayList. Element types are not
        // checked here.
        albumAdapter.setItems((ArrayList<ZingAlbum>) (ArrayList) home.items);
        // Signals a data change through the adapter's observable, so views already bound to it
        // redraw with the new items.
        albumAdapter.observable.notifyChanged();
        return albumAdapter;
    }

    @Override
    public int getType() {
        return 100;
    }

    public static RecentAlbumViewHolder create(LayoutInflater layoutInflater, ItemListener itemListener, ClickHandler<RecentAlbum> clickHandler) {
        // Inflated with a null parent, so the layout root's layout_* attributes are not resolved
        // against a parent.
        RecentAlbumViewHolder holder = new RecentAlbumViewHolder(layoutInflater.inflate(R.layout.rv_item_playlist_album_box, null, false), layoutInflater, itemListener);
        holder.clickListener = clickHandler;
        return holder;
    }

    private RecentAlbumViewHolder(View itemView, LayoutInflater inflater, ItemListener itemListener) {
        super(itemView);
        albumAdapter = new AlbumAdapter(itemView.getContext(), itemListener, inflater);
        // Assigned to the adapter's field directly. Only views whose tag is a RecentAlbum are
        // forwarded.
        albumAdapter.itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (view != null && view.getTag() instanceof RecentAlbum) {
                    final RecentAlbum data = (RecentAlbum) view.getTag();
                    if (clickListener != null) {
                        clickListener.bindItem(data, -1, home, recyclerView);
                    }
                }
            }
        };
    }

}
