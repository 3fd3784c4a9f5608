/*
 * Turns a list of ZingAlbum items into fixed-size RecyclerView cells, each with a square
 * thumbnail, a title and a second text line. The first view holder created measures the text views
 * once and caches a text height and a cell height, and every later holder reuses them. Binding
 * fills both texts and starts the thumbnail load through the shared RequestManager. Sizes come
 * from the base adapter's horizontalPadding and verticalPadding fields, plus the itemGap and
 * textOffset values set here.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadeno.mp3.data.model.ZingAlbum;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import vng.zing.mp3.R;
import vng.zing.mp3.utils.UiUtilKt;

public final class AlbumAdapter extends ViewMoreAdapter<InfoViewHolder, ZingAlbum> {
    public final int itemGap;
    public final RequestManager requestManager;
    /**
     * Both heights stay zero until the first onCreateViewHolder call fills them, and zero is what
     * marks them as not yet measured.
     */
    public int cachedItemHeight;
    public int cachedTextHeight;
    /**
     * Sum of two spacing dimensions, truncated to whole pixels and added under the text; it is
     * zero when the context returns no resources.
     */
    public final int textOffset;

    public AlbumAdapter(Context context,
                        RequestManager requestManager,
                        int i, int i2, int i3,
                        View.OnClickListener listener,
                        View.OnClickListener listener2) {
        super(context, i, i2,
                listener, listener2,
                null);

        Intrinsics.checkNotNullParameter(requestManager, "requestManager");
        Intrinsics.checkNotNullParameter(listener, "onItemClickListener");
        Intrinsics.checkNotNullParameter(listener2, "onMoreClickListener");

        this.requestManager = requestManager;
        this.itemGap = i3;

        int c = 0;
        Resources resources = context.getResources();
        if (resources != null) {
            c = (int) (resources.getDimension(R.dimen.spacing_pretty_tiny) + resources.getDimension(R.dimen.spacing_small));
        }
        this.textOffset = c;
    }

    @Override
    public final ViewHolderBase onCreateViewHolder(RecyclerView recyclerView, Drawable drawable, FocusChangeListener2 focusChangeListener2) {
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        Intrinsics.checkNotNullParameter(drawable, "borderFocusBg");

        View itemView = inflate(recyclerView, R.layout.rv_item_text_image);

        InfoViewHolder infoViewHolder = new InfoViewHolder(itemView, drawable, null);

        // Measurement runs once per adapter, but if the computed sum ever came out as zero it
        // would run again on every creation.
        if (this.cachedTextHeight == 0) {
            TextView titleView = infoViewHolder.titleView;
            // measure(0, 0) passes an unspecified size spec, so each view reports its natural
            // height for its current text and style.
            titleView.measure(0, 0);

            TextView subtitleView = infoViewHolder.subtitleView;
            subtitleView.measure(0, 0);

            int d2 = titleView.getMeasuredHeight();

            int d = titleView.getMaxLines() * d2;

            int i3 = this.horizontalPadding;

            d = (d + i3) * 1;

            // Example: a 20 px title with two max lines, horizontalPadding 100, a 16 px subtitle
            // and textOffset 12 give (40 + 100) + 16 + 12 = 168.
            this.cachedTextHeight = d + subtitleView.getMeasuredHeight() + this.textOffset;

            this.cachedItemHeight = UiUtilKt.UIScale(this.cachedTextHeight, this.itemGap);
        }

        // Cell width comes from verticalPadding and cell height from the cached item height, so
        // all cells created by this adapter share one size.
        itemView.setLayoutParams(new LinearLayout.LayoutParams(this.verticalPadding, this.cachedItemHeight));

        int i4 = this.horizontalPadding;

        View thumbnail = infoViewHolder.thumbnailView;

        ViewGroup.LayoutParams layoutParams = thumbnail.getLayoutParams();

        int i5 = i4;

        // The thumbnail is square, with each side equal to horizontalPadding, and the info block
        // gets the same width and the cached text height.
        layoutParams.width = i5;

        thumbnail.getLayoutParams().height = i5;

        View layoutInfo = infoViewHolder.layoutInfo;

        layoutInfo.getLayoutParams().width = i5;

        layoutInfo.getLayoutParams().height = this.cachedTextHeight;

        // One listener serves every cell, and bindItem stores the bound album as the root view's
        // tag.
        itemView.setOnClickListener(this.itemClickListener);

        return infoViewHolder;
    }

    @Override
    public final void applyViewMorePadding(ItemHolder vHolder) {

        View thumbnail = vHolder.thumbnailView;

        int i5 = this.horizontalPadding;

        ViewGroup.LayoutParams layoutParams = thumbnail.getLayoutParams();

        layoutParams.width = i5;

        thumbnail.getLayoutParams().height = i5;

        View rootView = vHolder.rootView;

        int i5new = this.verticalPadding;

        rootView.getLayoutParams().width = i5new;

        // Example: verticalPadding 200 and itemGap 8 give a view-more cell 200 wide and 216 high.
        int i3 = this.itemGap * 2 + i5new;

        rootView.getLayoutParams().height = i3;
    }

    @Override
    public final void bindItem(ViewHolderBase vHolder, int position) {
        super.bindItem(vHolder, position);

        ZingAlbum album = (ZingAlbum) getItems().get(position);

        InfoViewHolder infoViewHolder = (InfoViewHolder) vHolder;

        View rootView = infoViewHolder.rootView;

        rootView.setTag(album);

        TextView textView = infoViewHolder.titleView;

        String album_name = album.title;

        textView.setText(album_name);

        TextView textView2 = infoViewHolder.subtitleView;

        String shareUrl = album.shareUrl;

        textView2.setText(shareUrl);

        RoundedCornersTransformation transformation = ImageLoader.roundedCorners;

        String imageUrl = album.thumbnailUrl;

        ImageLoader.loadImage(infoViewHolder.imageView, requestManager, imageUrl);
    }
}
