/*
 * Recomputes search-suggestion card dimensions from the root view's measured width on every layout
 * change and stores them on the fragment. It then copies them to the adapter, refreshing it only
 * when a value changed and the adapter has items.
 */
package unnamed;

import android.view.View;

import vng.zing.mp3.utils.UiUtilKt;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final SearchSuggestionFragment fragment;
    public final View rootView;

    public LayoutChangeListener(SearchSuggestionFragment searchSuggestionFragment, View view) {
        this.fragment = searchSuggestionFragment;
        this.rootView = view;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        int i9 = SearchSuggestionFragment.SPAN_COUNT;
        SearchSuggestionFragment searchSuggestionFragment = this.fragment;
        Intrinsics.f(searchSuggestionFragment, "this$0");
        View view2 = this.rootView;
        Intrinsics.f(view2, "$view");
        // Runs on each layout pass, so the values track resizes of the root view.
        int measuredWidth = view2.getMeasuredWidth();
        // itemWidth fits 3.5 cards after the start spacing and three gaps. Example: width 1920,
        // start spacing 96 and item spacing 24 give (1920-96-72)/3.5, which truncates to 500.
        int itemWidth = searchSuggestionFragment.itemWidth = (int) ((measuredWidth - ((Number) searchSuggestionFragment.startScreenSpacing.getValue()).intValue() - searchSuggestionFragment.getItemSpacing() * 3) / 3.5f);
        searchSuggestionFragment.itemHeight = UiUtilKt.scaleByRatio(itemWidth, ((Number) searchSuggestionFragment.focusBorderWidth.getValue()).intValue());
        // paddingLeft is sized the same way for 2.2 cards and two gaps, (1920-96-48)/2.2 = 807 in
        // the example; paddingRight is scaled from it with focusBorderWidth.
        searchSuggestionFragment.paddingRight = UiUtilKt.scaleByRatio(searchSuggestionFragment.paddingLeft = (int) ((view2.getMeasuredWidth() - ((Number) searchSuggestionFragment.startScreenSpacing.getValue()).intValue() - searchSuggestionFragment.getItemSpacing() * 2) / 2.2f),
                ((Number) searchSuggestionFragment.focusBorderWidth.getValue()).intValue());
        // paddingTop is a third of paddingLeft, 269 for 807, and paddingBottom comes from it
        // through scaleByRatio with 0.
        int paddingBottom = UiUtilKt.scaleByRatio(searchSuggestionFragment.paddingTop = (int) (searchSuggestionFragment.paddingLeft * 0.33333334f), 0);
        searchSuggestionFragment.paddingBottom = paddingBottom;
        SearchListAdapter searchListAdapter = searchSuggestionFragment.adapter;
        if (searchListAdapter != null) {
            int newItemWidth = searchSuggestionFragment.itemWidth;
            int newItemHeight = searchSuggestionFragment.itemHeight;
            int newPaddingLeft = searchSuggestionFragment.paddingLeft;
            int newPaddingRight = searchSuggestionFragment.paddingRight;
            int newPaddingTop = searchSuggestionFragment.paddingTop;
            // Only refresh the adapter when a dimension actually changed
            if (searchListAdapter.itemWidth != newItemWidth || searchListAdapter.itemHeight != newItemHeight
                    || searchListAdapter.paddingLeft != newPaddingLeft || searchListAdapter.paddingRight != newPaddingRight
                    || searchListAdapter.paddingTop != newPaddingTop || searchListAdapter.paddingBottom != paddingBottom) {
                searchListAdapter.itemWidth = newItemWidth;
                searchListAdapter.itemHeight = newItemHeight;
                searchListAdapter.paddingLeft = newPaddingLeft;
                searchListAdapter.paddingRight = newPaddingRight;
                searchListAdapter.paddingTop = newPaddingTop;
                searchListAdapter.paddingBottom = paddingBottom;
                // The new values are stored even when the list is empty, just without a refresh.
                if (!searchListAdapter.getItems().isEmpty()) {
                    searchListAdapter.refresh();
                }
            }
        }
    }
}
