/*
 * Section row holder for songs that shows the focused song's title and artist in its header and
 * builds its inner item adapter on first use. The item and more click listeners given to the
 * constructor are passed to that adapter, along with this holder. When an item gains focus, the
 * parent's focus handling runs first and then the header text is updated.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.quadeno.mp3.data.model.ZingSong;

public class ZingSongViewHolder extends SectionViewHolder {
   public ItemViewHolder adapter;
   public final View.OnClickListener itemClickListener;
   public final View.OnClickListener moreClickListener;

   /**
    * The request manager and both listeners must be non-null; i1 to i6 and the click handler go to
    * the superclass unchanged.
    */
   public ZingSongViewHolder(View view, RequestManager requestManager, int i1, int i2, int i3, int i4, int i5, int i6, View.OnClickListener onItemClickListener, View.OnClickListener onMoreClickListener, ItemClickHandler itemClickHandler) {
      Intrinsics.checkNotNullParameter(requestManager, "requestManager");
      Intrinsics.checkNotNullParameter(onItemClickListener, "onItemClickListener");
      Intrinsics.checkNotNullParameter(onMoreClickListener, "onMoreClickListener");
      super(view, requestManager, i1, i2, i3, i4, i5, i6, itemClickHandler);
      this.itemClickListener = onItemClickListener;
      this.moreClickListener = onMoreClickListener;
   }

   @Override
   public final void setItems(Artwork focusable) {
      Intrinsics.checkNotNullParameter(focusable, "focusable");
      // Items that are not a ZingSong leave the current title and subtitle as they were.
      if (focusable instanceof ZingSong) {
         ZingSong song = (ZingSong)focusable;
         String title = song.title;
         this.title.setText(title);
         String artist = song.artist;
         this.subTitle.setText(artist);
      }

   }

   /**
    * getAdapter passes in the section's contentStart and contentEnd, and this holder is passed as
    * the adapter's last argument.
    */
   public ItemViewHolder createAdapter(int start, int end) {
      Context context = this.itemView.getContext();
      Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
      return new ItemViewHolder(context, this.requestManager, start, end, this.itemClickListener, this.moreClickListener, this);
   }

   @Override
   public final ViewMoreAdapter<?, ?> getAdapter() {
      // Built on the first request and then cached, so later calls return the same adapter even if
      // contentStart or contentEnd change.
      if (this.adapter == null) {
         this.adapter = this.createAdapter(this.contentStart, this.contentEnd);
      }

      ItemViewHolder itemAdapter = this.adapter;
      Intrinsics.checkNotNull(itemAdapter);
      return itemAdapter;
   }

   @Override
   public final void onItemFocused(View view, Artwork item) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onItemFocused(view, item);
      this.setItems(item);
   }
}
