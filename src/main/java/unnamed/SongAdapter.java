package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quadeno.mp3.data.model.ZingBase;
import com.quadeno.mp3.data.model.ZingSong;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import vng.zing.mp3.R;
import vng.zing.mp3.fragment.SongsFragment$SongClickListener;
import vng.zing.mp3.utils.UiUtilKt;
import vng.zing.mp3.widget.view.VipMultiLinesTextView;

public final class SongAdapter extends BaseAdapter
{
	public final ImageRequestManager imageLoader;
	public final int maxSize, itemWidth , verticalSpacing, textSpacing;
	public final FocusChangeListener2 focusListener;
	public final Drawable placeholderDrawable;
	public int measuredItemHeight, itemHeight;

    public SongAdapter(
		    final Context context,
		    final ImageRequestManager imageLoader,
		    int textSpacing,
		    int itemWidth,
		    int maxSize,
		    final SongsFragment$SongClickListener onItemClickListener,
		    final FocusChangeListener2 rvFocusViewChangeListener
    )
    {
        super(context, 5, onItemClickListener);
        focusListener = rvFocusViewChangeListener;
        placeholderDrawable = ScreenUtils.getDefaultDrawable(context);
        this.imageLoader = imageLoader;
        this.textSpacing = textSpacing;
        this.itemWidth = itemWidth;
        this.maxSize = maxSize;
        final Resources resources = context.getResources();
        // The sum of the two dimensions is truncated to int, and it is 0 when resources is null.
        verticalSpacing = resources != null
                ? (int) (resources.getDimension(R.dimen.spacing_small) + resources.getDimension(R.dimen.spacing_pretty_tiny))
                : 0;
    }

	@Override
	public final ViewHolderBase createItemViewHolder(final ViewGroup parent, final int viewType)
	{
		final View view = inflate(parent, R.layout.rv_item_multi_text_image);
		final SongViewHolder viewHolder = new SongViewHolder(view, placeholderDrawable, focusListener);
		// Measured once, on the first holder, and reused by later holders; a measured height of 0
		// triggers measuring again. With 2 max lines, title 40, textSpacing 10, subtitle 30 and
		// spacing 12, the height is 2*40+10+30+12 = 132.
		if (measuredItemHeight==0) {
			final VipMultiLinesTextView titleView = viewHolder.titleView;
			titleView.measure(0, 0);
			viewHolder.subtitleView.measure(0, 0);
			measuredItemHeight = titleView.getMaxLines() * titleView.getMeasuredHeight() + textSpacing + viewHolder.subtitleView.getMeasuredHeight() + verticalSpacing;
			itemHeight = UiUtilKt.scaleByRatio(measuredItemHeight, maxSize);
		}
		// The item uses the scaled itemHeight, while columnView below keeps the unscaled
		// measuredItemHeight.
		view.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
		// The image container is a square with textSpacing as its side.
		viewHolder.imageContainer.getLayoutParams().width = textSpacing;
		viewHolder.imageContainer.getLayoutParams().height = textSpacing;
		viewHolder.columnView.getLayoutParams().width = textSpacing;
		viewHolder.columnView.getLayoutParams().height = measuredItemHeight;
		view.setOnClickListener(clickListener);
		return viewHolder;
	}

	@Override
	public final void bindItemViewHolder(final ViewHolderBase holderBase, final int position)
	{
		final ZingBase item = (ZingBase) getItems().get(position);
		// Only ZingSong items in a SongViewHolder are bound. Any other holder keeps whatever an
		// earlier bind left in it.
		if (holderBase instanceof SongViewHolder && item instanceof ZingSong)
		{
			holderBase.rootView.setTag(item);
			final ZingSong song = (ZingSong) item;
			final SongViewHolder holder = (SongViewHolder) holderBase;
			SongUtils.bindSong(context, song, holder);
			final RoundedCornersTransformation roundedCorners = ImageLoader.roundedCornersTransformation;
			ImageLoader.loadImage(holder.imageView, imageLoader, song.imageUrl);
		}
	}
}
