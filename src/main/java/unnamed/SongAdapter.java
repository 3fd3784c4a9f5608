/*
 * Adapter for song cards: it builds each holder from one layout, sizing cards from text heights
 * measured once in the first holder and cached in the adapter, and binds a song's title, subtitle
 * and cover into each holder.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;

import com.quadeno.mp3.data.model.ZingBase;
import com.quadeno.mp3.data.model.ZingSong;

import vng.zing.mp3.R;
import vng.zing.mp3.utils.UiUtilKt;

public final class SongAdapter extends BaseAdapter
{
	public final RequestManager imageLoader;
	/**
	 * textSpacing is the side of the square image and the width of the info column, and it is also
	 * added into the card height.
	 */
	public final int maxSize, itemWidth , verticalSpacing, textSpacing;
	public final FocusChangeListener2 focusListener;
	public final Drawable placeholderDrawable;
	public int measuredItemHeight, itemHeight;

    public SongAdapter(
		    final Context context,
		    final RequestManager imageLoader,
		    int textSpacing,
		    int itemWidth,
		    int maxSize,
		    final View.OnClickListener onItemClickListener,
		    final FocusChangeListener2 rvFocusViewChangeListener
    )
    {
        super(context, 5, onItemClickListener);
        focusListener = rvFocusViewChangeListener;
        placeholderDrawable = ScreenUtils.getFocusDrawable(context);
        this.imageLoader = imageLoader;
        this.textSpacing = textSpacing;
        this.itemWidth = itemWidth;
        this.maxSize = maxSize;
        final Resources resources = context.getResources();
        // Sum of two spacing dimensions; zero when the context has no resources.
        verticalSpacing = resources != null
                ? (int) (resources.getDimension(R.dimen.spacing_small) + resources.getDimension(R.dimen.spacing_pretty_tiny))
                : 0;
    }

	@Override
	public final ViewHolderBase createItemViewHolder(final ViewGroup parent, final int viewType)
	{
		final View view = inflate(parent, R.layout.rv_item_multi_text_image);
		final SongViewHolder viewHolder = new SongViewHolder(view, placeholderDrawable, focusListener);
		// Only the first created holder is measured; later holders reuse both cached heights.
		if (measuredItemHeight==0) {
			final TextView titleView = viewHolder.titleView;
			// measure(0, 0) passes UNSPECIFIED specs, giving each text view its natural height.
			titleView.measure(0, 0);
			viewHolder.subtitleView.measure(0, 0);
			// For example, 2 max lines of height 30, textSpacing 200, subtitle 25 and
			// verticalSpacing 12 give 2*30+200+25+12 = 297.
			measuredItemHeight = titleView.getMaxLines() * titleView.getMeasuredHeight() + textSpacing + viewHolder.subtitleView.getMeasuredHeight() + verticalSpacing;
			itemHeight = UiUtilKt.scaleByRatio(measuredItemHeight, maxSize);
		}
		view.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
		viewHolder.imageContainer.getLayoutParams().width = textSpacing;
		viewHolder.imageContainer.getLayoutParams().height = textSpacing;
		viewHolder.columnView.getLayoutParams().width = textSpacing;
		// The info column keeps the unscaled measured height, while the card uses the scaled
		// itemHeight.
		viewHolder.columnView.getLayoutParams().height = measuredItemHeight;
		view.setOnClickListener(clickListener);
		return viewHolder;
	}

	@Override
	public final void bindItemViewHolder(final ViewHolderBase holderBase, final int position)
	{
		final ZingBase item = (ZingBase) getItems().get(position);
		// Holders or items of other types are left unbound.
		if (holderBase instanceof SongViewHolder && item instanceof ZingSong)
		{
			// The root view carries the song as its tag, and that root view is what the shared
			// click listener set at creation receives.
			holderBase.itemView.setTag(item);
			final ZingSong song = (ZingSong) item;
			final SongViewHolder holder = (SongViewHolder) holderBase;
			MediaUtils.bindSongTitle(context, song, holder.titleView, holder.subtitleView);
			ImageLoader.load(imageLoader, song.getUrl(), holder.imageView);
		}
	}

	/** A song card: cover in a square, title and artists under it (rv_item_multi_text_image). */
	public static final class SongViewHolder extends FocusableViewHolder
	{
		/**
		 * These initializers run after super(...) returns, so the lookups see itemView as the base
		 * class set it.
		 */
		public final View imageContainer = itemView.findViewById(R.id.imageContainer), columnView = itemView.findViewById(R.id.layoutInfo);
		public final ImageView imageView = itemView.findViewById(R.id.imgThumb);
		public final TextView titleView = itemView.findViewById(R.id.tvTitle), subtitleView = itemView.findViewById(R.id.tvSubTitle);

		public SongViewHolder(View view, Drawable borderBgFocus, FocusChangeListener2 listener)
		{
			super(view, borderBgFocus, listener);
		}

		@Override
		public View getFocusView() { return focusView; }

		@Override
		public View getItemView() { return itemView; }
	}
}
