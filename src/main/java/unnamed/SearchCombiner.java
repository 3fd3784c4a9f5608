package unnamed;

import com.quadeno.mp3.data.model.SearchList;

import io.reactivex.rxjava3.functions.BiFunction;

import vng.zing.mp3.R;

/**
 * Joins the two answers for one keyword: the top results (section type 7) first, then the search
 * sections in the API's order. Each section gets its title; types without a row here (videos) are left out.
 */
public final class SearchCombiner implements BiFunction<ParcelableItemList<SearchList>, Object, ParcelableItemList<SearchList>> {
    private final SearchSuggestionFragment fragment;

    public SearchCombiner(SearchSuggestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ParcelableItemList<SearchList> apply(ParcelableItemList<SearchList> search, Object top) {
        ParcelableItemList<SearchList> out = new ParcelableItemList<>();
        if (top instanceof ParcelableItemList) {
            for (Object section : ((ParcelableItemList<?>) top).getItems()) add(out, (SearchList) section);
        }
        for (SearchList section : search.getItems()) add(out, section);
        return out;
    }

    private void add(ParcelableItemList<SearchList> out, SearchList section) {
        int title;
        switch (section.listType) {
            case 7: title = R.string.search_top_result; break;
            case 1: title = R.string.search_songs; break;
            case 3: title = R.string.search_playlists; break;
            case 4: title = R.string.search_artists; break;
            default: return;
        }
        if (section.title == null && fragment.getContext() != null) section.title = fragment.getString(title);
        out.add(section);
    }
}
