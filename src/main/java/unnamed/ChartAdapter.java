/*
 * Shows weekly chart tiles as circle-cropped images, plus a play-all tile for the item carrying
 * the sentinel id. Both holder types raise their elevation while focused and drop it back when
 * focus leaves. Both also copy the click listener when created. Positions map straight to list
 * indices because getItemViewType ignores the header, so the header must stay disabled.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.ZingBase;

import vng.zing.mp3.R;
import vng.zing.mp3.widget.view.ZImageView;

public final class ChartAdapter extends BaseCarouselAdapter<Home.ChartWeek, RecyclerView.ViewHolder> {
    private int itemType = 1;
    private int viewMoreType = 2;

    public final class ChartItemHolder extends RecyclerView.ViewHolder {
        public ZImageView thumbImage;

        ChartItemHolder(View view) {
            super(view);
            this.thumbImage = (ZImageView) view.findViewById(R.id.imvThumbnail);
            // Each holder installs its own listener. A focused tile gets elevation 10 and an
            // unfocused one gets 0.
            this.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public final void onFocusChange(View view, boolean focused) {
                    if (focused) {
                        ViewCompat.setElevation(view, 10.0f);
                    } else {
                        ViewCompat.setElevation(view, 0.0f);
                    }
                }
            });
            // Takes the listener current at creation. A listener set later does not reach this
            // holder.
            this.itemView.setOnClickListener(ChartAdapter.this.clickListener);
        }
    }

    public final class PlayAllHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public PlayAllHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.tvTitle);
            // Uses the same focus elevation rule as the chart tiles.
            this.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public final void onFocusChange(View view, boolean focused) {
                    if (focused) {
                        ViewCompat.setElevation(view, 10.0f);
                    } else {
                        ViewCompat.setElevation(view, 0.0f);
                    }
                }
            });
            this.itemView.setOnClickListener(ChartAdapter.this.clickListener);
        }
    }

    public ChartAdapter(RequestManager requestManager,LayoutInflater layoutInflater) {
        super(requestManager, layoutInflater);
    }

    @Override
    public final int getItemViewType(int position) {
        // The sentinel item becomes the play-all tile, and every other item becomes a chart tile.
        return "@VIEW_MORE_ID@".equals(((ZingBase) this.items.get(position)).getId()) ? this.viewMoreType : this.itemType;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The play-all tile uses the rv_item_videomv_box_playall_item layout, while chart tiles
        // use their own layout.
        return viewType == this.viewMoreType ? new PlayAllHolder(inflateItem(R.layout.rv_item_videomv_box_playall_item, viewGroup)) : new ChartItemHolder(inflateItem(R.layout.rv_item_chart_child_item, viewGroup));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ZingBase zingBase = (ZingBase) this.items.get(position);
        int itemViewType = getItemViewType(position);
        if (this.itemType == itemViewType) {
            ChartItemHolder chartItemHolder = (ChartItemHolder) holder;
            // Only the image is bound, so chart tiles show no title text.
            ImageLoader.getInstance().loadCircleCrop(this.glideManager, zingBase.thumbnail, chartItemHolder.thumbImage, this.thumbSize);
            chartItemHolder.itemView.setTag(zingBase);
            return;
        }
        ((PlayAllHolder) holder).titleView.setText(R.string.play_all_mv);
        // The play-all label comes from a fixed string resource, not from the item. The tag still
        // carries the item for the click listener.
        holder.itemView.setTag(zingBase);
    }
}
