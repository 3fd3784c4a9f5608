package unnamed;

import java.util.ArrayList;

import vng.zing.mp3.fragment.HotKeywordExplorerFragment;

/** Takes the reloaded search history; the list shows it at once unless a keyword is typed. */
public final class HistoryLoadSubscriber extends ObserverBase<ArrayList<String>> {
    public final HotKeywordExplorerFragment fragment;

    public HistoryLoadSubscriber(HotKeywordExplorerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(ArrayList<String> history) {
        fragment.historyKeywords = history;
        KeywordAdapter adapter = fragment.adapter;
        if (adapter != null && (fragment.keyword == null || fragment.keyword.isEmpty())) {
            adapter.historyKeywords = history;
            adapter.rebuildItems();
            adapter.notifyDataSetChanged();
        }
    }
}
