/*
 * Sets up a TV grid list fragment: fixed layout and recycler ids, home data, type and playlist id
 * given by the host, a load hook run from onResume, and D-pad handling. dispatchKeyEvent consumes
 * presses that would move focus out of the grid. It follows one UP press from its down event to
 * its up event, so that pressing UP while already in the first row calls focusAndOpenPlayer.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quadeno.mp3.data.model.Home;

import vng.zing.mp3.R;
import vng.zing.mp3.widget.view.TvRecyclerView;

public class HomeListFragment<AdapterTemplate extends RecyclerView.Adapter, RecycleViewTemplate extends RecyclerView> extends TvRecyclerListFragment<AdapterTemplate, RecycleViewTemplate> {
    protected Home home;
    protected int offset = 0;
    protected boolean loaded = false;
    protected String playlistId;
    protected int mType;
    /**
     * -1 while no UP press is being followed, 1 when the press started below the first row, and 2
     * when it started in the first row; any key release resets it to -1.
     */
    private int pendingFocusState = -1;

    @Override
    protected final int getLayoutType() {
        return 3;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.frag_more_playlist;
    }

    @Override
    public final int getRecyclerViewId() {
        return R.id.recyclePlaylists;
    }

    public final void setType(final int mType) {
        this.mType = mType;
    }

    public final void setHome(final Home home) {
        this.home = home;
        // Offset goes back to 0 only when the new home has items; a null home or an empty item
        // list keeps the earlier offset.
        if (home != null && home.items != null && !home.items.isEmpty()) {
            this.offset = 0;
        }
    }

    public final void setPlaylistId(final String playlistId) {
        this.playlistId = playlistId;
    }

    /**
     * Does nothing here; onResume calls it on every resume for as long as loaded stays false.
     */
    protected void loadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!this.loaded) {
            this.loadData();
        }
    }

    @Override
    public final boolean dispatchKeyEvent(final KeyEvent keyEvent) {
        if (keyEvent == null) {
            return false;
        }
        // Only the first ACTION_DOWN of an UP press starts tracking; key repeats find a state
        // other than -1 and leave it as it is.
        if (this.pendingFocusState == -1 && keyEvent.getAction() == KeyEvent.ACTION_DOWN && this.getFocusedView() instanceof TvRecyclerView && keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            this.pendingFocusState = 1;
            if (TvRecyclerView.isInFirstRow((TvRecyclerView)this.getFocusedView(), this.getCurrentFocus(), this.getSpanCount())) {
                this.pendingFocusState = 2;
            }
        }
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && this.getFocusedView() instanceof TvRecyclerView && ((TvRecyclerView)this.getFocusedView()).getLayoutManager() != null) {
            final TvRecyclerView tvRecyclerView = (TvRecyclerView)this.getFocusedView();
            final int keyCode = keyEvent.getKeyCode();
            final View currentFocus = this.getCurrentFocus();
            int position = -1;
            if (tvRecyclerView.getLayoutManager() != null) {
                position = tvRecyclerView.getLayoutManager().getPosition(currentFocus);
                // Consuming UP on the first row keeps focus there, which the UP release check
                // further down relies on.
                if ((keyCode == KeyEvent.KEYCODE_DPAD_UP && TvRecyclerView.isInFirstRow(tvRecyclerView, this.getCurrentFocus(), this.getSpanCount())) || (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && TvRecyclerView.isInLastRow(tvRecyclerView, this.getCurrentFocus(), this.getSpanCount()))) {
                    return true;
                }
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // With 3 columns, position 4 gives 4 % 3 = 1, so LEFT there is passed to
                // postKeyEvent with the recycler and then consumed.
                if (position % this.getSpanCount() == 1) {
                    this.postKeyEvent(tvRecyclerView, keyEvent);
                    return true;
                }
            }
            // The full-row header holds position 0, so with 3 columns the right column is 3, 6, 9.
            else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && position % this.getSpanCount() == 0) {
                return true;
            }
        }
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            // Read before the reset, so the decision uses the state recorded at the press.
            final boolean startedInFirstRow = this.pendingFocusState == 2;
            this.pendingFocusState = -1;
            if (this.getFocusedView() instanceof TvRecyclerView && keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && startedInFirstRow && TvRecyclerView.isInFirstRow((TvRecyclerView)this.getFocusedView(), this.getCurrentFocus(), this.getSpanCount())) {
                this.focusAndOpenPlayer(this.getFocusedView());
                return true;
            }
        }
        return false;
    }
}
