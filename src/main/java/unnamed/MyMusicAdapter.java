/*
 * The outer adapter binds one row per Home section, and each row holds its own horizontal
 * CardAdapter, whose items are swapped on bind. A card click reads the ZingBase stored in the
 * card's tag and passes it to open. open picks a Navigator type and posts an
 * OnChildFragmentRequestNavigator on the default EventBus. Favourite and upload song cards are
 * sent as a DataKey with the card title, and other items are sent as themselves.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.ZingAlbum;
import com.quadeno.mp3.data.model.ZingArtist;
import com.quadeno.mp3.data.model.ZingBase;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import vng.zing.mp3.R;
import vng.zing.mp3.eventbus.OnChildFragmentRequestNavigator;
import vng.zing.mp3.eventbus.OnChildFragmentRequestNavigator.Navigator;
import vng.zing.mp3.fragment.key.model.DataKey;

/**
 * My Music's sections: each a title over a horizontal list of cards (the user's favourite songs and
 * uploads, playlists, albums, artists). A chosen card asks the main screen to open it.
 */
public final class MyMusicAdapter extends RecyclerView.Adapter<MyMusicAdapter.RowHolder> {
    public final RequestManager requestManager;
    public ArrayList<Home> items = new ArrayList<>();

    public MyMusicAdapter(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public void setItems(ArrayList<Home> homes) {
        // The caller's list is kept as given, so later changes to it show only after another
        // notify.
        items = homes;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        holder.title.setText(items.get(position).title);
        // A reused row holder gets the new section's cards and redraws them, so each holder builds
        // its horizontal adapter once, not on every bind.
        holder.cards.items = items.get(position).items;
        holder.cards.notifyDataSetChanged();
    }

    /** Opens what a card stands for; the view-more entries open nothing yet. */
    static void open(ZingBase item) {
        Object data = item;
        Navigator type;
        // The two special ids become a DataKey carrying the card title and the fixed thumbnail
        // "myMusic"; the favourites card, for example, opens OPEN_MY_SONGS.
        if ("@MY_FAV_SONG_ID@".equals(item.id) || "@MY_UP_LOAD_SONG_ID@".equals(item.id)) {
            DataKey key = new DataKey();
            key.title = item.title;
            key.thumbnail = "myMusic";
            data = key;
            type = "@MY_FAV_SONG_ID@".equals(item.id) ? Navigator.OPEN_MY_SONGS : Navigator.OPEN_MY_UPLOADS;
        } else if ("@VIEW_MORE_ID@".equals(item.id)) {
            return;
        } else if (item instanceof ZingArtist) {
            type = Navigator.OPEN_ARTIST;
        } else if (item instanceof ZingAlbum) {
            // ZingAlbum items go to OPEN_PLAYLIST; any other type falls through to the final
            // return and posts nothing.
            type = Navigator.OPEN_PLAYLIST;
        } else {
            return;
        }
        EventBus.getDefault().post(new OnChildFragmentRequestNavigator(data, type));
    }

    public final class RowHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final RecyclerView recyclerView;
        final CardAdapter cards = new CardAdapter();

        RowHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tvTitle);
            recyclerView = view.findViewById(R.id.rvPanel);
            // Each row scrolls its cards horizontally, inside the vertical outer list.
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false));
            recyclerView.setAdapter(cards);
        }
    }

    final class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<ZingBase> items = new ArrayList<>();

        @Override
        public int getItemCount() {
            // A section whose items is null shows no cards rather than failing.
            return items == null ? 0 : items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View card = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_card, parent, false);
            // The listener is set once per created card and reads the tag at click time, so it
            // opens the item last bound to that card.
            card.setOnClickListener(v -> open((ZingBase) v.getTag()));
            return new RecyclerView.ViewHolder(card) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ZingBase item = items.get(position);
            View card = holder.itemView;
            // The click listener opens whatever this tag holds, so the tag must be set on every
            // bind.
            card.setTag(item);
            ((TextView) card.findViewById(R.id.tvTitle)).setText(item instanceof ZingArtist ? ((ZingArtist) item).name : item.title);
            ((TextView) card.findViewById(R.id.tvSubTitle)).setText(item.subtitle);
            // Albums use getThumbnail and everything else uses getBestThumbnail; Glide's into
            // replaces any earlier request on a reused card's image view.
            requestManager.load(item instanceof ZingAlbum ? ((ZingAlbum) item).getThumbnail() : item.getBestThumbnail())
                    .into((ImageView) card.findViewById(R.id.ivThumb));
        }
    }
}
