/*
 * Wraps the filtered copy in a one-item Observable so it can be used in flatMap; the input list is
 * not changed and section order is kept.
 */
package unnamed;

import com.quadeno.mp3.data.model.SearchList;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

/** Keeps the sections that hold items; the list may come out empty (nothing found). */
public final class SearchFlatMapper implements Function<ParcelableItemList<SearchList>, ObservableSource<ParcelableItemList<SearchList>>> {
    /**
     * Holds no state, so one shared instance serves every search.
     */
    public static final SearchFlatMapper INSTANCE = new SearchFlatMapper();

    @Override
    public ObservableSource<ParcelableItemList<SearchList>> apply(ParcelableItemList<SearchList> sections) {
        ParcelableItemList<SearchList> out = new ParcelableItemList<>();
        for (SearchList section : sections.getItems()) {
            // A section with zero items is dropped.
            if (section.getItemList().size() > 0) out.add(section);
        }
        return Observable.just(out);
    }
}
