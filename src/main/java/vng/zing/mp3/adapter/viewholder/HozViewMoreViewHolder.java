/*
 * Passes the item view, focus border drawable and action listener to FocusViewHolder, then tags
 * the view with a ZingBase whose id is a fixed marker string and whose getThumb yields a drawable
 * resource id rather than a loaded image.
 */
package vng.zing.mp3.adapter.viewholder;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.quadeno.mp3.data.model.ZingBase;

import unnamed.FocusViewHolder;
import unnamed.ItemActionListener;

import vng.zing.mp3.R;

public final class HozViewMoreViewHolder extends FocusViewHolder {
  public HozViewMoreViewHolder(
      View itemView, Drawable bgBorderFocus, ItemActionListener listener) {
    super(itemView, bgBorderFocus, listener);
    // Placeholder item tagged on the view, shown with the "view more" thumbnail
    ZingBase viewMore = new ZingBase() {
      @Override
      public Object getThumb() {
        return R.drawable.default_thumb_view_more;
      }
    };
    viewMore.id = "@VIEW_MORE_ID@";
    itemView.setTag(viewMore);
  }
}
