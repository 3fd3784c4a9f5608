/*
 * View holder for a row of artist items. It builds an ArtistAdapter from the row's sizes and click
 * listeners. Whenever an item gains focus, it shows that artist's name and follower count in the
 * holder's title and subtitle.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.quadeno.mp3.data.model.ZingArtist;

import vng.zing.mp3.R;

public final class ArtistViewHolder extends SectionViewHolder {
    public final ArtistAdapter adapter;

    public ArtistViewHolder(final View view, ImageRequestManager requestManager, int widthForVerticalView, int widthForHorizontalView, int heightForVerticalView, int heightForHorizontalView,
                            int spaceBetweenItems, int itemWidth, View.OnClickListener onItemClickListener, View.OnClickListener onMoreClickListener, ItemClickHandler itemClickHandler) {
        super(view, requestManager, widthForVerticalView, widthForHorizontalView, heightForVerticalView, heightForHorizontalView,
                spaceBetweenItems, itemWidth, itemClickHandler);
        // These checks run after super() has already received the values. view is dereferenced for
        // its context, which is then checked.
        NullChecks.checkParameterNotNull(requestManager, "requestManager");
        NullChecks.checkParameterNotNull(onItemClickListener, "onItemClickListener");
        NullChecks.checkParameterNotNull(onMoreClickListener, "onMoreClickListener");
        Context context = view.getContext();
        NullChecks.checkExpressionNotNull(context, "getContext(...)");
        this.adapter = new ArtistAdapter(context, requestManager, widthForVerticalView, widthForHorizontalView, onItemClickListener, onMoreClickListener, this);
    }

    @Override
    public final void setItems(Artwork focusable) {
        NullChecks.checkParameterNotNull(focusable, "focusable");
        // Items of other types leave the title and subtitle as they were.
        if (focusable instanceof ZingArtist) {
            ZingArtist artist = (ZingArtist) focusable;
            String name = artist.name;
            this.title.setText(name);
            // followerCount picks the plural form and the formatted count fills it in, so one
            // follower and many followers can use different wording.
            String quantityString = contentView.getContext().getResources().getQuantityString(R.plurals.followers, artist.followerCount, artist.getFormattedFollowers());
            this.subTitle.setText(quantityString);
        }
    }

    @Override
    public final void onItemFocused(View itemView, Artwork focusable) {
        NullChecks.checkParameterNotNull(itemView, "itemView");

        // The base handling runs before the texts update; a null focusable is rejected only later,
        // inside setItems.
        super.onItemFocused(itemView, focusable);
        setItems(focusable);
    }

    @Override
    public final ViewMoreAdapter<?, ?> getAdapter() {
        return this.adapter;
    }
}
