/*
 * Adapter that inflates a song item with multi-line text and a thumbnail, binds its title, and
 * loads its image through the given request manager. The first holder it creates is measured, and
 * the resulting content and item heights are cached in fields, so later holders reuse them. Sizes
 * also draw on the base class's imageSize and itemWidth. The view-more item is sized from
 * itemWidth and spacing instead.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadeno.mp3.data.model.ZingSong;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import vng.zing.mp3.R;
import vng.zing.mp3.utils.UiUtilKt;
import vng.zing.mp3.widget.view.VipMultiLinesTextView;

public final class MultiTextImageAdapter extends ViewMoreAdapter<InfoViewHolder, ZingSong> {

    /**
     * 0 means not yet measured. The first createItemViewHolder call fills it in.
     */
    public int measuredContentHeight;
    /**
     * Result of scaleByRatio on measuredContentHeight and spacing, computed together with it.
     */
    public int measuredItemHeight;
    public final RequestManager requestManager;
    /**
     * Holds the widthSpec argument, which feeds scaleByRatio and the view-more item's extra
     * height.
     */
    public final int spacing;
    public final int textMargin;

    public MultiTextImageAdapter(@NonNull final Context context, @NonNull final RequestManager glide,
                                 int horizontalPadding, int verticalPadding, int widthSpec, @NonNull final View.OnClickListener itemClickListener,
                                 @NonNull final View.OnClickListener moreClickListener) {
        super(context, horizontalPadding, verticalPadding, itemClickListener, moreClickListener, null);
        requestManager = glide;
        spacing = widthSpec;
        int tempInt = 0;
        final Resources res = context.getResources();
        // textMargin stays 0 without resources. Otherwise it is spacing_small plus
        // spacing_pretty_tiny truncated to int, so 8.0 + 2.5 gives 10.
        RESOURCES:
        if (res != null) {
            final float tempMargin = res.getDimension(R.dimen.spacing_small)
                    + res.getDimension(R.dimen.spacing_pretty_tiny);
            tempInt = (int) tempMargin;
        }
        textMargin = tempInt;
    }

    @Override
    public final ViewHolderBase createItemViewHolder(final @NonNull RecyclerView parent,
                                                     final @NonNull Drawable drawableBg,
                                                     final FocusChangeListener2 focusChangeListener) {
        View itemView = inflateView(parent, R.layout.rv_item_multi_text_image);
        final MultiTextImageViewHolder viewHolder = new MultiTextImageViewHolder(itemView, drawableBg, null);

        // Measure the item once and cache its metrics
        if (measuredContentHeight == 0) {
            int itemHeight;
            final View textLayout = viewHolder.subtitleView;
            final int padding;
            DEFINING_METRICS:
            {
                VipMultiLinesTextView songTitle = viewHolder.titleView;
                // measure(0, 0) passes UNSPECIFIED specs of size 0, so each view reports its
                // unconstrained height.
                songTitle.measure(0, 0);
                textLayout.measure(0, 0);
                int titleHeight = songTitle.getMeasuredHeight();
                // For example, a 20px title with 2 max lines and imageSize 100 gives 140. Adding a
                // 16px subtitle and textMargin 10 gives a content height of 166.
                padding = titleHeight * songTitle.getMaxLines()
                        + imageSize;
                measuredContentHeight = padding
                        + textLayout.getMeasuredHeight()
                        + textMargin;
                itemHeight = UiUtilKt.scaleByRatio(measuredContentHeight, spacing);
            }
            measuredItemHeight = itemHeight;
        }

        // Apply metrics
        itemView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, measuredItemHeight));
        CONTENT_LAYOUT:
        {
            // The thumbnail is made square at imageSize.
            final ViewGroup.LayoutParams params = viewHolder.thumbLayout.getLayoutParams();

            params.width = imageSize;
            params.height = imageSize;
        }
        TEXT_LAYOUT:
        {
            // The info block is as wide as the image and as tall as the cached content height.
            final ViewGroup.LayoutParams params = viewHolder.layoutInfo.getLayoutParams();
            params.width = imageSize;
            params.height = measuredContentHeight;
        }

        // Events
        itemView.setOnClickListener(itemClickListener);
        return viewHolder;
    }

    @Override
    public final void applyViewMorePadding(final ViewMoreViewHolder vh) {
        final ViewGroup.LayoutParams params2 = vh.thumbLayout.getLayoutParams();
        params2.width = imageSize;
        params2.height = params2.width;
        final ViewGroup.LayoutParams params = vh.itemView.getLayoutParams();
        params.width = itemWidth;
        params.height = itemWidth + spacing * 2;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public final void bindItem(final ViewHolderBase vh, final int position) {
        super.bindItem(vh, position);

        // The casts assume the items are ZingSong values and the holder was built by
        // createItemViewHolder.
        final ZingSong item = (ZingSong) getItems().get(position);
        final MultiTextImageViewHolder holder = (MultiTextImageViewHolder) vh;
        // The tag is overwritten on every bind, so a recycled view carries its current song.
        holder.itemView.setTag(item);
        SongUtils.bindSongTitle(context, item, holder);
        RoundedCornersTransformation transformation = ImageLoader.roundedCorners;
        ImageLoader.loadImage(holder.thumbView, requestManager, item.thumbnail);
    }
}
