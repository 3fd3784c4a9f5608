/*
 * Shows a row of albums with an AlbumAdapter that createAdapter fills from home.items. bind
 * collapses the row to zero size and GONE when the list is null or empty, and restores full width,
 * wrap height, visibility and the title when items return. A tap on a view tagged with a ZingAlbum
 * goes to handleItem with the artist when create was given one, or to bindItem otherwise, both
 * with position -1.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.ZingAlbum;
import com.quadeno.mp3.data.model.ZingArtist;

import java.util.ArrayList;

import vng.zing.mp3.R;

public final class ZingAlbumViewHolder extends BaseViewHolder<ZingAlbum> {

    private AlbumAdapter albumAdapter;
    /**
     * True while collapsed, so the layout and title are restored only on the switch from empty to
     * non-empty.
     */
    private boolean hidden = false;

    @Override
    public void bind(Home home) {
        // The base bind runs before the emptiness check, even for an empty list.
        super.bind(home);
        if (home.items != null && !home.items.isEmpty()) {
            if (hidden) {
                hidden = false;
                itemView.setVisibility(View.VISIBLE);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                titleView.setText(home.title);
            }
        } else {
            itemView.setVisibility(View.GONE);
            // Zero-size params go with GONE so the hidden row takes no space in the list.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            hidden = true;
        }
    }

    @Override
    public AbstractItemAdapter createAdapter(Home home) {
        // The raw double cast checks only that home.items is an ArrayList. Unlike
        // RecentAlbumViewHolder, this method does not notify the adapter's observable.
        albumAdapter.setItems((ArrayList<ZingAlbum>) (ArrayList) home.items);
        return albumAdapter;
    }

    @Override
    public int getType() {
        return 2;
    }

    public static ZingAlbumViewHolder create(LayoutInflater layoutInflater, ItemListener itemListener, ClickHandler<ZingAlbum> clickHandler, ZingArtist artist) {
        ZingAlbumViewHolder holder = new ZingAlbumViewHolder(layoutInflater.inflate(R.layout.rv_item_playlist_album_box, null, false), layoutInflater, itemListener);
        holder.clickListener = clickHandler;
        // A non-null artist makes clicks take the handleItem path.
        holder.artist = artist;
        return holder;
    }

    private ZingAlbumViewHolder(View itemView, LayoutInflater inflater, ItemListener itemListener) {
        super(itemView);
        albumAdapter = new AlbumAdapter(itemView.getContext(), itemListener, inflater);
        albumAdapter.itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (view != null && view.getTag() instanceof ZingAlbum) {
                    final ZingAlbum data = (ZingAlbum) view.getTag();
                    if (clickListener != null) {
                        // The artist path passes recyclerView and artist but not home, while the
                        // other path passes home.
                        if (artist != null)clickListener.handleItem(data, -1, recyclerView, artist);
                        else clickListener.bindItem(data, -1, home, recyclerView);
                    }
                }
            }
        };
    }

}
