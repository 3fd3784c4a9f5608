/*
 * Row holder for a strip of ZingVideo items, using the album-box row layout and a VideoAdapter
 * bound to the block's items. Clicks go to the row's ClickHandler with the clicked video and its
 * position.
 */
package unnamed;

import com.bumptech.glide.RequestManager;
import android.view.LayoutInflater;
import android.view.View;

import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.ZingArtist;
import com.quadeno.mp3.data.model.ZingVideo;

import java.util.ArrayList;

import vng.zing.mp3.R;

public final class VideoItemHolder extends HomeRowViewHolder<ZingVideo> {
    private VideoAdapter videoAdapter;

    /**
     * The artist is optional; when it is set, clicks go to handleItem with the artist instead of
     * to bindItem.
     */
    public static VideoItemHolder create(LayoutInflater inflater, RequestManager imageLoader, ClickHandler<ZingVideo> clickListener, ZingArtist artist) {
        View layout = inflater.inflate(R.layout.rv_item_playlist_album_box, null, false);
        final VideoItemHolder holder = new VideoItemHolder(layout, inflater, imageLoader);
        holder.artist = artist;
        holder.clickListener = clickListener;
        return holder;
    }

    private VideoItemHolder(View itemView, LayoutInflater inflater, RequestManager imageLoader) {
        super(itemView);
        videoAdapter = new VideoAdapter(itemView.getContext(), imageLoader, inflater);
        videoAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The video and its position come from the keyed song_data and song_index tags,
                // and a view without a ZingVideo there is ignored. song_index must hold an
                // Integer, because it is unboxed to int.
                if (v == null || !(v.getTag(R.id.song_data) instanceof ZingVideo)) {
                    return;
                }

                ZingVideo video = (ZingVideo) v.getTag(R.id.song_data);

                if (clickListener == null) {
                    return;
                }

                if (artist != null) {
                    clickListener.handleItem(video, (int) v.getTag(R.id.song_index), recyclerView, home, artist);
                } else {
                    clickListener.bindItem(video, (int) v.getTag(R.id.song_index), home, recyclerView);
                }
            }
        });
    }

    @Override
    public final int getType() {
        return 1;
    }

    @Override
    public final BaseCarouselAdapter createAdapter(Home block) {
        // This cast is unchecked, so block.items must contain only ZingVideo instances.
        videoAdapter.setItems((ArrayList<ZingVideo>) (ArrayList) block.items);
        return videoAdapter;
    }
}
