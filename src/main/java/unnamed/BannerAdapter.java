/*
 * Shows banners, each with a large image, a small image and a title. Every position gets the same
 * holder, whatever view type the base class reports. Binding reads items directly by position, so
 * this adapter relies on the header staying disabled; otherwise getItemCount would add a row past
 * the end of the list.
 */
package unnamed;

import com.bumptech.glide.RequestManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadeno.mp3.data.model.ZingBase;

import vng.zing.mp3.R;
import vng.zing.mp3.widget.view.AspectRatioImageView;
import vng.zing.mp3.widget.view.ZImageView;

public final class BannerAdapter extends BaseCarouselAdapter<ZingBase, RecyclerView.ViewHolder> {
    /**
     * Size argument passed to loadRounded for the small image: 2 through ViewUtils.dpToPx, against
     * the base thumbSize of 5 used for the large image.
     */
    private int smallThumbSize = ViewUtils.dpToPx(2);

    public final class BannerHolder extends FocusViewHolder {
        View blockView;
        public AspectRatioImageView bannerThumb;
        ZImageView smallThumb;
        TextView titleText;

        public BannerHolder(View view) {
            super(view);
            this.blockView = view.findViewById(R.id.frBlock);
            this.bannerThumb = (AspectRatioImageView) view.findViewById(R.id.imvThumbnail);
            this.smallThumb = (ZImageView) view.findViewById(R.id.smallThumb);
            this.titleText = (TextView) view.findViewById(R.id.tvContentTitle);
            this.itemView.setOnClickListener(BannerAdapter.this.clickListener);
        }

        /**
         * Banners draw no extra focus visuals.
         */
        @Override
        public final void onFocusStateChanged(View view, boolean focused) {
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BannerHolder bannerHolder = (BannerHolder) holder;
        ZingBase zingBase = (ZingBase) this.items.get(position);
        // The large image uses getBestThumbnail, while the small one uses the plain thumbnail
        // field.
        ImageLoader.getInstance().loadCircleCrop(this.glideManager, zingBase.getBestThumbnail(), bannerHolder.bannerThumb, this.thumbSize);
        ImageLoader.getInstance().loadRounded(this.glideManager, zingBase.thumbnail, bannerHolder.smallThumb, this.smallThumbSize);
        bannerHolder.titleText.setText(zingBase.title);
        bannerHolder.itemView.setTag(zingBase);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is ignored, so the cast in onBindViewHolder always holds.
        return new BannerHolder(inflateItem(R.layout.rv_item_banner_child_item, viewGroup));
    }

    public BannerAdapter(RequestManager requestManager, LayoutInflater layoutInflater) {
        super(requestManager, layoutInflater);
    }
}
