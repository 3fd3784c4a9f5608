/*
 * Stores the query and result on the fragment, turns each section into a Home row for the
 * fragment's adapter, then shows either the list or the no-data text; a failure goes to the
 * fragment's error display.
 */
package unnamed;

import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.SearchList;

import java.util.ArrayList;

/** Shows one keyword's result sections as rows (title over cards), or the no-data text when none. */
public final class SearchResultObserver extends ObserverBase<ParcelableItemList<SearchList>> {
    private final SearchSuggestionFragment fragment;
    private final CharSequence query;

    public SearchResultObserver(SearchSuggestionFragment fragment, CharSequence query) {
        this.fragment = fragment;
        this.query = query;
    }

    @Override
    public void onNext(ParcelableItemList<SearchList> result) {
        fragment.setQuery(query);
        fragment.setSearchResults(result);
        ArrayList<Home> rows = new ArrayList<>();
        for (SearchList section : result.getItems()) {
            Home row = new Home();
            row.title = section.title;
            row.type = section.listType;
            // Copied, so the row's list is separate from the section's.
            row.items = new ArrayList<>(section.getItemList());
            row.hasMore = section.isMore();
            rows.add(row);
        }
        HomeAdapter adapter = fragment.adapter;
        if (adapter != null) {
            adapter.items = rows;
            adapter.notifyDataSetChanged();
        }
        // Both error views are hidden first, so an earlier failure does not stay over new results
        // or the no-data text.
        fragment.hideErrorViews();
        fragment.hideErrorText();
        if (rows.isEmpty()) {
            fragment.showNoData();
        } else {
            ViewUtils.show(fragment.getRecyclerView());
        }
    }

    @Override
    public void onError(Throwable e) {
        fragment.showError(e);
    }
}
