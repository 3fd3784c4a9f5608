/*
 * Binds a play queue followed by a block of suggested songs into one RecyclerView list of song
 * cards, marking the playing card with a wave bar and overlay. setSongs replaces the queue and
 * rebuilds two parallel per-position lists, viewTypes and positionPairs, which getItemViewType and
 * onBindViewHolder read. Queue rows use type 100, the first suggestion 101 and later suggestions
 * 102. The full bind sets the tags that the shared click listener reads and toggles the
 * indicators. The payload bind only toggles the indicators of the rows a PlaybackStatePayload
 * names.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quadeno.mp3.data.model.ZingSong;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import vng.zing.mp3.R;
import vng.zing.mp3.utils.UiUtilKt;
import vng.zing.mp3.widget.view.TvRecyclerView;
import vng.zing.mp3.widget.view.WaveBar;

public final class PlayingListAdapter extends BaseAdapter2<ViewHolderBase, ZingSong> {

    /**
     * Suggested songs shown after the queue; they enter viewTypes only when setSongs runs, so the
     * row count matches the type list only while this list is unchanged since then.
     */
    public final ArrayList<ZingSong> songs;
    public final FocusChangeListener2 focusChangeListener;
    /**
     * Adapter position, not queue index, of the row that gets the playing indicators; suggestion
     * rows are compared the same way.
     */
    public int currentPlayingPosition;
    public boolean isPlaying;
    public final RequestManager glideRequests;
    public final int itemHeight;
    public final int itemWidth;
    public final RecyclerView recyclerView;
    public final View.OnClickListener itemClickListener;
    public final Handler handler;
    public boolean pinnedVisible;
    public final RefreshTask refreshRunnable;
    /**
     * One type per adapter position; it must be as long as getItemCount, or getItemViewType
     * throws.
     */
    public ArrayList<Integer> viewTypes;
    public final Drawable placeholder;
    /**
     * For each position, the second value indexes getItems() for type 100 rows and songs for types
     * 101 and 102.
     */
    public ArrayList<Pair<Integer, Integer>> positionPairs;

    public PlayingListAdapter(Context context, int currentPlayingPosition, boolean isPlaying, int itemHeight, int itemWidth,
            TvRecyclerView recyclerView, View.OnClickListener onItemClickListener,
            FocusChangeListener2 rvFocusViewChangeListener) {
        super(context);
        Intrinsics.checkNotNullParameter(onItemClickListener, "onItemClickListener");
        Intrinsics.checkNotNullParameter(rvFocusViewChangeListener, "rvFocusViewChangeListener");
        this.currentPlayingPosition = currentPlayingPosition;
        this.isPlaying = isPlaying;
        this.itemHeight = itemHeight;
        this.itemWidth = itemWidth;
        this.recyclerView = recyclerView;
        this.itemClickListener = onItemClickListener;
        this.focusChangeListener = rvFocusViewChangeListener;
        this.positionPairs = new ArrayList<>();
        this.viewTypes = new ArrayList<>();
        this.songs = new ArrayList<>();
        // Tied to the main looper, so posted work runs on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.refreshRunnable = new RefreshTask(9, this);
        RequestManager requests = Glide.with(context);
        Intrinsics.checkNotNullExpressionValue(requests, "with(...)");
        this.glideRequests = requests;
        // Passed to every holder as its focus border background.
        this.placeholder = ScreenUtils.getFocusDrawable(context);
    }

    /**
     * Partial-update payload naming the previously and newly playing positions, so only those two
     * rows need rebinding.
     */
    public static final class PlaybackStatePayload {
        public final int oldPos;
        public final int newPos;

        public PlaybackStatePayload(int oldPos, int newPos) {
            this.oldPos = oldPos;
            this.newPos = newPos;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof PlaybackStatePayload)) return false;
            PlaybackStatePayload that = (PlaybackStatePayload) other;
            return oldPos == that.oldPos && newPos == that.newPos;
        }

        @Override
        public int hashCode() {
            return 31 * oldPos + newPos;
        }

        @Override
        public String toString() {
            return "PlaybackStatePayload(oldPos=" + oldPos + ", newPos=" + newPos + ")";
        }
    }

    @Override
    public final int getItemCount() {
        return getItems().size() + songs.size();
    }

    @Override
    public final int getItemViewType(int position) {
        Object o = viewTypes.get(position);
        Intrinsics.checkNotNullExpressionValue(o, "get(...)");
        return ((Number) o).intValue();
    }

    @Override
    public final void onBindViewHolder(ViewHolderBase rawHolder, int i) {
        ViewHolderBase viewHolder = rawHolder;
        int viewType = getItemViewType(i);
        switch (viewType) {
            case 100: {
                // Queue row: the pair maps the adapter position to a queue index, and the tags let
                // the click listener recover the song, position and view type.
                Integer index = positionPairs.get(i).getSecond();
                ZingSong song = getItems().get(index);
                if (viewHolder instanceof PlayingSongViewHolder) {
                    viewHolder.itemView.setTag(song);
                    viewHolder.itemView.setTag(R.id.position, i);
                    viewHolder.itemView.setTag(R.id.tagType, viewType);
                    PlayingSongViewHolder songHolder = (PlayingSongViewHolder) viewHolder;
                    ImageLoader.load(glideRequests, song.thumbnail, songHolder.thumbnail);
                    songHolder.waveBar.setPlaying(isPlaying);
                    // Holders are recycled, so the playing flag and indicator visibility are reset
                    // on every bind, with the else branch hiding stale indicators.
                    songHolder.playing = false;
                    if (i == currentPlayingPosition) {
                        LoadingIndicator.show(songHolder.waveBar);
                        LoadingIndicator.show(songHolder.bgOverlay);
                    } else {
                        LoadingIndicator.gone(songHolder.waveBar);
                        LoadingIndicator.gone(songHolder.bgOverlay);
                    }
                }
                break;
            }
            case 101:
            case 102: {
                // Suggestion rows read from songs: with 3 queue songs the first suggestion sits at
                // position 3, but its pair holds index 0.
                Integer index = positionPairs.get(i).getSecond();
                ZingSong song = songs.get(index);
                Intrinsics.checkNotNullExpressionValue(song, "get(...)");
                if (viewHolder instanceof PlayingSongViewHolder) {
                    viewHolder.itemView.setTag(song);
                    viewHolder.itemView.setTag(R.id.position, i);
                    viewHolder.itemView.setTag(R.id.tagType, viewType);
                    PlayingSongViewHolder songHolder = (PlayingSongViewHolder) viewHolder;
                    ImageLoader.load(glideRequests, song.thumbnail, songHolder.thumbnail);
                    songHolder.waveBar.setPlaying(isPlaying);
                    songHolder.playing = false;
                    if (i == currentPlayingPosition) {
                        LoadingIndicator.show(songHolder.waveBar);
                        LoadingIndicator.show(songHolder.bgOverlay);
                    } else {
                        LoadingIndicator.gone(songHolder.waveBar);
                        LoadingIndicator.gone(songHolder.bgOverlay);
                    }
                    // Only type 101 holders are created as SuggestionHeaderViewHolder, so only
                    // they reveal the header.
                    if (viewType == 101) {
                        SuggestionHeaderViewHolder headerHolder = null;
                        if (viewHolder instanceof SuggestionHeaderViewHolder) {
                            headerHolder = (SuggestionHeaderViewHolder) viewHolder;
                        }
                        if (headerHolder != null) {
                            View header = headerHolder.suggestionHeader;
                            if (header != null) {
                                LoadingIndicator.show(header);
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public final void onBindViewHolder(ViewHolderBase rawHolder, int i, List list) {
        ViewHolderBase viewHolder = rawHolder;
        Intrinsics.checkNotNullParameter(list, "payloads");
        // An empty payload list means a full rebind.
        if (list.isEmpty()) {
            onBindViewHolder(viewHolder, i);
            return;
        }

        // Other payload types are skipped. For payload (2, 5), row 5 shows its indicators and row
        // 2 hides them; newPos is tested first, so a payload with equal positions shows them.
        for (Object payloadObj : list) {
            if (payloadObj instanceof PlaybackStatePayload) {
                PlaybackStatePayload payload = (PlaybackStatePayload) payloadObj;
                if (!(viewHolder instanceof PlayingSongViewHolder)) {
                    continue;
                }
                if (payload.newPos == i) {
                    PlayingSongViewHolder songHolder = (PlayingSongViewHolder) viewHolder;
                    songHolder.waveBar.setPlaying(isPlaying);
                    LoadingIndicator.show(songHolder.waveBar);
                    LoadingIndicator.show(songHolder.bgOverlay);
                } else if (payload.oldPos == i) {
                    PlayingSongViewHolder songHolder = (PlayingSongViewHolder) viewHolder;
                    songHolder.waveBar.setPlaying(isPlaying);
                    LoadingIndicator.gone(songHolder.waveBar);
                    LoadingIndicator.gone(songHolder.bgOverlay);
                }
            }
        }
    }

    @Override
    public final ViewHolderBase onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        FocusableViewHolder holder;
        // Type 101 gets the pinned-suggestion layout with a header; every other type gets the
        // plain playing-song layout.
        if (viewType == 101) {
            final View view = inflate(recyclerView, R.layout.rv_item_pin_suggestion_song);
            holder = new SuggestionHeaderViewHolder(view, placeholder, focusChangeListener, new CancelCheck(this));
            UiUtilKt.applyItemSizes(holder, itemWidth, itemHeight);

            // The content view's parent gets height itemHeight here and width itemHeight just
            // below, which makes it a square of itemHeight per side; a parent that is not a View,
            // or that has no layout params, is left alone.
            final View grandParent = holder.contentView.getParent() instanceof View ? (View) holder.contentView.getParent() : null;
            ViewGroup.LayoutParams params = grandParent != null ? grandParent.getLayoutParams() : null;
            if (params != null) {
                params.height = itemHeight;
            }

            final View wrapper = holder.contentView.getParent() instanceof View ? (View) holder.contentView.getParent() : null;
            ViewGroup.LayoutParams wrapperParams = wrapper != null ? wrapper.getLayoutParams() : null;
            if (wrapperParams != null) {
                wrapperParams.width = itemHeight;
            }

            // One shared listener serves every row and tells rows apart by the tags set during
            // binding.
            view.setOnClickListener(itemClickListener);
        } else {
            final View view = inflate(recyclerView, R.layout.rv_item_playing_song);
            holder = new PlayingSongViewHolder(view, placeholder, focusChangeListener, new CancelCheck(this));
            UiUtilKt.applyItemSizes(holder, itemWidth, itemHeight);
            view.setOnClickListener(itemClickListener);
        }
        return holder;
    }

    public final void setSongs(ArrayList<ZingSong> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        // The new list is stored before the per-position lists are rebuilt.
        items = data;

        ArrayList<Integer> types = new ArrayList<>();
        ArrayList<Pair<Integer, Integer>> pairs = new ArrayList<>();

        if (!getItems().isEmpty()) {
            int size = getItems().size();
            for (int i = 0; i < size; i++) {
                types.add(100);
                pairs.add(new Pair<>(i, i));
            }
        }

        // Example: 3 queue songs and 2 suggestions give types 100, 100, 100, 101, 102 and pairs
        // (0,0), (1,1), (2,2), (0,0), (1,1).
        if (!songs.isEmpty()) {
            types.add(101);
            pairs.add(new Pair<>(0, 0));

            int size = songs.size();
            for (int i = 1; i < size; i++) {
                types.add(102);
                pairs.add(new Pair<>(i, i));
            }
        }

        // Both lists are swapped in before notifyDataSetChanged, so the rebind reads the new
        // layout.
        viewTypes = types;
        positionPairs = pairs;
        notifyDataSetChanged();
    }
}
