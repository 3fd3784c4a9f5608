/*
 * Fills a horizontal carousel of mix artists in which one item may be a "view more" tile.
 * getItemViewType picks the tile by a sentinel id, onCreateViewHolder inflates one of two layouts
 * by type, and onBindViewHolder writes the thumbnail, title and up to three song rows. Colors and
 * drawables are resolved once in the constructor and read by each holder's focus listener through
 * getOuter to restyle the item as focus moves. Both holders attach the inherited clickListener,
 * and binding stores the MixArtist as the item view's tag.
 */
package unnamed;

import androidx.core.view.ViewCompat;
import com.bumptech.glide.RequestManager;
import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadeno.mp3.data.model.MixArtist;
import com.quadeno.mp3.data.model.ZingSong;

import java.util.ArrayList;

import vng.zing.mp3.R;
import vng.zing.mp3.widget.view.ZImageView;

public final class MixArtistAdapter extends BaseCarouselAdapter<MixArtist, RecyclerView.ViewHolder>
{
	/**
	 * The two view type ids returned by getItemViewType and compared in onCreateViewHolder and
	 * onBindViewHolder.
	 */
	private int itemViewTypeNormal = 1;
	private int itemViewTypeViewMore = 2;

	/**
	 * Focused and normal variants that the holders' focus listeners swap between; resolved once
	 * here rather than on every focus change.
	 */
	int titleColorFocused;
	int titleColorNormal;
	Drawable backgroundFocused;
	Drawable backgroundNormal;
	Drawable viewMoreIconFocused;
	Drawable viewMoreIconNormal;
	int viewMoreTextColorFocused;
	int viewMoreTextColorNormal;
	int subtitleColorFocused;
	int artistTextColorNormal;

	public MixArtistAdapter(Context context, RequestManager glideManager, LayoutInflater inflater)
	{
		super(glideManager, inflater);
		titleColorFocused = ContextCompat.getColor(context, R.color.black_333333);
		titleColorNormal = ContextCompat.getColor(context, R.color.key_background_nor);
		backgroundFocused = ContextCompat.getDrawable(context, R.drawable.viewmore_item_drawable_background_focused);
		backgroundNormal = ContextCompat.getDrawable(context, R.drawable.viewmore_item_drawable_background_nor);
		viewMoreIconFocused = ContextCompat.getDrawable(context, R.drawable.ic_viewmore_focus);
		viewMoreIconNormal = ContextCompat.getDrawable(context, R.drawable.ic_viewmore);
		viewMoreTextColorFocused = ContextCompat.getColor(context, R.color.black_3333);
		viewMoreTextColorNormal = ContextCompat.getColor(context, R.color.gray_eeeeee);
		subtitleColorFocused = ContextCompat.getColor(context, R.color.focus_sub_title_color);
		artistTextColorNormal = ContextCompat.getColor(context, R.color.artist_background_nor);
	}

	@Override
	public final int getItemViewType(int position)
	{
		// Only an item whose id equals the sentinel gets the view-more type; a null id also
		// compares false and gives the normal type.
		return "@VIEW_MORE_ID@".equals(items.get(position).getId()) ? itemViewTypeViewMore : itemViewTypeNormal;
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		if (viewType == itemViewTypeViewMore)
			return new ViewMoreHolder(inflateItem(R.layout.rv_item_playlist_album_viewmore_item, parent));
		return new MixArtistHolder(inflateItem(R.layout.rv_item_mix_artist_child_item, parent));
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		MixArtist artist = items.get(position);
		// The type is recomputed from the same item, so the cast below matches the holder
		// onCreateViewHolder built for this position.
		final int type = getItemViewType(position);

		if (itemViewTypeNormal == type)
		{
			MixArtistHolder viewHolder = (MixArtistHolder) holder;
			ImageLoader.getInstance();
			// The thumbnail is loaded through the inherited Glide manager, circle-cropped, at the
			// inherited thumbSize.
			ImageLoader.loadCircleCrop(glideManager, artist.thumbnail, viewHolder.thumbnail, thumbSize);
			viewHolder.titleText.setText(artist.title);

			ArrayList<ZingSong> songs = artist.songs;
			if (songs != null && !songs.isEmpty())
			{
				viewHolder.songPanel.setVisibility(View.VISIBLE);
				int i = 0;
				// The holder has three song slots, so at most three songs are shown. With 5 songs,
				// slots 0 to 2 are filled; with 2 songs, slots 0 and 1 are filled and the next
				// loop hides slot 2.
				for (; i < Math.min(songs.size(), 3); i++)
				{
					ZingSong song = songs.get(i);
					View songItem = viewHolder.songViews[i];
					// Child TextViews are cached as tags keyed by tv_title and tv_artist, so
					// findViewById runs only the first time a slot is used. The focus listener
					// reads and fills the same cache.
					TextView titleView = (TextView) songItem.getTag(R.id.tv_title);
					if (titleView == null)
					{
						titleView = songItem.findViewById(R.id.tvTitle);
						songItem.setTag(R.id.tv_title, titleView);
					}
					TextView artistView = (TextView) songItem.getTag(R.id.tv_artist);
					if (artistView == null)
					{
						artistView = songItem.findViewById(R.id.tvArtist);
						songItem.setTag(R.id.tv_artist, artistView);
					}
					// A recycled holder may have hidden this slot during an earlier bind, so it is
					// made visible again.
					songItem.setVisibility(View.VISIBLE);
					titleView.setText(song.title);
					artistView.setText(song.artist);
				}
				// Slots left unfilled become INVISIBLE rather than GONE, so the panel keeps its
				// layout size.
				for (; i < viewHolder.songViews.length; i++)
				{
					viewHolder.songViews[i].setVisibility(View.INVISIBLE);
				}
			} else
			{
				// With null or empty songs the whole panel is hidden; the visibility of each slot
				// is left as it was.
				viewHolder.songPanel.setVisibility(View.INVISIBLE);
			}
			// The bound item is stored on the view, so code holding only the view can reach its
			// MixArtist.
			viewHolder.itemView.setTag(artist);
		} else
		{
			ViewMoreHolder viewHolder = (ViewMoreHolder) holder;
			viewHolder.itemView.setTag(artist);
		}
	}


	public final class ViewMoreHolder extends RecyclerView.ViewHolder
	{

		public ImageView viewMoreImage;
		public TextView viewMoreText;

		public ViewMoreHolder(View convertView)
		{
			super(convertView);

			viewMoreImage = convertView.findViewById(R.id.imvViewMore);
			viewMoreText = convertView.findViewById(R.id.tvViewMore);
			// The cast needs itemView to already carry RecyclerView.LayoutParams; with other
			// params it throws ClassCastException, and with none it throws NullPointerException.
			RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
			lp.width = ViewUtils.getDimensionPx(R.dimen.playlist_viewmore_item_width);
			lp.height = ViewUtils.getDimensionPx(R.dimen.playlist_viewmore_item_height);
			lp.setMargins(ViewUtils.getDimensionPx(R.dimen.playlist_viewmore_item_margin_left),
					ViewUtils.getDimensionPx(R.dimen.playlist_viewmore_item_margin_top),
					ViewUtils.getDimensionPx(R.dimen.playlist_viewmore_item_margin_right),
					ViewUtils.getDimensionPx(R.dimen.playlist_viewmore_item_margin_bottom));

			itemView.setLayoutParams(lp);

			itemView.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{
				@Override
				public void onFocusChange(View v, boolean hasFocus)
				{
					// On focus the background, icon and text color all switch to their focused
					// variants, and back again when focus leaves.
					ViewUtils.setBackground(v, hasFocus ? getOuter().backgroundFocused : getOuter().backgroundNormal);
					viewMoreImage.setImageDrawable(hasFocus ? getOuter().viewMoreIconFocused : getOuter().viewMoreIconNormal);
					viewMoreText.setTextColor(hasFocus ? getOuter().viewMoreTextColorFocused : getOuter().viewMoreTextColorNormal);
				}
			});

			itemView.setOnClickListener(clickListener);
		}

		MixArtistAdapter getOuter()
		{
			return MixArtistAdapter.this;
		}
	}

	public final class MixArtistHolder extends RecyclerView.ViewHolder
	{
		public ZImageView thumbnail;
		TextView titleText;

		public View background;
		View songPanel;
		View[] songViews;

		MixArtistHolder(View convertView)
		{
			super(convertView);

			thumbnail = convertView.findViewById(R.id.imvThumbnail);
			titleText = convertView.findViewById(R.id.tvArtistMixTitle);
			background = convertView.findViewById(R.id.background);
			songPanel = convertView.findViewById(R.id.songPanel);
			// Three slots are fixed here, matching the limit of three songs used when binding.
			songViews = new View[3];
			songViews[0] = convertView.findViewById(R.id.firstSong);
			songViews[1] = convertView.findViewById(R.id.secondSong);
			songViews[2] = convertView.findViewById(R.id.thirdSong);

			itemView.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{
				@Override
				public void onFocusChange(View v, boolean hasFocus)
				{
					// An elevation of 10 raises the focused card above its neighbours; 0 puts it
					// back level.
					ViewCompat.setElevation(v, hasFocus ? 10.0F : 0.0F);
					background.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
					titleText.setTextColor(hasFocus ? getOuter().titleColorFocused : getOuter().titleColorNormal);
					if (hasFocus)
					{
						// Focus restyles all three slots, hidden ones included, so a slot keeps
						// the right colors when a later bind shows it. The focused song title
						// reuses the view-more focused text color.
						for (int j = 0; j < songViews.length; j++)
						{
							View songItem = songViews[j];
							TextView titleView = (TextView) songItem.getTag(R.id.tv_title);
							if (titleView == null)
							{
								titleView = songItem.findViewById(R.id.tvTitle);
								songItem.setTag(R.id.tv_title, titleView);
							}
							TextView artistView = (TextView) songItem.getTag(R.id.tv_artist);
							if (artistView == null)
							{
								artistView = songItem.findViewById(R.id.tvArtist);
								songItem.setTag(R.id.tv_artist, artistView);
							}
							titleView.setTextColor(getOuter().viewMoreTextColorFocused);
							artistView.setTextColor(getOuter().subtitleColorFocused);
						}
					} else
					{
						// Losing focus restores the normal title and artist colors on every slot,
						// using the same tag cache.
						for (int j = 0; j < songViews.length; j++)
						{
							View songItem = songViews[j];
							TextView titleView = (TextView) songItem.getTag(R.id.tv_title);
							if (titleView == null)
							{
								titleView = songItem.findViewById(R.id.tvTitle);
								songItem.setTag(R.id.tv_title, titleView);
							}
							TextView artistView = (TextView) songItem.getTag(R.id.tv_artist);
							if (artistView == null)
							{
								artistView = songItem.findViewById(R.id.tvArtist);
								songItem.setTag(R.id.tv_artist, artistView);
							}
							titleView.setTextColor(getOuter().titleColorNormal);
							artistView.setTextColor(getOuter().artistTextColorNormal);
						}
					}
				}
			});

			itemView.setOnClickListener(clickListener);
		}

		MixArtistAdapter getOuter()
		{
			return MixArtistAdapter.this;
		}
	}
}
