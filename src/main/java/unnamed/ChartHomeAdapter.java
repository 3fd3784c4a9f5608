/*
 * Renders a horizontal carousel of chart cards, picking one of three layouts for each item from
 * its getType value: 19 gives a video card, 18 a song card, and any other value a weekly-chart
 * thumbnail. onCreateViewHolder inflates the layout for that view type, and onBindViewHolder works
 * out the same mapping again, casts the item to ChartHome or Home.ChartWeek, and fills the holder.
 * Song and video cards show up to three ranked rows taken from the chart's items. Every holder
 * attaches the adapter's clickListener to its root view, and binding stores the item as that
 * view's tag so the listener receives it. Thumbnails are loaded through ImageLoader with the
 * inherited glideManager and thumbSize.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.quadeno.mp3.data.model.ChartHome;
import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.ZingBase;
import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.data.model.ZingVideo;

import vng.zing.mp3.R;
import vng.zing.mp3.widget.view.ZImageView;
import vng.zing.mp3.widget.view.ZTextView;

public final class ChartHomeAdapter extends BaseCarouselAdapter<ZingBase, RecyclerView.ViewHolder> {

    /**
     * View-type ids returned by getItemViewType. They only need to differ from one another,
     * because onCreateViewHolder and onBindViewHolder compare against these same fields.
     */
    private int viewTypeSong = 1;
    private int viewTypeVideo = 2;
    private int viewTypeChartWeek = 3;

    /**
     * Only the inherited inflater and glideManager are set here. The items list is inherited and
     * stays unset, so getItemCount reports zero until items are assigned.
     */
    public ChartHomeAdapter(RequestManager list, Context context)
    {
        this.inflater = LayoutInflater.from(context);
        this.glideManager = list;
    }

    @Override
    public final int getItemViewType(int position)
    {
        ZingBase item = (ZingBase)this.items.get(position);
        // Worked example: getType() of 19 gives viewTypeVideo (2), 18 gives viewTypeSong (1), and
        // any other value, such as 5, gives viewTypeChartWeek (3). onBindViewHolder must keep this
        // same mapping, or its casts will not match the holder created.
        return item.getType() == 19?viewTypeVideo:(item.getType() == 18?viewTypeSong:viewTypeChartWeek);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each branch inflates with a null parent and wraps the view in the holder class that
        // onBindViewHolder later casts to for the same view type.
        return viewType == viewTypeVideo?new ChartHomeAdapter.ChartVideoViewHolder(this.inflateItem(R.layout.rv_grid_chart_home_mv_item, null)):(viewType == viewTypeSong?new ChartHomeAdapter.ChartSongViewHolder(this.inflateItem(R.layout.rv_grid_chart_home_song_item, null)):new ChartHomeAdapter.ChartWeekViewHolder(this.inflateItem(R.layout.rv_grid_chart_home_chartweek_item, null)));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ZingBase item = (ZingBase)this.items.get(position);
        int type = item.getType();
        // The mapping from getItemViewType is repeated here rather than called. The holder casts
        // below depend on the two staying identical.
        int viewType = type == 19?viewTypeVideo:(item.getType() == 18?viewTypeSong:viewTypeChartWeek);
        if(viewType == viewTypeVideo) {
            ChartVideoViewHolder videoHolder = (ChartVideoViewHolder)holder;
            ChartHome chartHome = (ChartHome)item;

            // Each chart entry is passed with its 1-based rank. bindVideo ignores ranks above 3,
            // so a ten-entry chart fills only the three rows. Rows beyond the chart's count are
            // not touched by this loop.
            for(int i = 0; i < chartHome.getItemCount(); ++i) {
                videoHolder.bindVideo((ZingVideo)chartHome.getItem(i), i + 1);
            }

            videoHolder.shortTitleView.setText(chartHome.shortTitle);
            // The whole ChartHome, not a single row's video, becomes the card's tag for the shared
            // click listener.
            videoHolder.itemView.setTag(item);
        } else if(viewType == viewTypeSong) {
            ChartSongViewHolder songHolder = (ChartSongViewHolder)holder;
            ChartHome chartHome = (ChartHome)item;

            // Same ranking loop as for videos. Only ranks 1 to 3 reach a row in bindSong.
            for(int i = 0; i < chartHome.getItemCount(); ++i) {

                songHolder.bindSong((ZingSong)chartHome.getItem(i), i + 1);
            }

            songHolder.shortTitleView.setText(chartHome.shortTitle);
            songHolder.itemView.setTag(item);
        } else {
            ChartWeekViewHolder weekHolder = (ChartWeekViewHolder)holder;
            // The item is cast to Home.ChartWeek but only its ZingBase thumbnail is read.
            ZingBase chartMore = (Home.ChartWeek)item;
            ImageLoader.getInstance();
            // The thumbnail is circle-cropped, using the chart_thumb_corners dimension converted
            // to pixels.
            ImageLoader.loadCircleCrop(this.glideManager, chartMore.thumbnail, weekHolder.thumbnailView, ViewUtils.getDimensionPx(R.dimen.chart_thumb_corners));
            weekHolder.itemView.setTag(chartMore);
        }

    }

    @Override
    public final int getItemCount() {
        // A null items list counts as empty instead of throwing.
        return this.items != null?this.items.size():0;
    }

    /**
     * Holds the header, the short title and the three fixed song rows of a song chart card. The
     * header text is set once here, not on each bind.
     */
    public final class ChartSongViewHolder extends FocusViewHolder {
        TextView headerTitleView;
        TextView shortTitleView;
        View firstSongView;
        View secondSongView;
        View thirdSongView;

        public ChartSongViewHolder(View view) {
            super(view);
            this.headerTitleView = (TextView)view.findViewById(R.id.tv_chartSongHeaderTitle);
            // toUpperCase() with no argument uses the device's default locale.
            String headerTitle = view.getContext().getString(R.string.song_header).toUpperCase();
            this.headerTitleView.setText(headerTitle);
            this.shortTitleView = (TextView)view.findViewById(R.id.tvShortTitle);
            this.firstSongView = view.findViewById(R.id.firstSong);
            this.secondSongView = view.findViewById(R.id.secoundSong);
            this.thirdSongView = view.findViewById(R.id.thirdSong);
            // The listener reference is read when the holder is built, so a clickListener assigned
            // to the adapter afterwards does not reach existing holders.
            view.setOnClickListener(ChartHomeAdapter.this.clickListener);
        }

        /**
         * Focus changes leave this card's look unchanged.
         */
        @Override
        public final void onFocusStateChanged(View view, boolean hasFocus)
        {
        }

        // Fills one of the three top rows; other positions are ignored.
        final void bindSong(ZingSong song, int order) {
            // Ranks 1, 2 and 3 map to the first, second and third row views. Any other rank leaves
            // rowView null and the call does nothing.
            View rowView = null;
            if(order == 1) {
                rowView = this.firstSongView;
            } else if(order == 2) {
                rowView = this.secondSongView;
            } else if(order == 3) {
                rowView = this.thirdSongView;
            }

            if(rowView != null) {
                ZTextView orderView = (ZTextView)rowView.findViewById(R.id.tvOrder);
                orderView.setText(String.valueOf(order));
                ImageLoader.getInstance();
                ImageView thumbnailView = (ImageView)rowView.findViewById(R.id.imvThumbnail);
                RequestManager glideManager = ChartHomeAdapter.this.glideManager;
                int thumbSize = ChartHomeAdapter.this.thumbSize;
                // The song thumbnail gets rounded corners, with the adapter's thumbSize passed as
                // the size argument.
                ImageLoader.loadRounded(glideManager, song.thumbnail, thumbnailView, thumbSize);
                ZTextView textView = (ZTextView)rowView.findViewById(R.id.tvSongTitle);
                textView.setText(song.title);
                textView = (ZTextView)rowView.findViewById(R.id.tvSongArtist);
                textView.setText(song.artist);
            }

        }
    }

    /**
     * Same three-row structure as the song card, with the same row and text ids but no header
     * view.
     */
    public final class ChartVideoViewHolder extends FocusViewHolder {
        TextView shortTitleView;
        View firstSongView;
        View secondSongView;
        View thirdSongView;

        ChartVideoViewHolder(View view) {
            super(view);
            this.shortTitleView = (TextView)view.findViewById(R.id.tvShortTitle);
            this.firstSongView = view.findViewById(R.id.firstSong);
            this.secondSongView = view.findViewById(R.id.secoundSong);
            this.thirdSongView = view.findViewById(R.id.thirdSong);
            view.setOnClickListener(ChartHomeAdapter.this.clickListener);
        }

        @Override
        public final void onFocusStateChanged(View view, boolean hasFocus) {
        }

        // Fills one of the three top rows; other positions are ignored.
        final void bindVideo(ZingVideo video, int order) {
            // Same rank-to-row mapping as bindSong: ranks outside 1 to 3 are dropped.
            View rowView = null;
            if(order == 1) {
                rowView = this.firstSongView;
            } else if(order == 2) {
                rowView = this.secondSongView;
            } else if(order == 3) {
                rowView = this.thirdSongView;
            }

            if(rowView != null) {
                ZTextView orderView = (ZTextView)rowView.findViewById(R.id.tvOrder);
                orderView.setText(String.valueOf(order));
                ImageLoader.getInstance();
                ImageView thumbnailView = (ImageView)rowView.findViewById(R.id.imvThumbnail);
                RequestManager glideManager = ChartHomeAdapter.this.glideManager;
                int thumbSize = ChartHomeAdapter.this.thumbSize;
                // The video thumbnail is loaded exactly like a song thumbnail. The video's title
                // and artist go into the song title and artist text views.
                ImageLoader.loadRounded(glideManager, video.thumbnail, thumbnailView, thumbSize);
                ZTextView textView = (ZTextView)rowView.findViewById(R.id.tvSongTitle);
                textView.setText(video.title);
                textView = (ZTextView)rowView.findViewById(R.id.tvSongArtist);
                textView.setText(video.artist);
            }

        }
    }

    /**
     * Weekly-chart card: only a thumbnail view plus the shared click listener.
     */
    public final class ChartWeekViewHolder extends FocusViewHolder {
        public ZImageView thumbnailView;

        ChartWeekViewHolder(View view) {
            super(view);
            this.thumbnailView = (ZImageView)view.findViewById(R.id.imvThumbnail);
            view.setOnClickListener(ChartHomeAdapter.this.clickListener);
        }

        @Override
        public final void onFocusStateChanged(View view, boolean hasFocus) {
        }
    }
}
