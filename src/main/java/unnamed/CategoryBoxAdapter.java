/*
 * Shows category or topic tiles with circle-cropped thumbnails and titles, plus a view-more tile
 * for the sentinel-id item, built by the base createViewMoreHolder. View types are decided per
 * item with no header offset, so positions map straight to list indices. The header must therefore
 * stay disabled, or the base getItemCount adds a row that has no item.
 */
package unnamed;

import com.bumptech.glide.RequestManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadeno.mp3.data.model.CateTopicMix;

import vng.zing.mp3.R;
import vng.zing.mp3.widget.view.ZImageView;

public final class CategoryBoxAdapter extends BaseCarouselAdapter<CateTopicMix, RecyclerView.ViewHolder> {
    /**
     * Uses the same numbers as the base class's data and view-more types, so base code that reads
     * these types agrees with them.
     */
    private int itemType = 1;
    private int viewMoreType = 2;

    public final class CategoryItemHolder extends FocusViewHolder {
        public ZImageView thumbImage;
        public TextView titleView;

        public CategoryItemHolder(View view) {
            super(view);
            this.thumbImage = (ZImageView) view.findViewById(R.id.imvThumbnail);
            this.titleView = (TextView) view.findViewById(R.id.tvTitle);
            this.itemView.setOnClickListener(CategoryBoxAdapter.this.clickListener);
        }

        /**
         * These tiles show no focus visuals.
         */
        @Override
        public final void onFocusStateChanged(View view, boolean focused) {
        }
    }

    public CategoryBoxAdapter(RequestManager requestManager,LayoutInflater inflater) {
        super(requestManager, inflater);
    }

    @Override
    public final int getItemViewType(int position) {
        return "@VIEW_MORE_ID@".equals(((CateTopicMix) this.items.get(position)).getId()) ? this.viewMoreType : this.itemType;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Any type other than view-more gets a category tile.
        return viewType == this.viewMoreType ? createViewMoreHolder(viewGroup) : new CategoryItemHolder(inflateItem(R.layout.rv_item_category_box_child_item, viewGroup));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CateTopicMix cateTopicMix = (CateTopicMix) this.items.get(position);
        int itemViewType = getItemViewType(position);
        // Only category tiles get an image and title. The tag below is set for both kinds, so the
        // click listener can read the item.
        if (this.itemType == itemViewType) {
            CategoryItemHolder categoryItemHolder = (CategoryItemHolder) holder;
            ImageLoader.getInstance().loadCircleCrop(this.glideManager, cateTopicMix.thumbnail, categoryItemHolder.thumbImage, this.thumbSize);
            categoryItemHolder.titleView.setText(cateTopicMix.title);
        }
        holder.itemView.setTag(cateTopicMix);
    }
}
