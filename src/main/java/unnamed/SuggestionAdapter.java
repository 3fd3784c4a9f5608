/*
 * RecyclerView adapter for mixed suggestion items: songs, albums, artists, hubs and any other
 * ZingBase. createItemViewHolder inflates the row and gives the content and the thumbnail frame
 * fixed sizes from the constructor dimensions. bindItem works in two passes. The first sets the
 * title, type label, subtitle and thumbnail by subtype. The second sets text colours. For songs it
 * also sets an explicit-content icon and a quality badge. Songs that are not playable, have an
 * invalid type or are blocked are shown dimmed.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadeno.mp3.data.model.Hub;
import com.quadeno.mp3.data.model.ZingAlbum;
import com.quadeno.mp3.data.model.ZingArtist;
import com.quadeno.mp3.data.model.ZingBase;
import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.userasset.MyBlockedManager;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import vng.zing.mp3.R;

public final class SuggestionAdapter extends ViewMoreAdapter<SuggestionViewHolder, ZingBase> {

    // Fields
    public final int imageHeight;
    public final int itemHeight;
    public final ImageRequestManager requestManager;

    /**
     * The superclass receives width, imageWidth and both listeners before the null checks run.
     * imageHeight and itemHeight are kept here for sizing in createItemViewHolder.
     */
    public SuggestionAdapter(Context context, ImageRequestManager requestManager, int width, int imageWidth, int imageHeight,
            int itemHeight, View.OnClickListener onItemClickListener, View.OnClickListener onMoreClickListener) {
        super(context, width, imageWidth, onItemClickListener, onMoreClickListener, null);
        NullChecks.ensureNotNull(requestManager, "requestManager");
        NullChecks.ensureNotNull(onItemClickListener, "onItemClickListener");
        NullChecks.ensureNotNull(onMoreClickListener, "onMoreClickListener");
        this.requestManager = requestManager;
        this.imageHeight = imageHeight;
        this.itemHeight = itemHeight;
    }

    @Override
    public final ViewHolderBase createItemViewHolder(RecyclerView recyclerView, Drawable drawable, FocusChangeListener2 focusChangeListener2) {
        NullChecks.ensureNotNull(recyclerView, "parent");
        NullChecks.ensureNotNull(drawable, "borderFocusBg");
        // Every row gets the same content size and thumbnail size whatever it shows, because the
        // layout params are overwritten right after inflation.
        View itemView = inflate(recyclerView, R.layout.rv_item_suggestion);
        SuggestionViewHolder holder = new SuggestionViewHolder(itemView, drawable);
        holder.getContentView().getLayoutParams().width = this.itemWidth;
        holder.getContentView().getLayoutParams().height = this.itemHeight;
        View view = holder.thumbnailFrame;
        view.getLayoutParams().width = this.imageWidth;
        view.getLayoutParams().height = this.imageHeight;
        // One click listener covers the whole item view. bindItem stores the bound item as the
        // root view's tag.
        itemView.setOnClickListener(this.onItemClickListener);
        return holder;
    }

    @Override
    public final void bindItem(ViewHolderBase viewHolder, int i) {
        SuggestionViewHolder holder = (SuggestionViewHolder) viewHolder;
        // The superclass binds first; everything below overrides text, colours and images for
        // position i.
        super.bindItem(holder, i);
        ZingBase zingBase = (ZingBase) getItems().get(i);
        holder.titleView.setText(zingBase.title);
        holder.rootView.setTag(zingBase);
        // Each known subtype sets its own type label and subtitle and shows both views. Any other
        // ZingBase falls to the last branch, which hides them.
        if (zingBase instanceof ZingSong) {
            holder.typeView.setText(R.string.song_header);
            LoadingIndicator.show(holder.typeView);
            ZingSong song = (ZingSong) zingBase;
            holder.subtitleView.setText(song.artist);
            LoadingIndicator.show(holder.subtitleView);
            RoundedCornersTransformation transformation = ImageLoader.roundedCorners;
            ImageLoader.loadSong(holder.thumbnailView, this.requestManager, song.thumbnail);
        } else if (zingBase instanceof ZingAlbum) {
            holder.typeView.setText(R.string.playlist_header);
            LoadingIndicator.show(holder.typeView);
            TextView subtitleView = holder.subtitleView;
            ZingAlbum zingAlbum = (ZingAlbum) zingBase;
            // Album rows show the album's shareUrl field as the subtitle.
            subtitleView.setText(zingAlbum.shareUrl);
            LoadingIndicator.show(holder.subtitleView);
            RoundedCornersTransformation transformation = ImageLoader.roundedCorners;
            ImageLoader.loadAlbum(holder.thumbnailView, this.requestManager, zingAlbum.thumbnail);
        } else if (zingBase instanceof ZingArtist) {
            holder.typeView.setText(R.string.artist_header);
            LoadingIndicator.show(holder.typeView);
            TextView subtitleView = holder.subtitleView;
            Context context = this.context;
            ZingArtist zingArtist = (ZingArtist) zingBase;
            // followerCount selects the plural form, and the formatted follower text is inserted
            // into it.
            subtitleView.setText(context.getResources().getQuantityString(R.plurals.followers, zingArtist.followerCount, new Object[]{zingArtist.getFormattedFollowers()}));
            LoadingIndicator.show(holder.subtitleView);
            RoundedCornersTransformation transformation = ImageLoader.roundedCorners;
            ImageLoader.loadArtist(holder.thumbnailView, this.requestManager, zingArtist.thumbnail);
        } else if (zingBase instanceof Hub) {
            holder.typeView.setText(R.string.hub_header);
            LoadingIndicator.show(holder.typeView);
            holder.subtitleView.setText(((Hub) zingBase).name);
            LoadingIndicator.show(holder.subtitleView);
            RoundedCornersTransformation transformation = ImageLoader.roundedCorners;
            // Hubs and unknown types both use the generic rounded loader on the base item's
            // thumbnail.
            ImageLoader.loadRounded(this.requestManager, holder.thumbnailView, zingBase.thumbnail, 24);
        } else {
            // Hiding both views keeps a recycled holder from showing a label or subtitle left from
            // an earlier item.
            LoadingIndicator.hide(holder.typeView);
            LoadingIndicator.hide(holder.subtitleView);
            RoundedCornersTransformation transformation = ImageLoader.roundedCorners;
            ImageLoader.loadRounded(this.requestManager, holder.thumbnailView, zingBase.thumbnail, 24);
        }
        Context context = this.context;
        NullChecks.ensureNotNull(context, "context");
        // Compound drawables are cleared first because holders are reused; only flagged songs set
        // one again below.
        holder.subtitleView.setCompoundDrawables((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
        if (zingBase instanceof ZingSong) {
            ZingSong song = (ZingSong) zingBase;
            boolean canPlaySong = SongPolicy.canPlaySong(song);
            boolean isBlocked = MyBlockedManager.isBlocked(song);
            boolean hasValidType = SongPolicy.hasValidType(song);
            // A song is dimmed when any one of three checks fails: it can be played, its type is
            // valid, and it is not blocked.
            if (!canPlaySong || !hasValidType || isBlocked) {
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.text_primary_disable));
                holder.subtitleView.setTextColor(ContextCompat.getColor(context, R.color.text_secondary_diable));
                if (song.isFlagged()) {
                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_indicator_explicit);
                    int color = ContextCompat.getColor(context, R.color.text_secondary_diable);
                    if (drawable != null) {
                        // mutate gives this drawable its own state, so the colour filter does not
                        // tint other users of the same resource.
                        drawable = drawable.mutate();
                        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                    }
                    if (drawable != null) {
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        holder.subtitleView.setCompoundDrawables(drawable, (Drawable) null, (Drawable) null, (Drawable) null);
                        // The padding is half the icon width; for example, a 24 px icon gets 12 px
                        // of padding.
                        holder.subtitleView.setCompoundDrawablePadding(drawable.getIntrinsicWidth() / 2);
                    }
                }
            } else {
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.text_primary));
                holder.subtitleView.setTextColor(ContextCompat.getColor(context, R.color.solidWhite500));
                if (song.isFlagged()) {
                    Drawable drawable2 = ContextCompat.getDrawable(context, R.drawable.ic_indicator_explicit);
                    int color2 = ContextCompat.getColor(context, R.color.text_secondary);
                    if (drawable2 != null) {
                        drawable2 = drawable2.mutate();
                        drawable2.setColorFilter(color2, PorterDuff.Mode.SRC_IN);
                    }
                    if (drawable2 != null) {
                        drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());
                        holder.subtitleView.setCompoundDrawables(drawable2, (Drawable) null, (Drawable) null, (Drawable) null);
                        holder.subtitleView.setCompoundDrawablePadding(drawable2.getIntrinsicWidth() / 2);
                    }
                }
            }
            int quality = song.quality;
            // Only quality 2 or 4 adds the badge; other values leave the title as set above.
            if (quality == 2 || quality == 4) {
                // The three placeholder characters are replaced by the badge span.
                SpannableString spannableString = new SpannableString(AppUtils2.concatStringPair(song.title, "~~~"));
                // The span covers the last three characters of the built string. Flags value 33 is
                // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                spannableString.setSpan(new DefaultBadgeSpan(context), spannableString.length() - 3, spannableString.length(), 33);
                holder.titleView.setText(spannableString);
            }
        } else {
            // Non-song items always get the normal colours, which undoes any dimming left from a
            // song bound earlier to this holder.
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.text_primary));
            holder.subtitleView.setTextColor(ContextCompat.getColor(context, R.color.solidWhite500));
        }
    }
}
