/*
 * Base adapter for a row that shows at most 10 cells, the last of which can be a "view more" cell.
 * a gives the cell count. c gives the last position view type -2 when there are more than 10 items
 * or showViewMore is set. h inflates a view-more holder for type -2 and leaves other types to
 * createItemViewHolder. f binds normal items through bindItem and tags the view-more cell.
 * Subclasses supply item holders and may override the layout, border and padding hooks.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quadeno.mp3.data.model.ZingBase;

import vng.zing.mp3.R;
import vng.zing.mp3.adapter.viewholder.HozViewMoreViewHolder$1;
import vng.zing.mp3.utils.UiUtilKt;

public abstract class ViewMoreAdapter<VH extends FocusableViewHolder, T extends Artwork> extends BaseAdapter2<VH, T> {
    public final View.OnClickListener itemClickListener;
    public final View.OnClickListener viewMoreClickListener;
    public final FocusChangeListener2 itemProvider;
    public final Drawable borderDrawable;
    public boolean showViewMore;
    public Integer tagPosition;
    public Integer tagType;
    public Integer viewMorePosition;
    public final int horizontalPadding;
    public final int verticalPadding;

    public ViewMoreAdapter(Context context, int horizontalPadding, int verticalPadding, View.OnClickListener onItemClickListener, View.OnClickListener onItemViewMoreClickListener, FocusChangeListener2 itemProvider) {
        super(context);
        NullChecks.checkNotNullParameter(onItemClickListener, "onItemClickListener");
        NullChecks.checkNotNullParameter(onItemViewMoreClickListener, "onItemViewMoreClickListener");
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
        this.itemClickListener = onItemClickListener;
        this.viewMoreClickListener = onItemViewMoreClickListener;
        this.itemProvider = itemProvider;
        // An overridable method is called from the constructor, so a subclass override runs before
        // that subclass's own fields are set.
        this.borderDrawable = this.createBorderDrawable();
    }

    public Drawable createBorderDrawable() {
        return ScreenUtils.getFocusDrawable(this.context);
    }

    public int getViewMoreLayoutRes() {
        return R.layout.item_hoz_view_more;
    }

    public void applyViewMorePadding(ItemHolder holder) {
        UiUtilKt.applyItemSizes(holder, this.horizontalPadding, this.verticalPadding);
    }

    public abstract ViewHolderBase createItemViewHolder(RecyclerView parent, Drawable borderDrawable, FocusChangeListener2 ItemProvider);

    public void bindItem(ViewHolderBase holder, int position) {
        Integer tagPosition = this.tagPosition;
        // The default binding only sets this tag, giving every item the same tagPosition value
        // rather than its adapter position.
        holder.c.setTag(R.id.tagPosition, tagPosition);
    }

    // At most 10 entries; the last one becomes the "view more" entry when there are more items.
    @Override
    public final int a() {
        if (this.getItems().isEmpty()) {
            return 0;
        } else if (this.showViewMore) {
            return Math.min(10, this.getItems().size() + 1);
        } else {
            // For example, 15 items without showViewMore give 10 cells.
            return this.getItems().size() <= 10 ? this.getItems().size() : 10;
        }
    }

    @Override
    public final int c(int position) {
        // For example, 15 items give 10 cells and position 9 gets -2. With 5 items and no
        // showViewMore, every position gets -1.
        if (this.getItems().size() <= 10 && !this.showViewMore) {
            return -1;
        } else {
            return position == this.a() - 1 ? -2 : -1;
        }
    }

    @Override
    public final RecyclerView.z h(RecyclerView parent, int viewType) {
        NullChecks.checkNotNullParameter(parent, "parent");
        ViewHolderBase holder;
        // The view-more view is tagged with a ZingBase whose id is the fixed @VIEW_MORE_ID@ rather
        // than a real item.
        if (viewType == -2) {
            View view = inflate(parent, this.getViewMoreLayoutRes());
            Drawable borderDrawable = this.borderDrawable;
            FocusChangeListener2 itemProvider = this.itemProvider;
            NullChecks.checkNotNullParameter(borderDrawable, "bgBorderFocus");
            ItemHolder viewHolder = new ItemHolder(view, borderDrawable, itemProvider);
            holder = viewHolder;
            ZingBase obj = new HozViewMoreViewHolder$1();
            obj.id = "@VIEW_MORE_ID@";
            view.setTag(obj);
            this.applyViewMorePadding(viewHolder);
            // Clicks on this cell go to the view-more listener, not the item click listener.
            view.setOnClickListener(this.viewMoreClickListener);
        } else {
            holder = this.createItemViewHolder(parent, this.borderDrawable, this.itemProvider);
        }
        return holder;
    }

    @Override
    public final void f(RecyclerView.z viewHolder, int position) {
        ViewHolderBase holder = (ViewHolderBase) viewHolder;
        // Same condition as in c, so the last position here is the holder that h created for view
        // type -2.
        if (this.getItems().size() > 10 || this.showViewMore) {
            if (position != this.a() - 1) {
                this.bindItem(holder, position);
            } else {
                View itemView = holder.c;
                // Replaces the ZingBase tag set in h with a ViewMoreTag and adds the type and
                // position tags.
                ViewMoreTag viewMoreTag = new ViewMoreTag(this.context);
                itemView.setTag(viewMoreTag);
                itemView.setTag(R.id.tagType, this.tagType);
                itemView.setTag(R.id.tagPosition, this.viewMorePosition);
            }
        } else {
            this.bindItem(holder, position);
        }
    }
}
