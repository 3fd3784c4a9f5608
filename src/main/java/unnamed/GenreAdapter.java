package unnamed;

import com.bumptech.glide.RequestManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quadeno.mp3.data.model.ZingSubGenre;

import vng.zing.mp3.R;
import vng.zing.mp3.widget.view.ZImageView;

/**
 * Adapter hiển thị các thể loại trong màn Mvsub.
 */
public final class GenreAdapter extends BaseCarouselAdapter<ZingSubGenre, RecyclerView.ViewHolder> {

    /**
     * Khởi tạo mới {@link GenreAdapter}.
     *
     * @param glideManager {@link ImageLoader3} hỗ trợ sử dụng các hàm load ảnh trong Helper của
     * {@link ImageLoader}.
     * @param inflater {@link LayoutInflater} dùng để inflate View cho các ViewHolder.
     */
    public GenreAdapter(RequestManager glideManager, LayoutInflater inflater) {
        super(glideManager, inflater);
    }

    /**
     * Tạo instance của {@link RecyclerView.ViewHolder} tương ứng với {@code viewType}.
     *
     * @param parent {@link ViewGroup} cha.
     * @param viewType view type của item.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type and no view-more check, so every item, including one with
        // the "@VIEW_MORE_ID@" id, is shown as a genre.
        return new GenreViewHolder(inflateItem(R.layout.rv_item_mvsub_genre_box_child_item, parent));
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
        // The cast is valid only because onCreateViewHolder always creates GenreViewHolder.
        GenreViewHolder viewHolder = ((GenreViewHolder) holder);
        ZingSubGenre item = items.get(position);
        // The item is stored as the plain view tag, not under song_data as in the song adapters,
        // so readers must use getTag() without a key.
        viewHolder.itemView.setTag(item);
        ImageLoader.getInstance().loadCircleCrop(
                glideManager, item.subGenreLink, viewHolder.thumbnail, thumbSize);
    }

    /**
     * {@link RecyclerView.ViewHolder} giữ View hiển thị thông tin một thể loại.
     */
    public final class GenreViewHolder extends FocusViewHolder {

        public ZImageView thumbnail;

        /**
         * Khởi tạo mới {@link GenreViewHolder}.
         *
         * @param itemView chứa Item được hiển thị ở một hàng trong {@link RecyclerView}.
         */
        GenreViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imvThumbnail);
            this.itemView.setOnClickListener(clickListener);
        }

        /**
         * No extra styling here; the base class still changes elevation on focus.
         */
        @Override
        public void onFocusStateChanged(View view, boolean isFocused) {

        }
    }
}
