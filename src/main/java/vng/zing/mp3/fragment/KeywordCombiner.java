/*
 * Merges the explorer API result and the history list into one KeywordViewModel for the zip in
 * HotKeywordExplorerFragment. The history list passes through unchanged.
 */
package vng.zing.mp3.fragment;

import com.quadeno.mp3.data.model.Keyword;
import com.quadeno.mp3.data.model.SearchExplorer;

import java.util.ArrayList;

import io.reactivex.rxjava3.functions.BiFunction;
import unnamed.MediaUtils;

public final class KeywordCombiner<T1, T2, R> implements BiFunction {

    public static final KeywordCombiner INSTANCE = new KeywordCombiner<>();

    @Override
    public final Object apply(Object first, Object second) {
        SearchExplorer searchExplorer = (SearchExplorer) first;
        ArrayList historyKws = (ArrayList) second;

        var hotKws = new ArrayList<String>();
        var keywords = searchExplorer.keywords;
        // When there are no keyword items, the hot list is still a new empty list rather than
        // null. Otherwise each keyword's title is added in item order.
        if (MediaUtils.isEmptyCollection(keywords.getItems())) {
            return new HotKeywordExplorerFragment.KeywordViewModel(hotKws, historyKws);
        } else {
            for (Keyword kw : keywords.getItems()) {
                hotKws.add(kw.title);
            }
            return new HotKeywordExplorerFragment.KeywordViewModel(hotKws, historyKws);
        }
    }
}
