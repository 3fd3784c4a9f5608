/*
 * Shows a list of artists with an optional title header and an optional view-more tile, using
 * BaseCarouselAdapter's view types 0 (header), 2 (view-more) and 1 (artist). When a holder is
 * created, the isViewMore and isSearch flags pick the artist layout. The focus colours and
 * backgrounds loaded in the constructor are swapped by each artist holder as its focus changes.
 * Every bound row carries its item in the view tag, which is how the shared click listener can
 * tell which row was chosen.
 */
package unnamed;

import com.quadeno.mp3.userasset.MyBlockedManager;
import com.bumptech.glide.RequestManager;
import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadeno.mp3.data.model.ZingArtist;

import vng.zing.mp3.R;
import vng.zing.mp3.widget.view.ZImageView;

public final class ArtistListAdapter extends BaseCarouselAdapter<ZingArtist, RecyclerView.ViewHolder> {
    /**
     * Read only in onCreateViewHolder, so changing it after holders exist leaves those holders on
     * their old layout.
     */
    public boolean isSearch = false;
    public boolean isViewMore = false;
    Drawable focusedBackground;
    int focusedTextColor;
    Drawable normalBackground;
    int normalTextColor;

    public final class ArtistItemHolder extends FocusViewHolder {
        public ZImageView thumbImage;
        public TextView titleText;

        ArtistItemHolder(View view) {
            super(view);
            this.thumbImage = (ZImageView) view.findViewById(R.id.imvThumbnail);
            this.titleText = (TextView) view.findViewById(R.id.tvArtist);
            // Takes the listener current at construction. A listener set later does not reach this
            // holder.
            view.setOnClickListener(ArtistListAdapter.this.clickListener);
        }

        @Override
        public final void onFocusStateChanged(View view, boolean focused) {
            ViewUtils.setBackground(view, focused ? ArtistListAdapter.this.focusedBackground : ArtistListAdapter.this.normalBackground);
            this.titleText.setTextColor(focused ? ArtistListAdapter.this.focusedTextColor : ArtistListAdapter.this.normalTextColor);
        }
    }

    public ArtistListAdapter(Context context,RequestManager imageLoader) {
        super(imageLoader, LayoutInflater.from(context));
        this.focusedBackground = ContextCompat.getDrawable(context, R.drawable.search_item_background_focused);
        this.normalBackground = ContextCompat.getDrawable(context, R.drawable.artist_background_nor);
        this.focusedTextColor = ContextCompat.getColor(context, R.color.black_333333);
        this.normalTextColor = ContextCompat.getColor(context, R.color.artist_background_nor);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 0:
                return createHeaderHolder(viewGroup);
            case 2:
                return createViewMoreHolder(viewGroup);
            default:
                // isViewMore is checked first, so when both flags are true the view-more layout
                // wins.
                if (this.isViewMore) {
                    return new ArtistItemHolder(inflateItem(R.layout.rv_artist_child_viewmore_render_item, viewGroup));
                } else if (this.isSearch) {
                    return new ArtistItemHolder(inflateItem(R.layout.rv_item_search_artist_child_item, viewGroup));
                } else {
                    return new ArtistItemHolder(inflateItem(R.layout.rv_item_artist_child_item, viewGroup));
                }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == 0) {
            ((HeaderHolder) holder).bindTitle();
            return;
        }
        // the header takes position 0, so data indices are shifted by one
        if (this.isHeaderEnabled) {
            // Example: with a header, position 3 reads items index 2.
            position--;
        }
        ZingArtist zingArtist = (ZingArtist) this.items.get(position);
        // Only artist rows get an image, a blocked state and a title. The view-more row just gets
        // its tag below.
        if (itemViewType == 1) {
            ArtistItemHolder artistItemHolder = (ArtistItemHolder) holder;
            ImageLoader.getInstance().load(this.glideManager, zingArtist.thumbnail, artistItemHolder.thumbImage);
            // setBlockedImage receives whether the artist's id is in
            // MyBlockedManager.blockedArtists.
            artistItemHolder.thumbImage.setBlockedImage(MyBlockedManager.blockedArtists.containsId(zingArtist.id));
            artistItemHolder.itemView.setTag(zingArtist);
            artistItemHolder.titleText.setText(zingArtist.title);
            artistItemHolder.thumbImage.setBlockedImage(MyBlockedManager.blockedArtists.containsId(zingArtist.id));
        }
        // This also covers the view-more row, since the type 1 branch is skipped for it.
        holder.itemView.setTag(zingArtist);
    }
}
