/*
 * Shows a row of songs through a SongAdapter that createAdapter fills from home.items. A click
 * reads the song and its index from the view's tags R.id.song_data and R.id.song_index. When
 * create was given an artist, the click goes to handleItem with that artist; otherwise it goes to
 * bindItem.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.ZingArtist;
import com.quadeno.mp3.data.model.ZingSong;

import java.util.ArrayList;

import vng.zing.mp3.R;

public final class SongViewHolder extends BaseViewHolder<ZingSong> {

    private SongAdapter songAdapter;

    @Override
    public AbstractItemAdapter createAdapter(Home home) {
        // The raw double cast checks only that home.items is an ArrayList. Element types are not
        // checked here.
        songAdapter.setItems((ArrayList<ZingSong>) (ArrayList) home.items);
        return songAdapter;
    }

    @Override
    public int getType() {
        // Returns 12, the same value MixArtistViewHolder returns.
        return 12;
    }

    public static SongViewHolder create(LayoutInflater layoutInflater, ItemListener itemListener, ClickHandler<ZingSong> clickHandler, ZingArtist artist) {
        SongViewHolder holder = new SongViewHolder(layoutInflater.inflate(R.layout.rv_item_playlist_album_box, null, false), layoutInflater, itemListener);
        holder.clickListener = clickHandler;
        holder.artist = artist;
        return holder;
    }

    private SongViewHolder(View itemView, LayoutInflater inflater, ItemListener itemListener) {
        super(itemView);
        songAdapter = new SongAdapter(itemView.getContext(), itemListener, inflater);
        songAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // A view tagged with song_data must also carry an Integer song_index tag, which
                // the cast unboxes to pass on the position.
                if (view != null && view.getTag(R.id.song_data) instanceof ZingSong) {
                    final ZingSong data = (ZingSong) view.getTag(R.id.song_data);
                    if (clickListener != null) {
                        // handleItem takes recyclerView before home, then the artist, while
                        // bindItem takes home before recyclerView.
                        if (artist != null) clickListener.handleItem(data, (int) view.getTag(R.id.song_index), recyclerView, home, artist);
                        else clickListener.bindItem(data, (int) view.getTag(R.id.song_index), home, recyclerView);
                    }
                }
            }
        });
    }

}
