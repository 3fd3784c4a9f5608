/*
 * Shows music videos, with an optional header (view type 0) and a view-more cell (type 2) built by
 * base-class helpers. Every other type becomes an MvVideoViewHolder whose layout depends on
 * showViewMore. onBindViewHolder moves the adapter position back by one when the header is
 * enabled, so that it indexes items. Focus changes restyle the title container and the text colors
 * with drawables and colors loaded once in the constructor.
 */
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

import com.quadeno.mp3.data.model.ZingVideo;

import vng.zing.mp3.R;
import vng.zing.mp3.widget.view.ZImageView;

public final class MvVideoAdapter extends BaseCarouselAdapter<ZingVideo, RecyclerView.ViewHolder> {

    /**
     * Read only when holders are created, so changing it affects only holders created afterwards.
     */
    public boolean showViewMore = false;
    /**
     * Title-container backgrounds for the focused and normal states, applied in
     * onFocusStateChanged.
     */
    Drawable titleBackground;
    Drawable titleBackgroundNormal;
    /**
     * Text colors for the focused and normal states of the title and artist views.
     */
    int titleColorFocus;
    int artistColorFocus;
    int titleColorNormal;
    int artistColorNormal;

    public MvVideoAdapter(Context context, com.bumptech.glide.RequestManager glideManager) {
        this.glideManager = glideManager;
        this.inflater = LayoutInflater.from(context);
        this.titleBackground = ContextCompat.getDrawable(context, R.drawable.mv_title_container_background);
        this.titleBackgroundNormal = ContextCompat.getDrawable(context, R.drawable.search_item_background_nor);
        this.titleColorFocus = ContextCompat.getColor(context, R.color.black_333333);
        this.titleColorNormal = ContextCompat.getColor(context, R.color.key_background_nor);
        this.artistColorFocus = ContextCompat.getColor(context, R.color.focus_sub_title_color);
        this.artistColorNormal = ContextCompat.getColor(context, R.color.artist_background_nor);
    }

    @Override
    public final void setOnClickListener(View.OnClickListener clickListener) {
        // The override only stores the listener. Holders copy it in their constructors, so it must
        // be set before rows are created.
        this.clickListener = clickListener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch(viewType) {

            case 0:
                holder = this.createHeaderHolder(parent);
                break;
            case 2:
                holder = this.createViewMoreHolder(parent);
                break;
            default:
                // All non-header, non-view-more types share this holder. Its layout is chosen from
                // showViewMore at creation time.
                holder = new MvVideoAdapter.MvVideoViewHolder(this.inflateItem(this.showViewMore ? R.layout.rv_mv_child_viewmore_render_item : R.layout.rv_item_mv_child_item, parent));
                break;
        }

        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = this.getItemViewType(position);
        if(viewType == 0) {
            ((HeaderHolder)holder).bindTitle();
        } else {
            // The header takes the first adapter position.
            if(this.isHeaderEnabled) {
                // Example: with the header enabled, adapter position 3 reads items index 2.
                --position;
            }

            ZingVideo video = this.items.get(position);
            // Only type 1 fills the thumbnail, texts and blocked state; other types get just the
            // tag below.
            if(viewType == 1) {
                MvVideoAdapter.MvVideoViewHolder videoHolder = (MvVideoAdapter.MvVideoViewHolder)holder;
                ImageLoader.getInstance();
                // Only the top corners of the thumbnail are rounded, using the item_thumb_corners
                // dimension in pixels.
                ImageLoader.loadTopCorners(this.glideManager, video.thumbnail, videoHolder.thumbnailView, ViewUtils.getDimensionPx(R.dimen.item_thumb_corners));
                videoHolder.titleView.setText(video.title);
                videoHolder.artistView.setText(video.artName);
                // The blocked overlay comes from checking the video, wrapped as a ZingSongWithMV,
                // against MyBlockedManager.
                videoHolder.thumbnailView.setBlockedImage(com.quadeno.mp3.userasset.MyBlockedManager.isBlocked(new com.quadeno.mp3.data.model.ZingSongWithMV(video)));
                holder.itemView.setTag(R.id.song_data, video);
                // The stored index is the item index after the header shift, not the adapter
                // position.
                holder.itemView.setTag(R.id.song_index, position);
            }

            // Every non-header row, including view-more, carries the video under song_data.
            holder.itemView.setTag(R.id.song_data, video);
        }
    }

    public final class MvVideoViewHolder extends FocusViewHolder {
        public ZImageView thumbnailView;
        LinearLayout titleContainer;
        public TextView titleView;
        public TextView artistView;

        MvVideoViewHolder(View view) {
            super(view);

            this.thumbnailView = view.findViewById(R.id.imvThumbnail);
            this.titleContainer = view.findViewById(R.id.llTitleContainer);
            this.titleView = view.findViewById(R.id.tvTitle);
            this.artistView = view.findViewById(R.id.tvArtist);
            this.itemView.setOnClickListener(MvVideoAdapter.this.clickListener);
        }
        @Override
        public final void onFocusStateChanged(View view, boolean hasFocus) {
            // Focus switches the container background and both text colors together; losing focus
            // restores the normal set.
            ViewUtils.setBackground(this.titleContainer, hasFocus ? MvVideoAdapter.this.titleBackground : MvVideoAdapter.this.titleBackgroundNormal);
            this.titleView.setTextColor(hasFocus ? MvVideoAdapter.this.titleColorFocus : MvVideoAdapter.this.titleColorNormal);
            this.artistView.setTextColor(hasFocus ? MvVideoAdapter.this.artistColorFocus : MvVideoAdapter.this.artistColorNormal);
        }
    }
}
