package unnamed;

import android.view.View;

import vng.zing.mp3.fragment.MyMusicFragment2;

/**
 * Focuses the first section and scrolls to it once the list has been laid out
 */
public final class FragmentLayoutListener implements View.OnLayoutChangeListener {
    public final MyMusicFragment2 fragment;

    public FragmentLayoutListener(MyMusicFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom,
                                     int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removes itself first, so this runs only for the first layout change.
        fragment.recyclerView.removeOnLayoutChangeListener(this);
        // The first holder is cast to RowHolder, so a null or differently typed holder
        // throws.
        MyMusicAdapter.RowHolder holder
                = (MyMusicAdapter.RowHolder) fragment.recyclerView.findViewHolderForAdapterPosition(0);
        // Focus goes to the nested list inside that section, not the outer list.
        holder.recyclerView.requestFocus();
        fragment.recyclerView.scrollToPosition(0);
    }
}
