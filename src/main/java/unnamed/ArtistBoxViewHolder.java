/*
 * Shows a home row of artists in a carousel. create inflates the box layout and stores the click
 * handler. The constructor builds one ArtistListAdapter with view-more and search turned off, and
 * forwards item clicks to that handler. createAdapter, called from HomeRowViewHolder.bind, fills
 * that same adapter with the row's items.
 */
package unnamed;

import com.bumptech.glide.RequestManager;
import android.view.LayoutInflater;
import android.view.View;

import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.ZingArtist;

import java.util.ArrayList;

import vng.zing.mp3.R;

public final class ArtistBoxViewHolder extends HomeRowViewHolder<ZingArtist>{

    public static ArtistBoxViewHolder create(LayoutInflater inflater, RequestManager imageLoader,
                                             ClickHandler<ZingArtist> listener) {
        ArtistBoxViewHolder holder = new ArtistBoxViewHolder(inflater.inflate(R.layout.rv_item_playlist_album_box, null, false), imageLoader);
        holder.clickListener = listener;
        return holder;
    }

    private ArtistListAdapter albumBox;

    private ArtistBoxViewHolder(View itemView, RequestManager imageLoader) {
        super(itemView);

        // One adapter is built per holder and reused; createAdapter refills it instead of making
        // another.
        albumBox = new ArtistListAdapter(itemView.getContext(), imageLoader);
        albumBox.isViewMore = false;
        albumBox.isSearch = false;
        albumBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The artist is read from the clicked view's tag, and other tags are ignored. The
                // position passed on is -1 because this path has no adapter index.
                if (v == null || !(v.getTag() instanceof ZingArtist)) {
                    return;
                }

                ZingArtist data = (ZingArtist) v.getTag();
                if (clickListener != null) {
                    clickListener.bindItem(data, -1, home, recyclerView);
                }
            }
        });
    }

    @Override
    public int getType() {
        return 12;
    }

    @Override
    public BaseCarouselAdapter createAdapter(Home home) {
        // The unchecked double cast only changes the static type, so elements that are not artists
        // are not caught here.
        albumBox.setItems((ArrayList<ZingArtist>) (ArrayList) home.items);
        return albumBox;
    }
}
