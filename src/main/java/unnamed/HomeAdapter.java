package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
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
import com.quadeno.mp3.data.model.ZingBase;
import com.quadeno.mp3.data.model.ZingSong;

import java.util.ArrayList;

import vng.zing.mp3.R;
import vng.zing.mp3.widget.view.TvRecyclerView;

/**
 * Home's rows: each section (banners, playlists, albums, new songs, charts...) is a title over a
 * horizontal TvRecyclerView of cards, plus a "view more" card when the section has more. Cards carry
 * their item as tag and R.id.tagPosition (section) / R.id.position (item); the view-more card carries
 * R.id.tagType 999, as HomeFragment's click listeners read them. A focused card is reported to the
 * ItemClickHandler (the screen's background follows it). The chart tab's ChartAdapter draws its rows
 * the same way, through the hooks below.
 */
public class HomeAdapter extends TvAdapter {
    public static final int VIEW_MORE = 999;

    public interface Listener {
        void onReady();
    }

    public final Context context;
    public final RequestManager requestManager;
    public final int itemSpacing, spacingStart, spacingEnd, spacingBetween, borderFocusWidth, spacingLarge;
    public final View.OnClickListener itemClickListener, moreClickListener;
    public final UpdateBgCallback itemClickHandler;
    /** The card layout and the text of a row's last card ("view more" here). */
    protected int cardLayout = R.layout.item_home_card, moreText = R.string.view_more;
    public ArrayList<Home> items = new ArrayList<>();
    public Listener listener;
    /** The row and card that had focus last; null when none. */
    public View lastFocusedRow, lastFocusedItem;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Posted after new items: tells the listener the rows are ready (it then focuses them). */
    public final Runnable refreshTask = () -> {
        if (listener != null) listener.onReady();
    };

    public HomeAdapter(Context context, RequestManager requestManager, int itemSpacing, int spacingStart, int spacingEnd, int spacingBetween,
                       int borderFocusWidth, int spacingLarge, View.OnClickListener itemClickListener, View.OnClickListener moreClickListener,
                       UpdateBgCallback itemClickHandler) {
        this.context = context;
        this.requestManager = requestManager;
        this.itemSpacing = itemSpacing;
        this.spacingStart = spacingStart;
        this.spacingEnd = spacingEnd;
        this.spacingBetween = spacingBetween;
        this.borderFocusWidth = borderFocusWidth;
        this.spacingLarge = spacingLarge;
        this.itemClickListener = itemClickListener;
        this.moreClickListener = moreClickListener;
        this.itemClickHandler = itemClickHandler;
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
        ((RowHolder) holder).bind(items.get(position), position);
    }

    public final class RowHolder extends ViewHolderBase {
        final TextView title;
        final TvRecyclerView list;
        final CardAdapter cards = new CardAdapter();

        RowHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tvTitle);
            list = view.findViewById(R.id.rvPanel);
            title.setPadding(spacingStart, 0, spacingEnd, 0);
            list.setPadding(spacingStart, 0, spacingEnd, 0);
            list.setClipToPadding(false);
            list.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false));
            list.setAdapter(cards);
        }

        void bind(Home home, int row) {
            title.setText(home.title);
            cards.row = row;
            cards.items = home.getItems();
            cards.more = hasMore(home);
            cards.notifyDataSetChanged();
        }
    }

    /** Whether the row of home ends with the more card. */
    protected boolean hasMore(Home home) {
        return home.hasMore || home.moreInfo != null;
    }

    /** What a card adds to the common binding; item is null on the more card. */
    protected void bindCard(View card, ZingBase item, int position) {
    }

    final class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int row;
        ArrayList<ZingBase> items = new ArrayList<>();
        boolean more;

        @Override
        public int getItemCount() {
            return (items == null ? 0 : items.size()) + (more ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return items != null && position < items.size() ? 0 : VIEW_MORE;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View card = LayoutInflater.from(parent.getContext()).inflate(cardLayout, parent, false);
            ((ViewGroup.MarginLayoutParams) card.getLayoutParams()).rightMargin = itemSpacing;
            card.setOnFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus) return;
                lastFocusedItem = v;
                lastFocusedRow = (View) v.getParent().getParent();
                Object item = v.getTag();
                if (item instanceof Artwork && itemClickHandler != null) itemClickHandler.onItemClick((Artwork) item);
            });
            return new RecyclerView.ViewHolder(card) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            View card = holder.itemView;
            TextView name = card.findViewById(R.id.tvTitle);
            TextView sub = card.findViewById(R.id.tvSubTitle);
            ImageView thumb = card.findViewById(R.id.ivThumb);
            card.setTag(R.id.tagPosition, row);
            card.setTag(R.id.position, position);
            bindCard(card, getItemViewType(position) == VIEW_MORE ? null : items.get(position), position);
            if (getItemViewType(position) == VIEW_MORE) {
                card.setTag(null);
                card.setTag(R.id.tagType, VIEW_MORE);
                name.setText(moreText);
                sub.setText("");
                thumb.setImageDrawable(null);
                card.setOnClickListener(moreClickListener);
                return;
            }
            ZingBase item = items.get(position);
            card.setTag(item);
            card.setTag(R.id.tagType, null);
            name.setText(item.title);
            sub.setText(item instanceof ZingSong ? ((ZingSong) item).artist : item instanceof ZingAlbum ? ((ZingAlbum) item).artist : item.subtitle);
            requestManager.load(item.getBestThumbnail()).into(thumb);
            card.setOnClickListener(itemClickListener);
        }
    }
}
