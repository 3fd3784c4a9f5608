/*
 * Adapter that creates album cards of one fixed size and fills them from the item list. The first
 * holder created measures its title and subtitle views to fix textBlockHeight and cardHeight, and
 * every later holder reuses those values. bindItemViewHolder then fills only album items, setting
 * the two text lines, the image load and the card's tag.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadeno.mp3.data.model.ZingAlbum;
import com.quadeno.mp3.data.model.ZingBase;

import com.bumptech.glide.RequestManager;

import kotlin.jvm.internal.Intrinsics;

import vng.zing.mp3.R;
import vng.zing.mp3.utils.UiUtilKt;

public final class AlbumListAdapter extends BaseAdapter {

    public final FocusChangeListener2 focusListener;
    public final Drawable placeholder;
    public final int cardWidth;
    public final int imageSize;
    /**
     * Stays 0 until the first holder is created, which sets it along with textBlockHeight.
     */
    public int cardHeight;
    public final int columnCount;
    public final int titleSpacing;
    public int textBlockHeight;
    public final RequestManager requestManager;

    public AlbumListAdapter(
            Context context, RequestManager requestManager, int imageSize, int cardWidth, int columnCount,
            View.OnClickListener onItemClickListener, FocusChangeListener2 focusChangeListener2
    ) {
        // Both listeners are checked for null right after the superclass call, so a null one fails
        // the constructor.
        super(context, 5, onItemClickListener);
        Intrinsics.checkNotNullParameter(onItemClickListener, "onItemClickListener");
        Intrinsics.checkNotNullParameter(focusChangeListener2, "rvFocusViewChangeListener");
        this.focusListener = focusChangeListener2;
        this.placeholder = ScreenUtils.getFocusDrawable(context);
        this.requestManager = requestManager;
        this.imageSize = imageSize;
        this.cardWidth = cardWidth;
        this.columnCount = columnCount;

        // titleSpacing is two dimension resources in pixels, added and then truncated: 4.5 + 8.0 =
        // 12.5 becomes 12. It stays 0 when resources are null.
        int spacing = 0;
        Resources resources = context.getResources();
        if (resources != null) {
            float spacingSmall = resources.getDimension(R.dimen.spacing_small);
            spacing = (int) (resources.getDimension(R.dimen.spacing_pretty_tiny) + spacingSmall);
        }
        this.titleSpacing = spacing;
    }

    @Override
    public final ViewHolderBase createItemViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View inflateItemView = inflate(viewGroup, R.layout.rv_item_text_image);
        InfoViewHolder infoViewHolder = new InfoViewHolder(inflateItemView, this.placeholder, this.focusListener);
        // Sizes are derived only once, from the first holder. After that the zero check skips
        // measuring, so each card copies these sizes whatever its own text is.
        if (this.textBlockHeight == 0) {
            int titleHeight;
            int titleBlockHeight;
            TextView titleView = infoViewHolder.titleView;
            // measure(0, 0) passes UNSPECIFIED specs, so each view reports its natural height with
            // no parent limit.
            titleView.measure(0, 0);
            TextView subtitleView = infoViewHolder.subtitleView;
            subtitleView.measure(0, 0);

            titleHeight = titleView.getMeasuredHeight();
            // The total includes imageSize. With a title height of 20, maxLines 2, image 150,
            // subtitle 16 and spacing 12, textBlockHeight is 2*20 + 150 + 16 + 12 = 218.
            titleBlockHeight = titleView.getMaxLines() * titleHeight + this.imageSize;
            this.textBlockHeight = subtitleView.getMeasuredHeight() + titleBlockHeight + this.titleSpacing;
            // cardHeight is derived from that total and columnCount through scaleByRatio.
            this.cardHeight = UiUtilKt.scaleByRatio(this.textBlockHeight, this.columnCount);
        }

        inflateItemView.setLayoutParams(new LinearLayout.LayoutParams(this.cardWidth, this.cardHeight));
        View coverView = infoViewHolder.thumbnail;
        coverView.getLayoutParams().width = this.imageSize;
        coverView.getLayoutParams().height = this.imageSize;
        // The info layout is as wide as the image and as tall as the full measured block.
        View layoutInfo = infoViewHolder.layoutInfo;
        layoutInfo.getLayoutParams().width = this.imageSize;
        layoutInfo.getLayoutParams().height = this.textBlockHeight;

        inflateItemView.setOnClickListener(this.clickListener);
        return infoViewHolder;
    }

    @Override
    public final void bindItemViewHolder(ViewHolderBase viewHolderBase, int position) {
        ZingBase zingBase = (ZingBase) this.getItems().get(position);
        // Holders or items of other types are left unchanged.
        if (viewHolderBase instanceof InfoViewHolder) {
            if (zingBase instanceof ZingAlbum) {

                // The card view's tag is set to the bound item.
                viewHolderBase.itemView.setTag(zingBase);

                String title = ((ZingAlbum) zingBase).title;
                ((InfoViewHolder) viewHolderBase).titleView.setText(title);

                // The second text line shows the album's shareUrl field.
                String subtitle = ((ZingAlbum) zingBase).shareUrl;
                ((InfoViewHolder) viewHolderBase).subtitleView.setText(subtitle);

                String url = ((ZingAlbum) zingBase).getUrl();
                ImageLoader.load(this.requestManager, url, ((InfoViewHolder) viewHolderBase).thumbnail);
            }
        }
    }
}
