package unnamed;

import android.view.View;

import vng.zing.mp3.widget.view.ZSearchView;

/** Posted when the search text is emptied (kind 14): the hint shows from its start, with the cursor before it. */
public final class SearchViewTask implements Runnable {
    public final int kind;
    public final ZSearchView searchView;

    public SearchViewTask(int kind, ZSearchView searchView) {
        this.kind = kind;
        this.searchView = searchView;
    }

    @Override
    public void run() {
        searchView.searchScroll.fullScroll(View.FOCUS_LEFT);
        searchView.moveCursor(true);
    }
}
