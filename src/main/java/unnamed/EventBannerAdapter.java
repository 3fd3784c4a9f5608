/*
 * Shows event banners in a carousel. Binding casts each item to ServerConfig.EventHBanner, stores
 * it as the row's tag for the shared click listener, and loads the banner's actionUrl into the
 * thumbnail through a transform chain that rounds every corner. The holder fixes the banner width
 * from the screen width when it is created, so every banner has the same size.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quadeno.mp3.data.model.ServerConfig;

import vng.zing.mp3.R;
import vng.zing.mp3.widget.view.ZImageView;

public final class EventBannerAdapter extends BaseCarouselAdapter {

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EventBannerViewHolder bannerHolder = (EventBannerViewHolder)holder;
        ServerConfig.EventHBanner banner = (ServerConfig.EventHBanner)this.items.get(position);
        bannerHolder.itemView.setTag(banner);
        ImageLoader.getInstance();
        ImageLoader3 glideManager = this.glideManager;
        String actionUrl = banner.actionUrl;
        ZImageView thumbnailView = bannerHolder.thumbnailView;
        int thumbSize = this.thumbSize;
        // No image request is made while glideManager is null.
        if(glideManager != null) {
            // The transforms run as a chain: ImageTransform first, then RoundedTransform with
            // thumbSize on all corners.
            ImageLoader.loadTransformed(glideManager, actionUrl, thumbnailView, new TransformChain(new ImageTransform(), new RoundedTransform(thumbSize, RoundedTransform.CornerType.ALL)));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unlike ChartHomeAdapter, the item is inflated against the real parent.
        return new EventBannerViewHolder(this.inflateItem(R.layout.rv_item_event_child_item, parent));
    }

    public EventBannerAdapter(ImageLoader3 glideManager, LayoutInflater inflater) {
        super(glideManager, inflater);
    }

    public final class EventBannerViewHolder extends FocusViewHolder {
        public ZImageView thumbnailView;

        EventBannerViewHolder(View view) {
            super(view);
            this.thumbnailView = (ZImageView)view.findViewById(R.id.imvThumbnail);
            // Banner is narrower than the screen so the next one peeks in.
            ((FrameLayout.LayoutParams)thumbnailView.getLayoutParams()).width = ViewUtils.getScreenWidth(view.getContext()) - ViewUtils.dpToPx(110);
            // The adapter's clickListener is captured at holder creation, so it must be set before
            // rows are created.
            this.itemView.setOnClickListener(EventBannerAdapter.this.clickListener);
        }

        @Override
        public final void onFocusStateChanged(View view, boolean hasFocus) {

        }
    }
}
