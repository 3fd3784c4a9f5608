/*
 * Shows music-video genres as vertical rows of sub-genre cards. loadGenres fetches the genres,
 * turns each into a home section whose items are its sub-genres, and hands the sections to
 * GenreSubscriber, which sets dataLoaded, installs subGenreHandler and fills the adapter. A card
 * click goes through subGenreHandler, a row's view-more card opens that genre, and
 * dispatchKeyEvent keeps D-pad focus from running off the list edges.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.ZingGenre;
import com.quadeno.mp3.data.model.ZingSubGenre;

import java.util.ArrayList;
import java.util.Iterator;

import vng.zing.mp3.R;
import vng.zing.mp3.activity.MainActivity;
import vng.zing.mp3.widget.view.TvRecyclerView;

public final class DiscoveryMvFragment extends TvRecyclerListFragment {
    /**
     * Set once a non-null genre list arrives; until then each onResume starts the load again.
     */
    boolean dataLoaded;
    ClickHandler subGenreHandler;
    /**
     * Filled by the flatMap in loadGenres and null before the first response.
     */
    ArrayList<ZingGenre> genres;
    /**
     * Click actions carry the clicked view, the item and a navigation action type, in that order,
     * and become a posted navigation; other actions are ignored.
     */
    final ItemActionListener eventListener = new ItemActionListener() {
        @Override
        public final void onAction(int action, Object... objs) {
            if (action == ItemActionListener.ItemActionType.ACTION_CLICK) {
                postNavigation((View) objs[0], objs[1], (FragmentAction.ActionType) objs[2]);
            }
        }
    };

    @Override
    protected
    RecyclerView.Adapter createAdapter(com.bumptech.glide.RequestManager imageLoader) {
        // The built home rows (HomeAdapter) stand for the older HomeSectionAdapter; a card click goes to
        // the sub-genre click handler GenreSubscriber sets, a row's "view more" card to that genre's screen.
        int spacing = ViewUtils.dpToPx(12);
        return new HomeAdapter(getContext(), imageLoader, spacing, spacing * 4, spacing * 4, 0, 0, 0,
                v -> { if (subGenreHandler != null) subGenreHandler.bindItem(v.getTag(), -1, null, this.recyclerView); },
                v -> postNavigation(v, genres.get((Integer) v.getTag(R.id.tagPosition)), FragmentAction.ActionType.OPEN_DISCOVERY_MV_GENRE), null);
    }

    public static DiscoveryMvFragment newInstance() {
        return new DiscoveryMvFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_discovery_mv;
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.rvPanel;
    }

    @Override
    protected int getLayoutType() {
        return RecyclerView.VERTICAL;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    @Override
    protected void onLayoutReady() {
        this.viewCreated = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!dataLoaded) {
            loadGenres();
        }
    }

    final void loadGenres() {
        // Loading stays visible until GenreSubscriber gets a non-null list or the request fails.
        ViewUtils.setLoadingVisible(this.rootView, true);
        subscribeTask(ZingApiClient.getInstance().getDiscoveryMvGenres()
                .flatMap(new rx.functions.Func1() {
                    // Wraps every genre into a home section holding its sub-genres
                    @Override
                    public final Object call(Object result) {
                        ArrayList list = (ArrayList) result;
                        // Stored in the same order as the sections built below, so a view-more
                        // click's row position indexes its genre.
                        genres = list;
                        ArrayList sections = new ArrayList(list.size());
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            ZingGenre zingGenre = (ZingGenre) it.next();
                            Home home = new Home();
                            home.title = zingGenre.title;
                            home.type = 200;
                            home.hasMore = true;
                            ArrayList subGenres = zingGenre.subGenres;
                            for (Object subGenre : subGenres) {
                                ((ZingSubGenre) subGenre).thumbnail = JsonValueReaders.normalizeThumb(((ZingSubGenre) subGenre).subGenreImage);
                            }
                            home.items = subGenres;
                            sections.add(home);
                        }
                        return rx.Observable.just(sections);
                    }
                }), new GenreSubscriber(this));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key presses while a TvRecyclerView holds focus are handled; everything else returns
        // false and is left unhandled.
        if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && getFocusedView() instanceof TvRecyclerView) {
            TvRecyclerView recyclerView = (TvRecyclerView) getFocusedView();
            int keyCode = event.getKeyCode();

            // UP from the first item moves focus to the side bar's mini player when it is visible,
            // and the key is consumed even when it isn't.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP && isFirstItemFocused(recyclerView)) {
                if (getActivity() != null && getActivity() instanceof MainActivity) {
                    MainActivity activity = (MainActivity) getActivity();
                    View miniPlayer = activity.sideBar.getMenuViews().get(vng.zing.mp3.widget.view.SideBar.Menu.MINI_PLAYER);
                    if (miniPlayer != null && miniPlayer.getVisibility() == View.VISIBLE) {
                        miniPlayer.requestFocus();
                    }
                }
                return true;
            }

            View focusedView = getCurrentFocus();
            if (recyclerView.getLayoutManager() != null) {
                int currentPosition = recyclerView.getLayoutManager().getPosition(focusedView);

                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    int nextPosition = currentPosition - 1;
                    // LEFT from position 0 is passed to postKeyEvent on the list and consumed.
                    if (nextPosition < 0) {
                        postKeyEvent(recyclerView, event);
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && recyclerView.getAdapter() != null) {
                    // RIGHT from the last position is swallowed; with 5 items, position 4 gives 4
                    // + 1 >= 5, so focus stays.
                    if (currentPosition + 1 >= recyclerView.getAdapter().getItemCount()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
