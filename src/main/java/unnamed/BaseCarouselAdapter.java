/*
 * Base for list adapters. It holds the item list, image request manager, inflater and click
 * listener that subclasses share, and it defines view types 0 for an optional header, 1 for a data
 * item and 2 for a view-more tile marked by the sentinel id "@VIEW_MORE_ID@". Subclasses build
 * holders through inflateItem, createHeaderHolder and createViewMoreHolder, which take an inflater
 * from the parent when none was given. The attached RecyclerView is tracked between attach and
 * detach so that the view-more layout can follow its layout manager. Holders copy the click
 * listener and header title when created, so both must be set before the list first lays out.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import androidx.core.view.ViewCompat;

import com.quadeno.mp3.data.model.ZingBase;

import java.util.ArrayList;

import vng.zing.mp3.R;
import vng.zing.mp3.widget.view.TvRecyclerView;
import vng.zing.mp3.widget.view.layoutmanager.SnappingLinearLayoutManager;

public abstract class BaseCarouselAdapter<DataTemplate extends ZingBase, T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    /**
     * Copied into each holder's view at creation. Reassigning it later does not update existing
     * holders.
     */
    public View.OnClickListener clickListener;
    protected String headerTitle = "";
    protected RequestManager glideManager;
    protected LayoutInflater inflater;
    protected boolean isHeaderEnabled = false;
    /**
     * Null until setItems is called. getItemCount and getDataCount treat null as empty.
     */
    protected ArrayList<DataTemplate> items;
    public TvRecyclerView.AdapterListener itemListener;
    /**
     * Non-null only while attached. createViewMoreHolder falls back to the default layout when it
     * is null.
     */
    protected RecyclerView recyclerView;
    /**
     * 5 through ViewUtils.dpToPx. Subclasses pass it as the size argument to the image loader's
     * circle-crop call.
     */
    protected int thumbSize = ViewUtils.dpToPx(5);

    public final class HeaderHolder extends RecyclerView.ViewHolder {
        String headerTitle;
        TextView titleView;

        public HeaderHolder(View view, String headerTitle) {
            super(view);
            // The title is captured here, so calling setHeaderTitle after this holder exists
            // leaves its text unchanged.
            this.headerTitle = headerTitle;
            this.titleView = (TextView) view.findViewById(R.id.tvTitle);
        }

        public final void bindTitle() {
            this.titleView.setText(this.headerTitle);
        }
    }

    public final class ViewMoreHolder extends FocusViewHolder {
        private Drawable focusedBackground;
        private Drawable focusedIcon;
        private int focusedTextColor;
        ImageView iconView;
        TextView labelView;
        private Drawable normalBackground;
        private Drawable normalIcon;
        private int normalTextColor;

        public ViewMoreHolder(View view) {
            super(view);
            this.iconView = (ImageView) view.findViewById(R.id.iv_viewAll);
            this.labelView = (TextView) view.findViewById(R.id.tv_viewAll);
            // Drawables and colours are looked up per holder from the view's context, one set for
            // each view-more tile.
            this.normalIcon = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_view_all_nor);
            this.focusedIcon = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_view_all_focused);
            this.normalBackground = ContextCompat.getDrawable(view.getContext(), R.drawable.view_all_item_bg_nor);
            this.focusedBackground = ContextCompat.getDrawable(view.getContext(), R.drawable.view_all_item_bg_focused);
            this.focusedTextColor = ContextCompat.getColor(view.getContext(), R.color.gray_eeeeee);
            this.normalTextColor = ContextCompat.getColor(view.getContext(), R.color.text_view_all_color);
            // Starts with the unfocused icon before any focus change.
            this.iconView.setImageDrawable(this.normalIcon);
            view.setOnClickListener(BaseCarouselAdapter.this.clickListener);
        }

        @Override
        public final void onFocusStateChanged(View view, boolean focused) {
            ImageView imageView = this.iconView;
            // The background swap is applied to the icon view, not to the whole tile.
            ViewCompat.setBackground(imageView, focused ? this.focusedBackground : this.normalBackground);
            if (imageView instanceof ImageView) {
                imageView.setImageDrawable(focused ? this.focusedIcon : this.normalIcon);
            }
            this.labelView.setTextColor(focused ? this.focusedTextColor : this.normalTextColor);
        }
    }

    public BaseCarouselAdapter() {
    }

    public BaseCarouselAdapter(RequestManager requestManager, LayoutInflater layoutInflater) {
        this.glideManager = requestManager;
        this.inflater = layoutInflater;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    /**
     * Stores the given list reference itself and does not notify the adapter, so callers must do
     * that.
     */
    public void setItems(ArrayList<DataTemplate> arrayList) {
        this.items = arrayList;
    }

    public final ArrayList<DataTemplate> getItems() {
        return this.items;
    }

    /**
     * There is no call to turn it off again. Once on, it shifts every data position by one in both
     * counts and view types.
     */
    public final void enableHeader() {
        this.isHeaderEnabled = true;
    }

    public final void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public final boolean isHeaderEnabled() {
        return this.isHeaderEnabled;
    }

    public final void setGlideRequestManager(RequestManager requestManager) {
        this.glideManager = requestManager;
    }

    protected final View inflateItem(int layoutId, ViewGroup viewGroup) {
        // Adapters built with the no-argument constructor have no inflater, so one is taken from
        // the parent's context on first use.
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(viewGroup.getContext());
        }
        return this.inflater.inflate(layoutId, viewGroup, false);
    }

    protected final RecyclerView.ViewHolder createViewMoreHolder(ViewGroup viewGroup) {
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(viewGroup.getContext());
        }
        // Only an attached RecyclerView using SnappingLinearLayoutManager gets the list layout. A
        // detached list or any other manager gets the default layout.
        return (this.recyclerView == null || !(this.recyclerView.getLayoutManager() instanceof SnappingLinearLayoutManager)) ? new ViewMoreHolder(this.inflater.inflate(R.layout.base_viewmoreholder, viewGroup, false)) : new ViewMoreHolder(this.inflater.inflate(R.layout.base_viewmoreholder_list, viewGroup, false));
    }

    protected final HeaderHolder createHeaderHolder(ViewGroup viewGroup) {
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(viewGroup.getContext());
        }
        return new HeaderHolder(this.inflater.inflate(R.layout.header_item_layout, viewGroup, false), this.headerTitle);
    }

    // 0: header, 1: data item, 2: view-more item
    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        // Example: with a header, positions 0 and 1 both read items index 0, and position 4 reads
        // index 3. Without a header, position 4 reads index 4.
        int dataIndex = this.isHeaderEnabled ? (position == 0 ? 0 : position - 1) : position;
        // The sentinel check comes first, so a sentinel item is type 2 wherever it sits.
        if (TextUtils.equals("@VIEW_MORE_ID@", ((ZingBase) this.items.get(dataIndex)).getId())) {
            viewType = 2;
        } else if (!this.isHeaderEnabled || position != 0) {
            viewType = 1;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // An empty or missing list gives zero rows, so the header is never shown on its own.
        if (this.items == null || this.items.isEmpty()) {
            return 0;
        }
        // Example: three items with a header give four rows.
        return this.isHeaderEnabled ? this.items.size() + 1 : this.items.size();
    }

    /**
     * Counts data items only, leaving out the header row.
     */
    public final int getDataCount() {
        if (this.items == null || this.items.isEmpty()) {
            return 0;
        }
        return this.items.size();
    }
}
