/*
 * Fills a grid from a hub list that this adapter owns. setItems replaces the whole list and
 * redraws it, onCreateViewHolder inflates a card with the optional fixed size and the shared click
 * listener, and onBindViewHolder writes each hub's title, group and thumbnail. The hub set as each
 * card's tag lets a listener get the picked hub from the clicked view.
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
import com.quadeno.mp3.data.model.Hub;

import java.util.ArrayList;
import java.util.List;

import vng.zing.mp3.R;

/** The search hub grid: one card per hub (cover and title), the Hub as the card's tag. Sizes > 0 fix the card size. */
public final class HubAdapter extends RecyclerView.Adapter<ViewHolderBase> {
    private final Context context;
    private final RequestManager requestManager;
    private final int itemWidth;
    private final int itemHeight;
    private final View.OnClickListener clickListener;
    /**
     * This is the adapter's own list: setItems copies the hubs into it, so later changes to the
     * caller's list do not show until setItems runs again.
     */
    private final List<Hub> items = new ArrayList<>();

    public HubAdapter(Context context, RequestManager requestManager, int itemWidth, int itemHeight, View.OnClickListener clickListener) {
        this.context = context;
        this.requestManager = requestManager;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.clickListener = clickListener;
    }

    public void setItems(List<Hub> hubs) {
        // Clearing before addAll leaves only the new hubs, and a null argument would throw at
        // addAll.
        items.clear();
        items.addAll(hubs);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
        View card = LayoutInflater.from(context).inflate(R.layout.item_home_card, parent, false);
        // A size of 0 or less keeps the layout's own value; for example, itemWidth 300 with
        // itemHeight 0 fixes only the width.
        if (itemWidth > 0) card.getLayoutParams().width = itemWidth;
        if (itemHeight > 0) card.getLayoutParams().height = itemHeight;
        card.setOnClickListener(clickListener);
        return new ViewHolderBase(card) { };
    }

    @Override
    public void onBindViewHolder(ViewHolderBase holder, int position) {
        Hub hub = items.get(position);
        // The tag is set on every bind, because a recycled card would otherwise still carry the
        // previous hub.
        holder.itemView.setTag(hub);
        ((TextView) holder.itemView.findViewById(R.id.tvTitle)).setText(hub.title);
        ((TextView) holder.itemView.findViewById(R.id.tvSubTitle)).setText(hub.hubGroup);
        requestManager.load(hub.getBestThumbnail()).into((ImageView) holder.itemView.findViewById(R.id.ivThumb));
    }
}
