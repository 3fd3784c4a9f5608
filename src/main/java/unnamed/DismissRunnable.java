package unnamed;

import android.view.View;

import vng.zing.mp3.activity.base.MainTabNavigatorActivity;
import vng.zing.mp3.fragment.LyricFragment;
import vng.zing.mp3.fragment.PlayingListFragment;
import vng.zing.mp3.player.SmoothSeekBar;
import vng.zing.mp3.widget.view.ZSearchView;

/**
 * A posted action; kind says which. 20: the main screen's exit window (Back pressed once at the
 * root) closes; 28: the search text scrolls to its end; 27: a debounced callback runs (the latest one scheduled).
 */
public final class DismissRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DismissRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 20:
                ((MainTabNavigatorActivity) target).setExitPending(false);
                break;
            case 26: { // the seek bar's next smooth step: it shows the position read last
                SmoothSeekBar bar = (SmoothSeekBar) target;
                bar.setProgress(bar.lastProgress);
                break;
            }
            case 27: {
                DebouncedCallbackScheduler scheduler = (DebouncedCallbackScheduler) target;
                if (scheduler.pending != null) scheduler.pending.invoke();
                break;
            }
            case 22: // the lyrics line ticker: the next line is due
                ((LyricFragment) target).updatePlaybackPosition(PlayerClient.getPosition());
                break;
            case 23: { // a player event: the lyrics follow the position
                Object owner = ((PlayerEventCallbackStub<?>) target).callbackRef.get();
                if (owner instanceof LyricFragment) ((LyricFragment) owner).updatePlaybackPosition(PlayerClient.getPosition());
                break;
            }
            case 28: { // the search text changed: show its end, with the cursor after it
                ZSearchView searchView = (ZSearchView) target;
                searchView.searchScroll.scrollTo(searchView.searchText.getWidth(), 0); // fullScroll would also move focus into the text
                searchView.moveCursor(false);
                break;
            }
            case 24: // the playing list's queue index moved: its rows are laid out again
                RecyclerViewExtKt.refreshLayout(((PlayingListFragment) target).getRecyclerView());
                break;
            case 16: // my songs reloaded after a library change: the list takes focus back if nothing holds it
                if (target instanceof vng.zing.mp3.activity.MainActivity.DiscStateCallback) { // or the player stopped: the mini player's disc stops
                    vng.zing.mp3.activity.MainActivity activity = ((vng.zing.mp3.activity.MainActivity.DiscStateCallback) target).getTarget();
                    if (activity != null) activity.getSideBar().setDiscPlaybackState(false);
                    break;
                }
                vng.zing.mp3.fragment.MyDetailSongsFragment fragment = (vng.zing.mp3.fragment.MyDetailSongsFragment) target;
                if (fragment.getView() != null && fragment.getView().findFocus() == null) fragment.recyclerView.requestFocus();
                break;
            default:
                break;
        }
    }
}
