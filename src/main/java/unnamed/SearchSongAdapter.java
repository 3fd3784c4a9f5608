package unnamed;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadeno.mp3.data.model.ZingSong;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.R;
import vng.zing.mp3.widget.view.ZImageView;

/**
 * Adapter hiển thị danh sách bài hát trong màn hình tìm kiếm.
 */
public final class SearchSongAdapter extends BaseCarouselAdapter<ZingSong, RecyclerView.ViewHolder> {

    /**
     * Any value different from viewMoreViewType works; getItemViewType and onBindViewHolder only
     * compare against these two fields.
     */
    private int itemViewType = 1;

    private int viewMoreViewType = 2;

    /**
     * Focus styling is resolved once in the constructor and shared by every holder;
     * onFocusStateChanged switches between the focused and unfocused pair.
     */
    Drawable focusedBackground;
    Drawable unfocusedBackground;
    int titleColor;
    int unfocusedTitleColor;
    int subTitleColor;
    int unfocusedSubTitleColor;

    /**
     * Khởi tạo mới {@link SearchSongAdapter}.
     *
     * @param context ngữ cảnh.
     * @param glideManager {@link ImageLoader3} hỗ trợ sử dụng các hàm load ảnh trong Helper của
     * {@link ImageLoader}.
     */
    public SearchSongAdapter(Context context, ImageLoader3 glideManager) {
        this.glideManager = glideManager;
        this.inflater = LayoutInflater.from(context);
        focusedBackground = ContextCompat.getDrawable(
                context, R.drawable.mv_title_container_background);
        titleColor
                = ContextCompat.getColor(context, R.color.black_333333);
        subTitleColor
                = ContextCompat.getColor(context, R.color.focus_sub_title_color);
        unfocusedBackground = ContextCompat.getDrawable(
                context, R.drawable.search_item_background_nor);
        unfocusedTitleColor
                = ContextCompat.getColor(context, R.color.key_background_nor);
        unfocusedSubTitleColor
                = ContextCompat.getColor(context, R.color.artist_background_nor);
    }

    /**
     * Trả về View Type hiển thị của các item
     * @param position item cần lấy view type.
     * @return view type tương ứng.
     */
    @Override
    public final int getItemViewType(int position) {
        // An item whose id equals the "@VIEW_MORE_ID@" marker gets the view-more holder; every
        // other item is a song row.
        ZingSong item = items.get(position);
        return "@VIEW_MORE_ID@".equals(item.getId()) ? viewMoreViewType : itemViewType;
    }

    /**
     * Tạo instance của {@link RecyclerView.ViewHolder} tương ứng với {@code viewType}.
     *
     * @param parent {@link ViewGroup} cha.
     * @param viewType view type của item.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // This test decides the holder class, and onBindViewHolder casts on the same test, so the
        // two must stay in step.
        if (viewType == viewMoreViewType) {
            viewHolder = createViewMoreHolder(parent);
        } else {
            viewHolder = new SearchSongViewHolder(inflateItem(R.layout.rv_search_song_item, parent));
        }
        return viewHolder;
    }

    /**
     * Bảo {@link RecyclerView.Adapter} truyền dữ liệu tại vị trí {@code position} và cho ViewHolder
     * điền nội dung lên View của nó.
     *
     * @param holder ViewHolder.
     * @param position vị trí để truyền dữ liệu.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ZingSong item = items.get(position);
        int type = getItemViewType(position);

        if (itemViewType == type) {
            SearchSongViewHolder viewHolder = (SearchSongViewHolder) holder;

            // Every field is rebound on each call because RecyclerView reuses holders; a skipped
            // field would keep the previous song's value.
            ImageLoader.getInstance().loadTopCorners(
                    glideManager, item.thumbnail, viewHolder.thumbnail, thumbSize);
            viewHolder.thumbnail.setBlockedImage(BlockedContentManager.getInstance().isSongBlocked(item));
            viewHolder.titleView.setText(item.title);
            viewHolder.artistView.setText(item.artist);
            // The label shows when the song is not playable for the current premium state. Both
            // flags are read at bind time, so a rebind picks up session changes.
            viewHolder.vipLabel.setVisibility(item.isPlayable(
                    UserSessionManager.getInstance().isPremium(), MainApplication.isEnabled())
                    ? View.GONE : View.VISIBLE);

            // Item and position go on the view under id keys so code that only has the clicked
            // view can recover them.
            holder.itemView.setTag(R.id.song_data, item);
            holder.itemView.setTag(R.id.song_index, position);
        } else {
            // View-more rows carry only the item; no song_index tag is set for them.
            holder.itemView.setTag(R.id.song_data, item);
        }
    }

    /**
     * ViewHolder hiển thị một bài hát {@link ZingSong} trong {@link RecyclerView}.
     */
    public final class SearchSongViewHolder extends FocusViewHolder {
        ZImageView thumbnail;
        LinearLayout titleContainer;
        TextView titleView;
        TextView artistView;
        TextView vipLabel;

        /**
         * Khởi tạo mới {@link SearchSongViewHolder}.
         *
         * @param itemView {@link View} chứa item.
         */
        SearchSongViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ZImageView) itemView.findViewById(R.id.imvThumbnail);
            titleContainer = (LinearLayout) itemView.findViewById(R.id.llTitleContainer);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            artistView = (TextView) itemView.findViewById(R.id.tvArtist);
            vipLabel = (TextView) itemView.findViewById(R.id.tv_vip);

            itemView.setOnClickListener(clickListener);
        }

        @Override
        public void onFocusStateChanged(View view, boolean isFocused) {
            // The elevation matches what FocusViewHolder already set for this focus state. The
            // colours put back the unfocused pair when focus leaves.
            ViewUtils2.setElevation(view, isFocused ? 10.0F : 0.0F);
            ViewUtils2.setBackground(titleContainer, isFocused ? focusedBackground : unfocusedBackground);
            titleView.setTextColor(isFocused ? titleColor : unfocusedTitleColor);
            artistView.setTextColor(isFocused ? subTitleColor : unfocusedSubTitleColor);
        }
    }
}
