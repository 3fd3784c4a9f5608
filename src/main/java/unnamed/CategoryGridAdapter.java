/*
 * Shows category or topic tiles in a grid. Its own view-more tile swaps icon and text colour on
 * focus, using resources loaded once in the constructor. View types come from the sentinel id
 * alone, and getItemCount is overridden to ignore the header flag, so positions always equal list
 * indices. The constructor fills in the inflater and request manager itself because it goes
 * through the base class's no-argument constructor.
 */
package unnamed;

import com.bumptech.glide.RequestManager;
import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadeno.mp3.data.model.CateTopicMix;

import vng.zing.mp3.R;
import vng.zing.mp3.widget.view.ZImageView;

public final class CategoryGridAdapter extends BaseCarouselAdapter<CateTopicMix, RecyclerView.ViewHolder> {
    private int itemType = 1;
    /**
     * Matches the base class's view-more type number.
     */
    private int viewMoreType = 2;
    /**
     * Shared by all view-more holders. Each holder reads these on every focus change.
     */
    Drawable viewMoreFocusedIcon;
    Drawable viewMoreIcon;
    int focusedTextColor;
    int normalTextColor;

    public final class GridItemHolder extends FocusViewHolder {
        public ZImageView thumbImage;
        public TextView titleView;

        GridItemHolder(View view) {
            super(view);
            this.thumbImage = (ZImageView) view.findViewById(R.id.imvThumbnail);
            this.titleView = (TextView) view.findViewById(R.id.tvTitle);
            this.itemView.setOnClickListener(CategoryGridAdapter.this.clickListener);
        }

        @Override
        public final void onFocusStateChanged(View view, boolean focused) {
        }
    }

    /**
     * Shadows the base class's ViewMoreHolder inside this adapter, with its own layout and view
     * ids.
     */
    public final class ViewMoreHolder extends FocusViewHolder {
        ImageView iconView;
        TextView labelView;

        public ViewMoreHolder(View view) {
            super(view);
            this.iconView = (ImageView) view.findViewById(R.id.imvViewMore);
            this.labelView = (TextView) view.findViewById(R.id.tvViewMore);
            // Copies the listener current at creation, so setOnClickListener must be called before
            // the grid lays out.
            this.itemView.setOnClickListener(CategoryGridAdapter.this.clickListener);
        }

        @Override
        public final void onFocusStateChanged(View view, boolean focused) {
            this.iconView.setImageDrawable(focused ? CategoryGridAdapter.this.viewMoreFocusedIcon : CategoryGridAdapter.this.viewMoreIcon);
            this.labelView.setTextColor(focused ? CategoryGridAdapter.this.focusedTextColor : CategoryGridAdapter.this.normalTextColor);
        }
    }

    public CategoryGridAdapter(RequestManager requestManager,Context context) {
        // Set here because the implicit super() call is the no-argument constructor, which leaves
        // both fields null.
        this.inflater = LayoutInflater.from(context);
        this.glideManager = requestManager;
        this.viewMoreFocusedIcon = ContextCompat.getDrawable(context, R.drawable.ic_viewmore_focus);
        this.viewMoreIcon = ContextCompat.getDrawable(context, R.drawable.ic_viewmore);
        this.focusedTextColor = ContextCompat.getColor(context, R.color.black_3333);
        this.normalTextColor = ContextCompat.getColor(context, R.color.gray_eeeeee);
    }

    /**
     * Behaves like the base version: only holders created after this call get the listener.
     */
    @Override
    public final void setOnClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    @Override
    public final int getItemViewType(int position) {
        return "@VIEW_MORE_ID@".equals(((CateTopicMix) this.items.get(position)).getId()) ? this.viewMoreType : this.itemType;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The view-more layout here differs from the base one and does not depend on the layout
        // manager.
        return viewType == this.viewMoreType ? new ViewMoreHolder(inflateItem(R.layout.rv_item_category_topic_viewmore_item, viewGroup)) : new GridItemHolder(inflateItem(R.layout.rv_item_category_box_grid_child_item, viewGroup));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CateTopicMix cateTopicMix = (CateTopicMix) this.items.get(position);
        int itemViewType = getItemViewType(position);
        // Tiles get an image, title and tag, then return. The view-more row gets only its tag.
        if (this.itemType == itemViewType) {
            GridItemHolder gridItemHolder = (GridItemHolder) holder;
            ImageLoader.getInstance().loadCircleCrop(this.glideManager, cateTopicMix.thumbnail, gridItemHolder.thumbImage, this.thumbSize);
            gridItemHolder.titleView.setText(cateTopicMix.title);
            gridItemHolder.itemView.setTag(cateTopicMix);
            return;
        }
        ((ViewMoreHolder) holder).itemView.setTag(cateTopicMix);
    }

    @Override
    public final int getItemCount() {
        // A null list gives 0. Unlike the base count, no header row is ever added.
        return this.items != null ? this.items.size() : 0;
    }
}
