/*
 * Shows a row of sub-genres with a GenreAdapter made once in the constructor and refilled from
 * home.items in createAdapter. A tap on a view tagged with a ZingSubGenre goes to the click
 * handler with position -1.
 */
package unnamed;

import com.bumptech.glide.RequestManager;
import android.view.LayoutInflater;
import android.view.View;

import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.ZingSubGenre;

import java.util.ArrayList;

import vng.zing.mp3.R;

public final class SubGenreViewHolder extends HomeRowViewHolder<ZingSubGenre> {

    private GenreAdapter subGenreAdapter;

    @Override
    public BaseCarouselAdapter createAdapter(Home home) {
        // The raw double cast checks only that home.items is an ArrayList. Element types are not
        // checked here.
        subGenreAdapter.setItems((ArrayList<ZingSubGenre>) (ArrayList) home.items);
        return subGenreAdapter;
    }

    @Override
    public int getType() {
        return 200;
    }

    public static SubGenreViewHolder create(LayoutInflater layoutInflater, RequestManager itemListener, ClickHandler<ZingSubGenre> clickHandler) {
        // Inflated with a null parent. The RequestManager passed as itemListener goes on to
        // GenreAdapter.
        SubGenreViewHolder holder = new SubGenreViewHolder(layoutInflater.inflate(R.layout.rv_item_playlist_album_box, null, false), layoutInflater, itemListener);
        holder.clickListener = clickHandler;
        return holder;
    }

    private SubGenreViewHolder(View itemView, LayoutInflater inflater, RequestManager itemListener) {
        super(itemView);
        subGenreAdapter = new GenreAdapter(itemListener, inflater);
        subGenreAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Only views whose tag is a ZingSubGenre are forwarded.
                if (view != null && view.getTag() instanceof ZingSubGenre) {
                    final ZingSubGenre data = (ZingSubGenre) view.getTag();
                    if (clickListener != null) {
                        clickListener.bindItem(data, -1, home, recyclerView);
                    }
                }
            }
        });
    }

}
