/*
 * Flattens two string lists into one row list and shows it. rebuildItems must run after
 * historyKeywords or hotKeywords change, and the caller must then notify the adapter, because
 * rebuildItems does not. Integer entries become header rows and String entries become clickable
 * keyword rows, so the view type, the inflated layout and the binding are all chosen from the
 * entry's type.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;

import java.util.ArrayList;

import vng.zing.mp3.R;

/**
 * The search screen's keyword list: a "history" header with the recent queries, then a header with
 * the hot (or, while typing, suggested) keywords. Keyword rows carry their text as tag.
 */
public final class KeywordAdapter extends RecyclerView.Adapter<ViewHolderBase> {
    public final Context context;
    public final RequestManager requestManager;
    public final View.OnClickListener clickListener;
    public ArrayList<String> historyKeywords;
    public ArrayList<String> hotKeywords;
    /** Rows in order; a header row holds its string resource id, a keyword row its text. */
    public final ArrayList<Object> items = new ArrayList<>();

    public KeywordAdapter(Context context, RequestManager requestManager, View.OnClickListener clickListener) {
        this.context = context;
        this.requestManager = requestManager;
        this.clickListener = clickListener;
    }

    public void rebuildItems() {
        items.clear();
        // A section whose list is null or empty is left out together with its header, and if both
        // lists are empty there are no rows. For example, history [a, b] and hot [c] give header,
        // a, b, header, c.
        if (historyKeywords != null && !historyKeywords.isEmpty()) {
            items.add(R.string.search_history);
            items.addAll(historyKeywords);
        }
        if (hotKeywords != null && !hotKeywords.isEmpty()) {
            items.add(R.string.hot_keywords);
            items.addAll(hotKeywords);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof Integer ? 0 : 1;
    }

    @Override
    public ViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(viewType == 0 ? R.layout.item_keyword_header : R.layout.item_keyword, parent, false);
        // Only keyword rows get the click listener, so header rows do not answer this listener.
        if (viewType == 1) view.setOnClickListener(clickListener);
        return new ViewHolderBase(view) {
        };
    }

    @Override
    public void onBindViewHolder(ViewHolderBase holder, int position) {
        Object item = items.get(position);
        TextView text = holder.itemView.findViewById(R.id.tvTitle);
        if (item instanceof Integer) {
            // The Integer is a string resource id, so the setText(int) overload looks up its text.
            text.setText((Integer) item);
        } else {
            text.setText((String) item);
            // Only keyword rows get this tag, which holds the keyword text.
            holder.itemView.setTag(item);
        }
    }
}
