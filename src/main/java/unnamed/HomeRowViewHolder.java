/*
 * Base holder for a home row made of an optional title and a horizontal TvRecyclerView; subclasses
 * supply getType and createAdapter. bind sets the title, then points the list at the adapter for
 * the given Home, creating it once and caching it in the static adapters map. Before switching,
 * the scroll position of the Home previously shown (kept in the list's tag) is saved into
 * scrollStates. The saved position of the new Home is restored afterwards, so rows keep their
 * scroll when holders are recycled.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.ZingArtist;
import com.quadeno.mp3.data.model.ZingBase;

import java.util.HashMap;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.R;
import vng.zing.mp3.widget.view.TvRecyclerView;

/**
 * A ViewHolder for a home row that shows a title and a {@link vng.zing.mp3.widget.view.TvRecyclerView} of items.
 */
public abstract class HomeRowViewHolder<DataTemplate extends ZingBase> extends RecyclerView.ViewHolder {

    protected TvRecyclerView recyclerView;
    protected TextView titleView;
    /**
     * Set by the subclasses' create methods after construction; their click code skips the call
     * when it is null.
     */
    protected ClickHandler<DataTemplate> clickListener;
    /**
     * The Home last given to bind or setHome; subclass click code passes it to the handler.
     */
    protected Home home;
    protected ZingArtist artist = null;
    protected int paddingLeft = ViewUtils.dpToPx(12);

    /**
     * These maps are static and keyed by Home, so cached state and adapters outlive holders and
     * are shared by every row holder. This class removes no entries.
     */
    static HashMap<Home, Parcelable> scrollStates = new HashMap<>();
    static HashMap<Home, BaseCarouselAdapter> adapters = new HashMap<>();

    public HomeRowViewHolder(View view) {
        super(view);
        recyclerView = view.findViewById(R.id.rvPanel);
        titleView = view.findViewById(R.id.tvTitle);
        // The 20dp top padding goes on the title when there is one, otherwise on the list, so the
        // row has its top gap either way.
        if (titleView != null) {
            titleView.setPadding(titleView.getPaddingLeft(), ViewUtils.dpToPx(20), titleView.getPaddingRight(), titleView.getPaddingBottom());
        } else if (recyclerView != null) {
            recyclerView.setPadding(recyclerView.getPaddingLeft(), ViewUtils.dpToPx(20), recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
        }

        if (recyclerView != null) {
            // The spacing is twice card_padding, split by SpacingDecoration as traced below.
            recyclerView.addItemDecoration(new SpacingDecoration(MainApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.card_padding) << 1));
        }
    }

    public static final class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public final void getItemOffsets(Rect outRect, View v, RecyclerView parent, RecyclerView.State state) {
            // Example with spacing 16 and 5 items: item 0 gets left 16, items 1 to 3 get left 8,
            // and item 4 gets left 8 and right 16. A single item counts as first, so it gets only
            // the left 16.
            if (parent.getChildLayoutPosition(v) == 0)
                outRect.left = spacing;
            else if (parent.getChildLayoutPosition(v) == state.getItemCount() - 1) {
                outRect.left = spacing >> 1;
                outRect.right = spacing;
            } else
                outRect.left = spacing >> 1;
        }
    }

    public void bind(Home data) {
        home = data;
        if (titleView != null) {
            titleView.setText(data.title);
        }

        // && binds tighter than ||, so the type 300 exception applies only to a null or empty item
        // list.
        if (recyclerView == null || data == null || (data.items == null || data.items.isEmpty()) && getType() != 300) {
            return;
        }

        // Save scroll state of previous adapter
        Home lastHome = (Home) recyclerView.getTag();
        // Binding the Home already shown does nothing, which keeps the current scroll and avoids
        // saving it over itself.
        if (data == recyclerView.getTag()) {
            return;
        }

        if (lastHome != null && recyclerView.getLayoutManager() != null) {
            // The outgoing position must be saved before the tag changes, since the tag is the
            // only record of which Home the list was showing.
            scrollStates.put(lastHome, recyclerView.getLayoutManager().onSaveInstanceState());
        }

        recyclerView.setTag(data);
        BaseCarouselAdapter adapter = adapters.get(data);
        // A null result from createAdapter is not cached, so the next bind asks again.
        if (adapter == null) {
            adapter = createAdapter(data);
            if (adapter != null) {
                adapters.put(data, adapter);
            }
        }

        // Setting the same adapter again is skipped, so the list is not rebuilt.
        if (recyclerView.getAdapter() != adapter && adapter != null) {
            recyclerView.setAdapter(adapter);
        }

        // Restore scroll state for current adapter if available
        Parcelable savedState = scrollStates.get(data);
        // The restore runs after setAdapter so the position applies to the new row's items.
        if (savedState != null && recyclerView.getLayoutManager() != null) {
            recyclerView.getLayoutManager().onRestoreInstanceState(savedState);
        }
    }

    /**
     * Changes only the Home that click handlers receive; it does not rebind the list.
     */
    final void setHome(Home home) {
        this.home = home;
    }

    public static BaseCarouselAdapter getAdapter(Home home) {
        return adapters.get(home);
    }
    /**
     * bind restores this state the next time that Home is bound into a list not already showing
     * it.
     */
    public static void saveScrollState(Home home, Parcelable state) {
        scrollStates.put(home, state);
    }

    public abstract int getType();

    public abstract BaseCarouselAdapter createAdapter(Home data);
}
