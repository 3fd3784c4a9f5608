package unnamed;

import java.util.ArrayList;

import vng.zing.mp3.fragment.HotKeywordExplorerFragment;

/**
 * Shows the keywords suggested for the typed text in the keyword list, in place of the history
 * and hot keywords (updateKeyword with empty text brings those back); a failure shows the error.
 */
public final class SuggestionObserver extends ApiSubscriber<ArrayList<String>> {
    public final HotKeywordExplorerFragment fragment;

    public SuggestionObserver(HotKeywordExplorerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(ArrayList<String> keywords) {
        fragment.hideLoading();
        LoadingIndicator.show(fragment.getRecyclerView());
        KeywordAdapter adapter = fragment.adapter;
        if (adapter != null) {
            adapter.historyKeywords = null;
            adapter.hotKeywords = keywords;
            adapter.rebuildItems();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        fragment.hideLoading();
        fragment.showError(e);
    }
}
