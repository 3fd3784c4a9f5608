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

import com.bumptech.glide.RequestManager;
import com.quadeno.mp3.data.model.ZingSongWithMV;
import com.quadeno.mp3.data.model.ZingVideo;
import com.quadeno.mp3.userasset.MyBlockedManager;

import vng.zing.mp3.R;
import vng.zing.mp3.widget.view.ZImageView;

/**
 * Adapter hiển thị danh sách video.
 */
public final class VideoAdapter extends BaseCarouselAdapter<ZingVideo, RecyclerView.ViewHolder> {

    /**
     * ID để xác định ViewHolder dùng để hiển thị item.
     */
    private int itemViewType = 1;

    /**
     * ID để xác đinh ViewHolder dùng để hiển thị "View more".
     */
    private int viewMoreViewType = 3;

    /**
     * Focus styling is resolved once in the constructor and shared by every holder.
     */
    Drawable focusedBackground;
    Drawable unfocusedBackground;
    int titleColor;
    int unfocusedTitleColor;
    int subTitleColor;
    int unfocusedSubTitleColor;

    /**
     * Khởi tạo mới {@link VideoAdapter}.
     *
     * @param context ngữ cảnh.
     * @param imageLoader {@link ImageLoader3} hỗ trợ sử dụng các hàm load ảnh trong Helper của
     * {@link ImageLoader}.
     * @param inflater inflater dùng để inflate View cho các ViewHolder.
     */
    public VideoAdapter(Context context, RequestManager imageLoader, LayoutInflater inflater) {
        super(imageLoader, inflater);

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
        ZingVideo item = items.get(position);
        // An item whose id equals the "@VIEW_MORE_ID@" marker gets the view-more holder; all
        // others are video rows.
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
        // The holder class chosen here must match the cast in onBindViewHolder.
        if (viewType == viewMoreViewType) {
            viewHolder = createViewMoreHolder(parent);
        } else {
            viewHolder = new VideoViewHolder(
                    inflateItem(R.layout.rv_item_videomv_box_child_item, parent));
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
        ZingVideo item = items.get(position);
        int type = getItemViewType(position);

        if (itemViewType == type) {
            VideoViewHolder viewHolder = (VideoViewHolder) holder;

            // Every field is rebound because holders are reused; a skipped field would keep the
            // previous video's value.
            ImageLoader.getInstance().loadTopCorners(
                    glideManager, item.thumbnail, viewHolder.thumbnail, thumbSize);
            // Videos use the video block check, not the song one.
            viewHolder.thumbnail.setBlockedImage(
                    MyBlockedManager.isBlocked(new ZingSongWithMV(item)));
            viewHolder.titleView.setText(item.title);
            viewHolder.artistView.setText(item.artist);

            // Both branches set both tags; only the order differs.
            holder.itemView.setTag(R.id.song_data, item);
            holder.itemView.setTag(R.id.song_index, position);
        } else {
            holder.itemView.setTag(R.id.song_index, position);
            holder.itemView.setTag(R.id.song_data, item);
        }
    }

    /**
     * ViewHolder hiển thị một video {@link ZingVideo} trong {@link RecyclerView}.
     */
    public final class VideoViewHolder extends FocusViewHolder {

        public ZImageView thumbnail;
        LinearLayout titleContainer;
        public TextView titleView;
        public TextView artistView;

        /**
         * Khởi tạo mới {@link VideoViewHolder}.
         *
         * @param itemView {@link View} chứa item.
         */
        VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imvThumbnail);
            titleContainer = itemView.findViewById(R.id.titleContainer);
            titleView = itemView.findViewById(R.id.tvTitle);
            artistView = itemView.findViewById(R.id.tvArtist);

            this.itemView.setOnClickListener(clickListener);
        }

        @Override
        public void onFocusStateChanged(View view, boolean isFocused) {
            // No elevation change here, because FocusViewHolder.onFocusChange already sets it to
            // 10 or 0 before this call.
            ViewUtils.setBackground(titleContainer, isFocused ? focusedBackground : unfocusedBackground);
            titleView.setTextColor(isFocused ? titleColor : unfocusedTitleColor);
            artistView.setTextColor(isFocused ? subTitleColor : unfocusedSubTitleColor);
        }
    }
}
