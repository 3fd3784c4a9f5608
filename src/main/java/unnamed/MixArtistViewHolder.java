/*
 * Shows a carousel row of MixArtist items with a MixArtistAdapter created once per holder and
 * refilled by createAdapter from home.items. When the list is null or empty, bind collapses the
 * row to zero size and GONE. When items return, it restores full width, wrap height, visibility
 * and the title. A tap on an item whose tag is a MixArtist goes to the click handler with position
 * -1.
 */
package unnamed;

import com.bumptech.glide.RequestManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.MixArtist;

import java.util.ArrayList;

import vng.zing.mp3.R;

public final class MixArtistViewHolder extends HomeRowViewHolder<MixArtist> {

    private MixArtistAdapter mixArtistAdapter;
    /**
     * True while the row is collapsed, so bind restores layout and title only on the switch from
     * empty to non-empty.
     */
    private boolean hidden = false;

    @Override
    public void bind(Home home) {
        // The base bind runs before the emptiness check, even when the list is empty.
        super.bind(home);
        if (home.items != null && !home.items.isEmpty()) {
            if (hidden) {
                hidden = false;
                itemView.setVisibility(View.VISIBLE);
                // Replaces the 0 by 0 params set when hiding. The title is reapplied from
                // home.title only on this transition.
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                titleView.setText(home.title);
            }
        } else {
            itemView.setVisibility(View.GONE);
            // Zero-size params are set along with GONE so the collapsed row takes no room in the
            // list.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            hidden = true;
        }
    }

    @Override
    public BaseCarouselAdapter createAdapter(Home home) {
        // The raw double cast checks only that home.items is an ArrayList. Element types are not
        // checked here.
        mixArtistAdapter.setItems((ArrayList<MixArtist>) (ArrayList) home.items);
        return mixArtistAdapter;
    }

    @Override
    public int getType() {
        return 12;
    }

    public static MixArtistViewHolder create(LayoutInflater layoutInflater, RequestManager requestManager, ClickHandler<MixArtist> clickHandler) {
        MixArtistViewHolder holder = new MixArtistViewHolder(layoutInflater.inflate(R.layout.rv_item_playlist_album_box, null, false), layoutInflater, requestManager);
        holder.clickListener = clickHandler;
        return holder;
    }

    private MixArtistViewHolder(View itemView, LayoutInflater inflater, RequestManager requestManager) {
        super(itemView);
        mixArtistAdapter = new MixArtistAdapter(itemView.getContext(), requestManager, inflater);
        mixArtistAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (view != null && view.getTag() instanceof MixArtist) {
                    final MixArtist data = (MixArtist) view.getTag();
                    if (clickListener != null) {
                        clickListener.bindItem(data, -1, home, recyclerView);
                    }
                }
            }
        });
    }

}
