/*
 * Builds the rows of an artist page. onCreateViewHolder forwards to createSectionAdapter, which
 * maps view types 0, 1 and 2 to song, video and album holders built with the stored artist, 999 to
 * an artist header, and every other type to a not-found row. Binding runs the superclass step
 * first, and then, for header rows only, fills in the follow count from the artist given to the
 * constructor. A header row therefore draws its title and icon from the Home row and its follow
 * count from the stored artist.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.ZingArtist;

import vng.zing.mp3.R;
import vng.zing.mp3.widget.view.ZImageView;
import vng.zing.mp3.widget.view.ZTextView;

public final class ArtistDetailAdapter extends HomeSectionAdapter {
    /**
     * Header row. followView is package-visible because the adapter sets its text and visibility,
     * not bind.
     */
    static final class ArtistHeaderHolder extends HomeRowViewHolder {
        private ImageLoader3 glideManager;
        ZTextView followView;
        private ZTextView nameView;
        private ZImageView thumbView;

        ArtistHeaderHolder(View view, ImageLoader3 imageLoader3) {
            super(view);
            this.glideManager=imageLoader3;
            this.thumbView=(ZImageView) view.findViewById(R.id.iv_artistThumb);
            this.nameView=(ZTextView) view.findViewById(R.id.tv_artistName);
            this.followView=(ZTextView) view.findViewById(R.id.tv_Follow);
        }

        /**
         * Shows home.title and loads home.iconUrl into the thumbnail with the loader passed at
         * construction.
         */
        @Override
        public final void bind(Home home) {
            this.nameView.setText(home.title);
           ImageLoader.getInstance().load(this.glideManager,home.iconUrl,this.thumbView);
        }

        /**
         * Returns null, so this row supplies no nested carousel adapter.
         */
        @Override
        public final BaseCarouselAdapter createAdapter(Home home) {
            return null;
        }

        /**
         * Must match case 999 in createSectionAdapter and the 999 check in bindSectionViewHolder,
         * or header rows get the wrong holder or miss their follow count.
         */
        @Override
        public final int getType() {
            return 999;
        }
    }

    static final class NoArtistHolder extends HomeRowViewHolder {
        ZTextView noArtistText;

        NoArtistHolder(View view) {
            super(view);
            this.noArtistText=(ZTextView) view.findViewById(R.id.tv_noArtist);
        }

        @Override
        public final void bind(Home home) {
            // The string resource is a format pattern whose single argument is the row title.
            this.noArtistText.setText(String.format(itemView.getContext().getString(R.string.artist_detail_not_found), new Object[]{home.title}));
        }

        @Override
        public final BaseCarouselAdapter createAdapter(Home home) {
            return null;
        }

        @Override
        public final int getType() {
            // 1000 has no case in createSectionAdapter, so it reaches the default branch that
            // builds this holder.
            return 1000;
        }
    }

    /**
     * Set once in the constructor. It may be null, and then header rows hide the follow count.
     */
    private ZingArtist artist;

    public ArtistDetailAdapter(Context context,ImageLoader3 imageLoader3,ZingArtist zingArtist) {
        super(context,imageLoader3);
        this.artist = zingArtist;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createSectionAdapter(viewGroup, i);
    }

    @Override
    public final HomeRowViewHolder createSectionAdapter(ViewGroup viewGroup, int i) {
        switch (i) {
            case 0:
                return SongViewHolder.create(this.layoutInflater, this.imageLoader, getViewFactory(i), this.artist);
            case 1:
                return VideoItemHolder.create(this.layoutInflater, this.imageLoader, getViewFactory(i), this.artist);
            case 2:
                return ZingAlbumViewHolder.create(this.layoutInflater, this.imageLoader, getViewFactory(i), this.artist);
            case 999:
                // artist header row
                return new ArtistHeaderHolder(this.layoutInflater.inflate(R.layout.artist_header_item, viewGroup, false), imageLoader);
            // Any unmatched view type, 1000 included, gets the not-found row.
            default:
                return new NoArtistHolder(this.layoutInflater.inflate(R.layout.no_artist_info_item, viewGroup, false));
        }
    }

    @Override
    public final void bindSectionViewHolder(HomeRowViewHolder homeRowViewHolder, int i) {
        // The superclass binding runs first, so the follow count below is applied on top of it.
        super.bindSectionViewHolder(homeRowViewHolder, i);
        if (getItemViewType(i) == 999) {
            ArtistHeaderHolder artistHeaderHolder = (ArtistHeaderHolder) homeRowViewHolder;
            ZingArtist zingArtist = this.artist;
            if (zingArtist != null) {
                artistHeaderHolder.followView.setVisibility(View.VISIBLE);
                artistHeaderHolder.followView.setText(FormatUtils.formatCount(zingArtist.followCount) + " quan t\u00e2m");
                // The return stops the GONE line below from hiding the count that was just shown.
                return;
            }
            artistHeaderHolder.followView.setVisibility(View.GONE);
        }
    }
}
