package vng.zing.mp3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.quadeno.mp3.data.model.ChartRealTime;
import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.ZingAlbum;
import com.quadeno.mp3.data.model.ZingBase;
import com.quadeno.mp3.data.model.ZingSong;

import java.util.ArrayList;

import unnamed.Artwork;
import unnamed.TvAdapter;
import unnamed.UpdateBgCallback;
import unnamed.ViewHolderBase;
import vng.zing.mp3.R;
import vng.zing.mp3.widget.view.TvRecyclerView;

/**
 * The chart tab's rows (ZingChartFragment): each chart section is a title over a horizontal list of
 * cards. Songs show their rank (chart order, from 1) and carry the song as tag and R.id.position;
 * weekly charts carry their album. A realtime chart row ends with a "play all" card that goes to
 * playClickListener. A focused card is reported to updateBgCallback.
 */
public final class ChartAdapter extends TvAdapter {
    public final Context context;
    public final RequestManager requestManager;
    public final int columnCount, spacingStart, spacingEnd, spacingBetween, borderFocusWidth, spacingPrettyLarge;
    public final View.OnClickListener itemClickListener, playClickListener;
    public final UpdateBgCallback updateBgCallback;
    public ArrayList<Home> items = new ArrayList<>();

    public ChartAdapter(Context context, RequestManager requestManager, int columnCount, int spacingStart, int spacingEnd, int spacingBetween,
                        int borderFocusWidth, int spacingPrettyLarge, View.OnClickListener itemClickListener,
                        View.OnClickListener playClickListener, UpdateBgCallback updateBgCallback) {
        this.context = context;
        this.requestManager = requestManager;
        this.columnCount = columnCount;
        this.spacingStart = spacingStart;
        this.spacingEnd = spacingEnd;
        this.spacingBetween = spacingBetween;
        this.borderFocusWidth = borderFocusWidth;
        this.spacingPrettyLarge = spacingPrettyLarge;
        this.itemClickListener = itemClickListener;
        this.playClickListener = playClickListener;
        this.updateBgCallback = updateBgCallback;
    }

    public void setItems(ArrayList<Home> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolderBase holder, int position) {
        Home home = items.get(position);
        RowHolder row = (RowHolder) holder;
        row.title.setText(home.title);
        row.cards.items = home.getItems();
        row.cards.play = home instanceof ChartRealTime;
        row.cards.notifyDataSetChanged();
    }

    final class RowHolder extends ViewHolderBase {
        final TextView title;
        final CardAdapter cards = new CardAdapter();

        RowHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tvTitle);
            TvRecyclerView list = view.findViewById(R.id.rvPanel);
            title.setPadding(spacingStart, 0, spacingEnd, 0);
            list.setPadding(spacingStart, 0, spacingEnd, 0);
            list.setClipToPadding(false);
            list.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false));
            list.setAdapter(cards);
        }
    }

    final class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<ZingBase> items;
        boolean play;

        @Override
        public int getItemCount() {
            return (items == null ? 0 : items.size()) + (play ? 1 : 0);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View card = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chart_card, parent, false);
            ((ViewGroup.MarginLayoutParams) card.getLayoutParams()).rightMargin = spacingBetween;
            card.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus && v.getTag() instanceof Artwork && updateBgCallback != null) updateBgCallback.onItemClick((Artwork) v.getTag());
            });
            return new RecyclerView.ViewHolder(card) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            View card = holder.itemView;
            TextView rank = card.findViewById(R.id.tvRank);
            TextView name = card.findViewById(R.id.tvTitle);
            TextView sub = card.findViewById(R.id.tvSubTitle);
            ImageView thumb = card.findViewById(R.id.ivThumb);
            if (items == null || position >= items.size()) {
                card.setTag(null);
                card.setTag(R.id.position, null);
                rank.setText("");
                name.setText(R.string.chart_play_all);
                sub.setText("");
                thumb.setImageDrawable(null);
                card.setOnClickListener(playClickListener);
                return;
            }
            ZingBase item = items.get(position);
            card.setTag(item);
            card.setTag(R.id.position, position);
            rank.setText(item instanceof ZingSong ? String.valueOf(position + 1) : "");
            name.setText(item.title);
            sub.setText(item instanceof ZingSong ? ((ZingSong) item).artist : item instanceof ZingAlbum ? ((ZingAlbum) item).artist : item.subtitle);
            requestManager.load(item.getBestThumbnail()).into(thumb);
            card.setOnClickListener(itemClickListener);
        }
    }
}
