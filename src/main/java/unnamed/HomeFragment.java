/*
 * Builds and drives the home screen: a list of sections fetched from the API, trimmed to at most
 * ten items each, with an optional event-banner section and a footer section, rendered by a
 * HomeSectionAdapter whose per-type view factories send clicks back here. After the home list is
 * shown, the next layout change calls loadAll, which fills the recent, mix-artist and personalized
 * sections in place for logged-in users. These later loads find their target sections by type in
 * the adapter's homeList, so they must run after loadHome has installed it. Login and logout
 * events reload or empty those sections, and key and focus handlers move focus between the rows
 * and the activity's mini player.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quadeno.mp3.data.model.CateTopicMix;
import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.LiveStream;
import com.quadeno.mp3.data.model.Personalize;
import com.quadeno.mp3.data.model.RecentAlbum;
import com.quadeno.mp3.data.model.ServerConfig;
import com.quadeno.mp3.data.model.ZingAlbum;
import com.quadeno.mp3.data.model.ZingArtist;
import com.quadeno.mp3.data.model.ZingBase;
import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.data.model.ZingSongInfo;
import com.quadeno.mp3.data.model.ZingVideo;
import com.quadeno.mp3.util.ParcelableList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.R;
import vng.zing.mp3.activity.LiveStreamActivity;
import vng.zing.mp3.activity.MainActivity;
import vng.zing.mp3.widget.view.SavedStateRecyclerView;
import vng.zing.mp3.widget.view.TvRecyclerView;

/**
 * Instances depend on MainActivity only through instanceof checks, so focus and key handling fall
 * back to the superclass or do nothing when hosted elsewhere.
 */
public final class HomeFragment extends BaseRecyclerFragment {
    /**
     * Set after a storage-permission request so that the next onStart without the grant clears it
     * instead of asking again.
     */
    private boolean awaitingPermission = false;
    /**
     * Becomes true once a home response arrives in onNext, or on a login event; reload does
     * nothing while it is false, and onStart and registerLayoutListener call loadHome only while
     * it is false.
     */
    protected boolean homeLoaded = false;
    /**
     * Static, so it is shared by every instance; loadRecentFromDb replaces it with each merged
     * result and onUserLogOut empties its inner list.
     */
    public static ParcelableList<RecentAlbum> recentAlbums;
    /**
     * Shared by most view factories: a click forwards args[0] as the clicked view, args[1] as the
     * item and args[2] as the navigation action type, in that order; other action types are
     * ignored.
     */
    final ItemActionListener itemListener = new ItemActionListener() {
        @Override
        public final void onAction(int actionType, Object... args) {
            if (actionType == ItemActionListener.ItemActionType.ACTION_CLICK)
                HomeFragment.this.postNavigation((View) args[0], args[1], (FragmentAction.ActionType) args[2]);
        }
    };
    /**
     * Starts the Intent passed as args[0] when a row reports ACTION_CHART_OPEN; it is attached
     * only to the slider factory registered for type 6.
     */
    final ItemActionListener activityStarter = new ItemActionListener() {
        @Override
        public final void onAction(int actionType, Object... args) {
            if (actionType == ItemActionListener.ItemActionType.ACTION_CHART_OPEN) {
                HomeFragment.this.startActivity((Intent) args[0]);
            }
        }
    };

    @Override
    protected final RecyclerView.a createAdapter(ImageLoader3 loader) {
        return new HomeSectionAdapter(getContext(), loader);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.frag_home;
    }

    @Override
    protected final int getLayoutType() {
        return 1;
    }

    @Override
    protected final RecyclerView.h createItemDecoration() {
        return null;
    }

    /**
     * Clears the viewCreated flag inherited from the base fragment each time the layout is
     * reported ready.
     */
    @Override
    protected final void onLayoutReady() {
        this.viewCreated = false;
    }

    /**
     * Reacts only to the "ACTION_PLAY_MUSIC_FOR_YOU" action: it starts the discover playback and
     * then refreshes the signed-in sections.
     */
    @Override
    protected final void postLoginEvent(String actionType) {
        if ("ACTION_PLAY_MUSIC_FOR_YOU".equals(actionType)) {
            this.loadDiscover();
            this.loadAll();
        }
    }

    /**
     * Pairs with restoreFocus: if the mini player holds focus, only the activity's childFocusLost
     * flag is set and pendingFocusView is left as it was; any other focused view is stored in
     * pendingFocusView for the base class to restore.
     */
    public final void saveFocusedView() {
        if (this.getActivity() != null && this.getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) this.getActivity();
            View focusedView = mainActivity.getWindow().getDecorView().findFocus();
            if (focusedView != null) {
                if (focusedView == mainActivity.miniPlayer) {
                    mainActivity.childFocusLost = true;
                } else {
                    this.pendingFocusView = focusedView;
                }
            }
        }
    }

    /**
     * Gives focus back to the mini player only when it exists, is VISIBLE and saveFocusedView
     * flagged it; the flag is cleared so that the next restore goes through the base class. In
     * every other case the superclass decides.
     */
    @Override
    public final boolean restoreFocus() {
        boolean focusRestored;
        if (this.getActivity() != null && this.getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) this.getActivity();
            if (mainActivity.miniPlayer != null && mainActivity.miniPlayer.getVisibility() == View.VISIBLE) {
                if (mainActivity.childFocusLost) {
                    mainActivity.childFocusLost = false;
                    mainActivity.miniPlayer.requestFocus();
                    focusRestored = true;
                } else {
                    focusRestored = super.restoreFocus();
                }
            } else {
                focusRestored = super.restoreFocus();
            }
        } else {
            focusRestored = super.restoreFocus();
        }

        return focusRestored;
    }

    /**
     * Handles only ACTION_DOWN events while a TvRecyclerView row has focus; returning true
     * consumes the key, and returning false lets normal focus search run.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent i) {
        if (i != null && i.getAction() == KeyEvent.ACTION_DOWN && this.getFocusedView() instanceof TvRecyclerView) {
            TvRecyclerView rcv = (TvRecyclerView) this.getFocusedView();
            int keycode = i.getKeyCode();
            // Pressing up on the first item moves focus to the mini player when it is visible; the
            // key is consumed even when there is no mini player, so focus cannot leave the top row
            // by going up.
            if (keycode == KeyEvent.KEYCODE_DPAD_UP && this.isFirstItemFocused(rcv)) {
                if (this.getActivity() != null && this.getActivity() instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) this.getActivity();
                    if (mainActivity.miniPlayer != null && mainActivity.miniPlayer.getVisibility() == View.VISIBLE) {
                        mainActivity.miniPlayer.requestFocus();
                    }
                }

                return true;
            }

            // The item position is looked up through the row's layout manager and decides how left
            // and right presses at the row ends are handled.
            View itemv = this.getCurrentFocus();
            if (rcv.getLayoutManager() != null) {
                int itempos = rcv.getLayoutManager().getPosition(itemv);
                // At position 0 a left press is handed to postKeyEvent together with the row and
                // the key event, and it is consumed here.
                if (keycode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (itempos - 1 < 0) {
                        this.postKeyEvent(rcv, i);
                        return true;
                    }
                } else if (keycode == KeyEvent.KEYCODE_DPAD_RIGHT && rcv.getAdapter() != null) {
                    // Consumes a right press on the last item so focus stays in the row; for
                    // example, with 8 items, position 7 gives 7 + 1 >= 8, so true is returned,
                    // while position 6 returns false and moves normally.
                    return itempos + 1 >= rcv.getAdapter().getItemCount();
                }
            }
        }

        return false;
    }

    /**
     * Responds only to action ids 1001 and 1002. homeLoaded is set before reload because reload
     * returns early while the flag is false.
     */
    @btp(HD = ThreadMode.MAIN, HF = 1)
    public final void onUserLogin(UserLoginEvent i) {
        if (i != null && (i.actionId == 1002 || i.actionId == 1001)) {
            this.homeLoaded = true;
            this.reload();
        }
    }

    /**
     * Scrolls the list back to the top, then empties the signed-in sections (recent, mix artists
     * and personalized albums) so that stale user data is not shown after logout.
     */
    @btp(HD = ThreadMode.MAIN, HF = 1)
    public final void onUserLogOut(UserLogoutEvent i) {
        // The work waits for the next layout pass: the layout listener removes itself so it runs
        // once, then adds a one-shot scroll listener before calling smoothScrollToPosition, so the
        // idle state at the end of that scroll is caught and focus goes to the first child.
        if (this.recyclerView != null) {
            ((SavedStateRecyclerView) this.recyclerView).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    ((SavedStateRecyclerView) HomeFragment.this.recyclerView).removeOnLayoutChangeListener(this);
                    ((SavedStateRecyclerView) HomeFragment.this.recyclerView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public final void onScrollStateChanged(RecyclerView rcv, int newState) {
                            super.onScrollStateChanged(rcv, newState);
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                rcv.removeOnScrollListener(this);
                                if (rcv.getLayoutManager() != null) {
                                    View v = rcv.getLayoutManager().bm(0);
                                    if (v instanceof TvRecyclerView) {
                                        ((TvRecyclerView) v).restoreFocus();
                                    } else if (v != null) {
                                        v.requestFocus();
                                    }
                                }
                            }
                        }
                    });
                    ((SavedStateRecyclerView) HomeFragment.this.recyclerView).smoothScrollToPosition(0);
                }
            });
        }

        // Only the inner list is cleared, so the static ParcelableList object itself stays in
        // place.
        if (recentAlbums != null) {
            recentAlbums.mList.clear();
        }

        if (this.mAdapter != null) {
            HomeSectionAdapter adapter = (HomeSectionAdapter) this.mAdapter;
            if (adapter.homeList != null && !adapter.homeList.isEmpty()) {
                for (int i1 = 0; i1 < adapter.homeList.size(); ++i1) {
                    Home h = adapter.homeList.get(i1);
                    // Operator precedence groups this as type 100, or type 27, or (type 2 with
                    // sourceType > 0); plain type-2 album sections keep their items.
                    if (h.mType == 100 || h.mType == 27 || h.mType == 2 && h.sourceType > 0) {
                        h.items = new ArrayList();
                    }
                }

                // Observers are notified right after the loop, and the notifyAllSectionsChanged
                // call that follows runs even when homeList is null or empty.
                adapter.Wi.notifyChanged();
            }

            ((HomeSectionAdapter) this.mAdapter).notifyAllSectionsChanged();
        }
    }

    /**
     * Home loading does not wait for the permission: loadHome runs in both branches whenever
     * homeLoaded is false, whatever the request outcome.
     */
    @Override
    public final void onStart() {
        super.onStart();
        // Trace without the grant: first start, awaiting is false, so the permission is requested
        // and the flag becomes true; the next start goes to the else branch and resets the flag
        // without asking; the start after that asks again.
        if (this.hasStoragePermission() || !this.awaitingPermission) {
            if (!this.hasStoragePermission()) {
                this.awaitingPermission = true;
                if (this.getActivity() != null && !this.getActivity().isFinishing()) {
                    ActivityCompat.requestPermissions(this.getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 110);
                }
            }

            if (!this.homeLoaded) {
                this.loadHome();
            }

        } else {
            // Skipping the request here keeps the permission prompt from appearing on two starts
            // in a row.
            this.awaitingPermission = false;
            if (!this.homeLoaded) {
                this.loadHome();
            }

        }
    }

    /**
     * A second entry point for the first home load, used when the base class registers its layout
     * listener.
     */
    @Override
    public final void registerLayoutListener() {
        super.registerLayoutListener();
        if (!this.homeLoaded) {
            this.loadHome();
        }
    }

    /**
     * Returns false when the fragment has no activity or the activity is finishing, so onStart
     * then treats the permission as missing.
     */
    private boolean hasStoragePermission() {
        boolean result;
        if (this.getActivity() != null && !this.getActivity().isFinishing()) {
            result = ContextCompat.checkSelfPermission(this.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Two-stage load: the DB callback gives the locally stored recent playlist, which is passed to
     * DatabaseMergeFunc together with the online recent albums (offset 0, count 200), and the
     * combined list is pushed into the adapter's recent section.
     */
    private void loadRecentFromDb() {
        DatabaseManager.getInstance().loadRecentPlaylist(new DatabaseManager.Callback() {
            @Override
            public final void onResult(String action, Object data) {
                // Only callbacks with the "GET_RECENT_PLAYLIST" action and an Object[] payload of
                // at least two entries are used; the first entry is taken as the DB list.
                if ("GET_RECENT_PLAYLIST".equals(action) && data instanceof Object[]) {
                    Object[] o = (Object[]) data;
                    if (o.length >= 2) {
                        ArrayList dbList = (ArrayList) o[0];
                        byp.dE("RCent").d("Load from DB %d", dbList.size());
                        btz recentSource = ZingApiClient.getInstance().getRecentAlbums(0, 200);
                        btz observable = recentSource.a(new DatabaseMergeFunc(HomeFragment.this, dbList));
                        HomeFragment.this.subscribeTask(observable, new RequestSubscriber() {
                            @Override
                            public final void onNext(Object data) {
                                ParcelableList onlineList = (ParcelableList) data;
                                super.onNext(onlineList);
                                HomeFragment.recentAlbums = onlineList;
                                if (onlineList != null) {
                                    // Ten or more merged items enable the view-all entry; for
                                    // example, 12 items give a displayed list of 13 with the
                                    // sentinel last, while 9 items are shown as they are.
                                    boolean hasViewAll = HomeFragment.recentAlbums.size() >= 10;
                                    ArrayList list;
                                    if (HomeFragment.recentAlbums != null) {
                                        // The sentinel is added to a copy, so the static
                                        // recentAlbums list keeps only real albums.
                                        list = new ArrayList(HomeFragment.recentAlbums.mList);
                                        // The check on the last element stops a second sentinel
                                        // from being appended when the source list already ends
                                        // with one.
                                        if (hasViewAll && !((ZingBase) list.get(list.size() - 1)).getId().equals("@VIEW_MORE_ID@")) {
                                            RecentAlbum viewMore = new RecentAlbum();
                                            viewMore.mId = "@VIEW_MORE_ID@";
                                            list.add(viewMore);
                                        }

                                        MediaListUtils.setTagForAll(list, "hRecent");
                                    } else {
                                        list = null;
                                    }

                                    if (list != null && HomeFragment.this.mAdapter != null) {
                                        ((HomeSectionAdapter) HomeFragment.this.mAdapter).setRecentItems(list, hasViewAll);
                                    }
                                }
                            }

                            @Override
                            public final void onCompleted() {
                                super.onCompleted();
                            }

                            @Override
                            public final void onError(Throwable i) {
                                super.onError(i);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Merges the local recent list into the online one by id: when both contain an id, the copy
     * with the larger timestamp is kept, local-only items are tagged "mRecent", and the combined
     * list is sorted with SortUtils$1. The local list's own inner list is changed, because entries
     * that lose to the online copy are removed from it.
     */
    static ArrayList<RecentAlbum> mergeRecentLists(ParcelableList<RecentAlbum> dbList, ArrayList<RecentAlbum> onlineList) {
        ArrayList result = onlineList;
        // With a null or empty local list, the online list is returned as it is, without a copy.
        if (dbList != null && dbList.size() > 0) {
            ArrayList dbItems = dbList.mList;
            // A copy is made so that removing losing online entries does not change the caller's
            // onlineList.
            if (onlineList == null) {
                result = null;
            } else {
                result = new ArrayList(onlineList);
            }

            if (dbItems != null && dbItems.size() > 0) {
                if (result != null) {
                    // For items present in both lists keep only the copy with the newer timestamp
                    for (int i1 = 0; i1 < dbItems.size(); ++i1) {
                        // After the first id match the inner loop breaks, so only the first online
                        // entry with that id is compared. Example: local A at 5 against online A
                        // at 3 removes the online A; local A at 2 against online A at 3 removes
                        // the local A and steps i1 back so the next local item is not skipped.
                        for (int i = 0; i < result.size(); ++i) {
                            RecentItem dbItem = (RecentItem) dbItems.get(i1);
                            RecentItem onlineItem = (RecentItem) result.get(i);
                            if (dbItem.getId().equals(onlineItem.getId())) {
                                if (dbItem.getTimestamp() > onlineItem.getTimestamp()) {
                                    result.remove(i);
                                } else {
                                    dbItems.remove(i1);
                                    --i1;
                                }
                                break;
                            }
                        }
                    }

                    // Local items that remain, either newer duplicates or ids missing online, are
                    // appended before sorting, so the result order comes from the comparator and
                    // not from where items were inserted.
                    if (dbItems.size() > 0) {
                        for (Object item : dbItems) {
                            ((RecentItem) item).setSourceKey("mRecent");
                        }

                        result.addAll(dbItems);
                        Collections.sort(result, new SortUtils$1());
                    }
                } else {
                    // With no online list, the local inner list itself is returned, so later
                    // changes to the result also change dbList.
                    result = dbItems;
                }
            }
        }

        return result;
    }

    /**
     * Clears any error, shows the loading view and hides the list; the list becomes visible again
     * in loadHome's onNext, but the onError path does not show it.
     */
    public final void reload() {
        if (this.homeLoaded) {
            this.clearErrorState();
            this.showLoadingView();
            ((SavedStateRecyclerView) this.recyclerView).setVisibility(View.INVISIBLE);
            this.loadHome();
        }
    }

    /**
     * Requests personalized album groups for logged-in users and writes them into the home
     * sections whose sourceType matches a group's layout key.
     */
    private void loadPersonalize() {
        if (AndroidUtils.isLoggedIn()) {
            // The response list is re-keyed into a SparseArray by each Personalize's layout value;
            // if two entries share a layout, put keeps the later one.
            btz personalizeSource = ZingApiClient.getInstance().getPersonalize().a((bux<ArrayList, btz>) i -> {
                SparseArray result = new SparseArray();

                for (int i1 = 0; i1 < i.size(); ++i1) {
                    Personalize p = (Personalize) i.get(i1);
                    result.put(p.layout, p);
                }

                return btz.aP(result);
            });

            this.subscribeTask(personalizeSource, new RequestSubscriber() {
                @Override
                public final void onNext(Object data) {
                    SparseArray onlineList = (SparseArray) data;
                    super.onNext(onlineList);
                    // Nothing is applied if the adapter is missing; if homeList is still null,
                    // because the home list has not loaded yet, the results are dropped.
                    if (HomeFragment.this.mAdapter != null) {
                        HomeSectionAdapter adapter = (HomeSectionAdapter) HomeFragment.this.mAdapter;
                        byp.dE("RV_TRACK").d("Add Personalize size %d to home size %d", new Object[]{onlineList != null ? onlineList.size() : 0, adapter.homeList != null ? adapter.homeList.size() : 0});
                        if (adapter.homeList != null && onlineList != null && onlineList.size() > 0) {
                            for (int i = 0; i < adapter.homeList.size(); ++i) {
                                Home h = (Home) adapter.homeList.get(i);
                                // Only type-2 sections with a positive sourceType are filled here,
                                // the same sections that onUserLogOut empties; a missing key gives
                                // a null from SparseArray.get and the section is left unchanged.
                                if (h.mType == 2 && h.sourceType > 0) {
                                    Personalize p = (Personalize) onlineList.get(h.sourceType);
                                    if (p != null) {
                                        // The section's title and items are replaced by the
                                        // group's title and albums, and the section at index i is
                                        // then passed to adapter.bs.
                                        h.title = p.title;
                                        h.items = (ArrayList<ZingBase>) (ArrayList) p.albums;
                                        byp.dE("RV_TRACK")
                                                .d("Add Personalize %s to index %d with size %d", new Object[]{h.title, i, p.albums.size()});
                                        adapter.bs(i);
                                    }
                                }
                            }
                        }

                    }
                }

                @Override
                public final void onCompleted() {
                    super.onCompleted();
                }

                @Override
                public final void onError(Throwable i) {
                    super.onError(i);
                }
            });
        }
    }

    /**
     * Fills the first type-27 section with the mix-artist list for logged-in users, sets its
     * isVisible to false and passes its index to adapter.bs; later type-27 sections are left alone
     * because of the break.
     */
    private void loadMixArtists() {
        if (AndroidUtils.isLoggedIn()) {
            this.subscribeTask(ZingApiClient.getInstance().getMixArtists(), new RequestSubscriber() {
                @Override
                public final void onNext(Object data) {
                    ArrayList onlineList = (ArrayList) data;
                    super.onNext(onlineList);
                    if (HomeFragment.this.mAdapter != null) {
                        HomeSectionAdapter adapter = (HomeSectionAdapter) HomeFragment.this.mAdapter;
                        byp.dE("RV_TRACK").d("Add MixArtis size %d to home size %d", new Object[]{onlineList != null ? onlineList.size() : 0, adapter.homeList != null ? adapter.homeList.size() : 0});
                        // Empty or null responses and a missing homeList leave the sections
                        // unchanged.
                        if (adapter.homeList != null && onlineList != null && !onlineList.isEmpty()) {
                            for (int i = 0; i < adapter.homeList.size(); ++i) {
                                Home h = (Home) adapter.homeList.get(i);
                                if (h.mType == 27) {
                                    h.items = onlineList;
                                    h.isVisible = false;
                                    byp.dE("RV_TRACK").d("Add MixArtist to index %d", new Object[]{i});
                                    adapter.bs(i);
                                    break;
                                }
                            }

                        }
                    }
                }

                @Override
                public final void onCompleted() {
                    super.onCompleted();
                }

                @Override
                public final void onError(Throwable i) {
                    super.onError(i);
                }
            });
        }
    }

    /**
     * Fetches the home section list, trims it in the stream before it reaches the subscriber, then
     * on success installs it in the adapter with banner and footer sections, registers a click
     * handler factory per section type and schedules loadAll.
     */
    final void loadHome() {
        this.clearErrorState();
        btz mix = ZingApiClient.getInstance().getHome();
        // The lambda passed to a(...) gets the raw section list and returns it through btz.aP
        // after trimming; sections with null or empty items are skipped, which guarantees the
        // get(size - 1) calls below a non-empty list.
        btz src = mix.a((bux<ArrayList, btz>) i -> {
            if (i != null) {
                for (int i1 = 0; i1 < i.size(); ++i1) {
                    Home h = (Home) i.get(i1);
                    if (h != null && h.items != null && !h.items.isEmpty()) {
                        ArrayList items;
                        // Types 0, 11, 1, 2, 8 and 12 are cut to their first 10 items, and when
                        // isVisible is set a view-more sentinel of the matching item class is
                        // appended unless the last kept item is already one; other types pass
                        // through untouched.
                        switch (h.mType) {
                            case 0:
                            case 11:
                                items = h.items;
                                // Example: a section of 25 songs with isVisible set becomes 10
                                // songs plus the sentinel, 11 items in total; a section of 4 stays
                                // at 4 plus the sentinel.
                                int i2 = Math.min(items.size(), 10);
                                ArrayList temp = new ArrayList(items.subList(0, i2));
                                if (h.isVisible && !TextUtils.equals(((ZingSong) temp.get(i2 - 1)).getId(), "@VIEW_MORE_ID@")) {
                                    ZingSong viewMore = new ZingSong();
                                    viewMore.mId = "@VIEW_MORE_ID@";
                                    temp.add(viewMore);
                                }

                                h.items = temp;
                                i.set(i1, h);
                                break;
                            case 1:
                                items = h.items;
                                int i3 = Math.min(items.size(), 10);
                                ArrayList temp1 = new ArrayList(items.subList(0, i3));
                                if (h.isVisible && !TextUtils.equals(((ZingVideo) temp1.get(i3 - 1)).getId(), "@VIEW_MORE_ID@")) {
                                    ZingVideo viewMore = new ZingVideo();
                                    viewMore.mId = "@VIEW_MORE_ID@";
                                    temp1.add(viewMore);
                                }

                                h.items = temp1;
                                i.set(i1, h);
                                break;
                            case 2:
                                items = h.items;
                                int i4 = Math.min(items.size(), 10);
                                ArrayList temp2 = new ArrayList(items.subList(0, i4));
                                if (h.isVisible && !TextUtils.equals(((ZingAlbum) temp2.get(i4 - 1)).getId(), "@VIEW_MORE_ID@")) {
                                    ZingAlbum viewMore = new ZingAlbum();
                                    viewMore.mId = "@VIEW_MORE_ID@";
                                    temp2.add(viewMore);
                                }

                                h.items = temp2;
                                i.set(i1, h);
                                break;
                            case 8:
                                items = h.items;
                                int i5 = Math.min(items.size(), 10);
                                ArrayList temp3 = new ArrayList(items.subList(0, i5));
                                if (h.isVisible && !TextUtils.equals(((CateTopicMix) temp3.get(i5 - 1)).getId(), "@VIEW_MORE_ID@")) {
                                    CateTopicMix viewMore = new CateTopicMix();
                                    viewMore.mId = "@VIEW_MORE_ID@";
                                    temp3.add(viewMore);
                                }

                                h.items = temp3;
                                i.set(i1, h);
                                break;
                            case 12:
                                items = h.items;
                                // Type 12 tags the whole original list with "hArtist" before
                                // trimming, so the kept items carry the tag.
                                MediaListUtils.setTagForAll(items, "hArtist");
                                int i6 = Math.min(items.size(), 10);
                                ArrayList temp4 = new ArrayList(items.subList(0, i6));
                                if (h.isVisible && !TextUtils.equals(((ZingArtist) temp4.get(i6 - 1)).getId(), "@VIEW_MORE_ID@")) {
                                    ZingArtist viewMore = new ZingArtist();
                                    viewMore.mId = "@VIEW_MORE_ID@";
                                    temp4.add(viewMore);
                                }

                                h.items = temp4;
                                i.set(i1, h);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }

            return btz.aP(i);
        });

        this.subscribeTask(src, new RequestSubscriber() {
            @Override
            public final void onNext(Object data) {
                ArrayList onlineList = (ArrayList) data;
                super.onNext(onlineList);
                // The flag is set before the emptiness check, so an empty response still counts as
                // loaded and later onStart calls will not refetch.
                HomeFragment.this.homeLoaded = true;
                if (onlineList != null && !onlineList.isEmpty()) {
                    try {
                        // The banner is considered only when the response has more than one
                        // section and the server config exists.
                        if (MainApplication.getInstance().getServerConfig() != null && onlineList != null && onlineList.size() > 1) {
                            ServerConfig.EventHBanner banner = MainApplication.getInstance().getServerConfig().eventBanner;
                            Iterator iterator = onlineList.iterator();
                            boolean bannerPresent = false;
                            while (iterator.hasNext()) {
                                Home h = (Home) iterator.next();
                                // A type-300 section whose link equals the banner id means the
                                // server already sent this banner, so no copy is inserted.
                                if (h.mType == 300 && banner != null && h.link.equals(banner.id)) {
                                    bannerPresent = true;
                                    break;
                                }
                            }

                            // Insert the event banner as the second section unless it is already there
                            if (!bannerPresent && banner != null && !TextUtils.isEmpty(banner.url) && !TextUtils.isEmpty(banner.actionUrl)) {
                                // The new section holds the banner fields under different names:
                                // link is the banner id, iconUrl is actionUrl, subtitle is
                                // imageUrl, mPath is url and isPinned is visible.
                                Home bannerHome = new Home();
                                bannerHome.link = banner.id;
                                bannerHome.mType = 300;
                                bannerHome.iconUrl = banner.actionUrl;
                                bannerHome.title = banner.title;
                                bannerHome.subtitle = banner.imageUrl;
                                bannerHome.mPath = banner.url;
                                bannerHome.isPinned = banner.visible;
                                // Inserted at index 1, so the banner sits right after the first
                                // section.
                                onlineList.add(1, bannerHome);
                            }
                        }

                        // A type-900 section is added last, after the banner insert, so it stays
                        // at the end of the list.
                        if (onlineList != null && !onlineList.isEmpty()) {
                            Home footer = new Home();
                            footer.mType = 900;
                            onlineList.add(footer);
                        }

                        ((HomeSectionAdapter) HomeFragment.this.mAdapter).homeList = onlineList;
                        ((HomeSectionAdapter) HomeFragment.this.mAdapter).registerViewFactory(6, new HomeSliderClickListener()
                                .addListener(HomeFragment.this.itemListener).
                                        addListener(HomeFragment.this.activityStarter).
                                        addListener(new ItemActionListener() {
                                            // The slider factory also handles
                                            // ACTION_COLLECTION_OPEN by fetching and playing a
                                            // song, with args[0] as the tag and args[1] as the
                                            // song id.
                                            @Override
                                            public final void onAction(int actionType, Object... args) {
                                                if (actionType == ItemActionListener.ItemActionType.ACTION_COLLECTION_OPEN) {
                                                    HomeFragment.this.playSongById((String) args[0], (String) args[1]);
                                                }
                                            }
                                        })
                        );

                        ((HomeSectionAdapter) HomeFragment.this.mAdapter).registerViewFactory(104, (new HomeCollectionClickHandler())
                                .addListener(HomeFragment.this.itemListener)
                                .addListener(new ItemActionListener() {
                                    // For the type-104 factory, a collection open plays the
                                    // discover list when logged in; otherwise focus moves to the
                                    // root view and a login prompt opens, whose callback plays
                                    // discover and refreshes the signed-in sections if login
                                    // succeeded.
                                    @Override
                                    public final void onAction(int actionType, Object... args) {
                                        if (actionType == ItemActionListener.ItemActionType.ACTION_COLLECTION_OPEN) {
                                            if (AndroidUtils.isLoggedIn()) {
                                                HomeFragment.this.loadDiscover();
                                            } else {
                                                HomeFragment.this.rootView.requestFocus();
                                                HomeFragment.this.requireLogin((View) args[0], false, new Runnable() {
                                                    @Override
                                                    public final void run() {
                                                        if (AndroidUtils.isLoggedIn()) {
                                                            HomeFragment.this.loadDiscover();
                                                            HomeFragment.this.loadAll();
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }));

                        ((HomeSectionAdapter) HomeFragment.this.mAdapter).registerViewFactory(100, (new RecentAlbumClickHandler())
                                .addListener(HomeFragment.this.itemListener));

                        ((HomeSectionAdapter) HomeFragment.this.mAdapter).registerViewFactory(12, (new ArtistClickHandler())
                                .addListener(HomeFragment.this.itemListener));

                        ((HomeSectionAdapter) HomeFragment.this.mAdapter).registerViewFactory(0, (new NewSongClickListener(HomeFragment.this))
                                .addListener(HomeFragment.this.itemListener));

                        ((HomeSectionAdapter) HomeFragment.this.mAdapter).registerViewFactory(11, (new NewSongClickListener(HomeFragment.this))
                                .addListener(HomeFragment.this.itemListener));

                        ((HomeSectionAdapter) HomeFragment.this.mAdapter).registerViewFactory(1, (new VideoClickListener(HomeFragment.this))
                                .addListener(HomeFragment.this.itemListener));

                        ((HomeSectionAdapter) HomeFragment.this.mAdapter).registerViewFactory(8, (new TopicMixClickHandler())
                                .addListener(HomeFragment.this.itemListener));

                        ((HomeSectionAdapter) HomeFragment.this.mAdapter).registerViewFactory(9, (new ChartWeekClickListener())
                                .addListener(HomeFragment.this.itemListener));

                        ((HomeSectionAdapter) HomeFragment.this.mAdapter).registerViewFactory(27, (new MixArtistClickHandler())
                                .addListener(HomeFragment.this.itemListener));

                        ((HomeSectionAdapter) HomeFragment.this.mAdapter).registerViewFactory(2, (new AlbumClickHandler())
                                .addListener(HomeFragment.this.itemListener));

                        ((HomeSectionAdapter) HomeFragment.this.mAdapter).registerViewFactory(3, (new AlbumClickHandler())
                                .addListener(HomeFragment.this.itemListener));

                        ((HomeSectionAdapter) HomeFragment.this.mAdapter).registerViewFactory(300, (new EventBannerClickHandler())
                                .addListener(new ItemActionListener() {
                                    // Banner clicks read the current server config again instead
                                    // of the inserted section, and act on banner.url; the clicked
                                    // view is stored in pendingFocusView so handleBannerUrl can
                                    // pass it to navigation.
                                    @Override
                                    public final void onAction(int actionType, Object... args) {
                                        if (MainApplication.getInstance().getServerConfig() != null) {
                                            ServerConfig.EventHBanner banner = MainApplication.getInstance().getServerConfig().eventBanner;
                                            if (banner != null) {
                                                String actionUrl = banner.url;
                                                HomeFragment.this.pendingFocusView = (View) args[0];
                                                // When the banner's visible flag is set, the URL is
                                                // handled only after a login prompt and only if the
                                                // user is then logged in.
                                                if (!banner.visible) {
                                                    HomeFragment.this.handleBannerUrl(actionUrl);
                                                } else {
                                                    HomeFragment.this.requireLogin(HomeFragment.this.pendingFocusView, false, new Runnable() {
                                                        @Override
                                                        public final void run() {
                                                            if (AndroidUtils.isLoggedIn()) {
                                                                HomeFragment.this.handleBannerUrl(actionUrl);
                                                            }
                                                        }
                                                    });
                                                }
                                            }

                                        }
                                    }
                                }));

                        ((HomeSectionAdapter) HomeFragment.this.mAdapter).homeActionListener = new LoadStateListener() {
                            // onLoadStart scrolls to the top and, through a one-shot listener
                            // added before the scroll starts, focuses the first child once
                            // scrolling goes idle, then logs the back-to-top click; onLoadComplete
                            // opens the search view.
                            @Override
                            public final void onLoadStart() {
                                ((SavedStateRecyclerView) HomeFragment.this.recyclerView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                                    @Override
                                    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                        super.onScrollStateChanged(recyclerView, newState);
                                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                            recyclerView.removeOnScrollListener(this);
                                            if (recyclerView.getLayoutManager() != null) {
                                                View v = recyclerView.getLayoutManager().bm(0);
                                                if (v instanceof TvRecyclerView) {
                                                    ((TvRecyclerView) v).restoreFocus();
                                                } else if (v != null) {
                                                    v.requestFocus();
                                                }
                                            }

                                        }
                                    }
                                });
                                ((SavedStateRecyclerView) HomeFragment.this.recyclerView).smoothScrollToPosition(0);
                                PlaybackLogger.logClickHomeBackToTop();
                            }

                            @Override
                            public final void onLoadComplete() {
                                HomeFragment.this.postNavigation((View) null, "", FragmentAction.ActionType.OPEN_SEARCH_VIEW);
                                PlaybackLogger.logClickHomeSearch();
                            }
                        };

                        // The adapter is attached only once; on later loads, observers of the
                        // existing adapter are notified of the changed homeList instead.
                        if (((SavedStateRecyclerView) HomeFragment.this.recyclerView).getAdapter() == null) {
                            ((SavedStateRecyclerView) HomeFragment.this.recyclerView).setAdapter(HomeFragment.this.mAdapter);
                        }

                        if (HomeFragment.this.mAdapter != null) {
                            ((HomeSectionAdapter) HomeFragment.this.mAdapter).Wi.notifyChanged();
                        }

                        ((SavedStateRecyclerView) HomeFragment.this.recyclerView).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                            // One-shot: after the next layout of the list, it scrolls to the top
                            // and starts the signed-in loads, which need the new homeList already
                            // installed in the adapter.
                            @Override
                            public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                ((SavedStateRecyclerView) HomeFragment.this.recyclerView).removeOnLayoutChangeListener(this);
                                ((SavedStateRecyclerView) HomeFragment.this.recyclerView).smoothScrollToPosition(0);
                                HomeFragment.this.loadAll();
                            }
                        });
                    } catch (Exception e) {
                        // Any exception while building the sections is only printed; the code
                        // after the try still runs, so the list is shown with whatever state the
                        // adapter already had.
                        e.printStackTrace();
                    }
                }

                ((SavedStateRecyclerView) HomeFragment.this.recyclerView).smoothScrollToPosition(0);
                // Clearing pendingFocusView after a reload keeps focus from being restored to a
                // view of the replaced sections.
                HomeFragment.this.pendingFocusView = null;
                ((SavedStateRecyclerView) HomeFragment.this.recyclerView).setVisibility(View.VISIBLE);
            }

            @Override
            public final void onCompleted() {
                super.onCompleted();
            }

            // On failure the loading view is hidden and an error is posted whose retry action
            // calls loadHome again; homeLoaded stays false, so a later onStart also retries.
            @Override
            public final void onError(Throwable e) {
                super.onError(e);
                HomeFragment.this.hideLoadingView();
                HomeFragment.this.postErrorEvent(e, new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        HomeFragment.this.loadHome();
                    }
                });
                HomeFragment.this.showThrowableError(e);
            }
        });
    }

    /**
     * Only for logged-in users; the three loads are subscribed one after another without waiting
     * for each other, and each updates its own sections when its response arrives.
     */
    final void loadAll() {
        if (AndroidUtils.isLoggedIn()) {
            this.loadRecentFromDb();
            this.loadMixArtists();
            this.loadPersonalize();
        }
    }

    /**
     * Acts only on URLs with the app's custom scheme prefix: the host picks the target and the
     * "id" query parameter gives its id; a missing host or id, or an unknown host, does nothing.
     */
    protected final void handleBannerUrl(String url) {
        String band;
        if (!TextUtils.isEmpty(url) && url.startsWith("zingmp3:")) {
            Uri targetUri = Uri.parse(url);
            band = targetUri.getHost();
            String id = targetUri.getQueryParameter("id");
            ZingBase item;
            if (!TextUtils.isEmpty(band) && !TextUtils.isEmpty(id) && band != null) {
                switch (band) {
                    case "album":
                    case "playlist":
                        item = new ZingAlbum();
                        // The album is built with only its id, and empty title and thumbnail,
                        // before navigating to the detail screen from the banner's focus view.
                        item.title = "";
                        item.thumbnail = "";
                        item.mId = id;
                        MediaListUtils.setTag(item, "hBanner");
                        this.postNavigation(this.pendingFocusView, item, FragmentAction.ActionType.OPEN_PLAYLIST_DETAIL);
                        PlaybackLogger.logClickHomeBanner("Album");
                        break;
                    case "song":
                        this.playSongById("hBanner", id);
                        PlaybackLogger.logClickHomeBanner("Song");
                        break;
                    // Video links follow the same path as songs, including the "Song" value given
                    // to the banner click log.
                    case "video":
                        this.playSongById("hBanner", id);
                        PlaybackLogger.logClickHomeBanner("Song");
                        break;
                    case "artist":
                        item = new ZingArtist();
                        item.mId = id;
                        MediaListUtils.setTag(item, "hBanner");
                        this.postNavigation(this.pendingFocusView, item, FragmentAction.ActionType.OPEN_ARTIST_DETAIL_FROM_HOME);
                        break;
                    case "live":
                        // Player playback is stopped before the live-stream activity starts; the
                        // stream URL comes from the "url" query parameter, and a missing one
                        // leaves it null.
                        PlayerManager.stopPlayback();
                        PlayerBridge.stop();
                        LiveStream stream = new LiveStream();
                        stream.url = targetUri.getQueryParameter("url");
                        Intent intent = new Intent(this.getActivity(), LiveStreamActivity.class);
                        intent.putExtra("LIVE_STREAM_EXTRA", stream);
                        this.startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Fetches the discover list, tags every track with "hDm" and plays it from index 0; the
     * loading dialog is closed in onCompleted or onError, and an empty result plays nothing.
     */
    protected final void loadDiscover() {
        this.showLoadingDialog();
        this.subscribeTask(ZingApiClient.getInstance().getMusicForYou(), new RequestSubscriber() {
            @Override
            public final void onNext(Object data) {
                ParcelableList onlineList = (ParcelableList) data;
                super.onNext(onlineList);
                if (onlineList != null && onlineList.size() > 0) {
                    PlaybackLogger.logSpecialEvent();
                    MediaListUtils.setTagForAll(onlineList.mList, "hDm");
                    HomeFragment.this.playFromList(onlineList.mList, 0, true);
                }
            }

            @Override
            public final void onCompleted() {
                super.onCompleted();
                HomeFragment.this.hideLoadingDialog();
            }

            @Override
            public final void onError(Throwable e) {
                super.onError(e);
                HomeFragment.this.hideLoadingDialog();
                HomeFragment.this.postErrorEvent(e, new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        HomeFragment.this.loadDiscover();
                    }
                });
            }
        });
    }

    protected final void playSongById(final String tag, final String songId) {
        this.showLoadingDialog();
        // The song info is requested for the current user id; the result goes through the
        // blocked-content check before it plays.
        this.subscribeTask(ZingApiClient.getInstance().getSongInfo(UserSessionManager.getInstance().getUserId(), songId), new RequestSubscriber() {
            @Override
            public final void onNext(Object data) {
                ZingSongInfo onlineList = (ZingSongInfo) data;
                super.onNext(onlineList);
                HomeFragment.this.playOrWarnBlocked(true, onlineList, tag);
            }

            @Override
            public final void onCompleted() {
                super.onCompleted();
                HomeFragment.this.hideLoadingDialog();
            }

            @Override
            public final void onError(Throwable e) {
                super.onError(e);
                HomeFragment.this.hideLoadingDialog();
                HomeFragment.this.postErrorEvent(e, new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        HomeFragment.this.playSongById(tag, songId);
                    }
                });
            }
        });
    }

    /**
     * With warn set, a blocked song opens a confirmation dialog; accepting calls this method again
     * with warn false so the check is skipped. Otherwise the song is tagged and, if the player
     * queue already has an entry with the same id, playback jumps to that index; if not, the song
     * is enqueued.
     */
    final void playOrWarnBlocked(boolean warn, final ZingSongInfo songInfo, final String tag) {
        if (warn && BlockedContentManager.getInstance().isSongBlocked(songInfo)) {
            final BlockSongDialog blockDialog = new BlockSongDialog();
            blockDialog.message = "Bài hát này đang nằm trong danh sách chặn. " +
                    "Bạn vẫn muốn phát?";
            blockDialog.setCallback(new DialogCallback() {
                @Override
                public final void onResult(boolean accepted) {
                    if (accepted) {
                        HomeFragment.this.playOrWarnBlocked(false, songInfo, tag);
                    }

                    // The dialog is dismissed with state loss allowed whether or not the user
                    // accepted.
                    blockDialog.dismissAllowingStateLoss();
                }
            });
            blockDialog.show(this.getFragmentManager(), AlertDialogFragment.class.getSimpleName());
        } else {
            MediaListUtils.setTag(songInfo, tag);
            MainActivity.disableAudioMode();
            // The queue is searched by id so that the same song opened twice is not added twice; a
            // null queue goes straight to enqueueSong.
            List list1 = PlayerBridge.getQueue();
            if (list1 != null) {
                int i = 0;

                int n;
                for (n = list1.size(); i < n; ++i) {
                    if (((ZingSong) list1.get(i)).getId().equals(songInfo.getId())) {
                        PlayerBridge.playAt(i);
                        return;
                    }
                }
            }

            PlayerBridge.enqueueSong(songInfo);
        }
    }
}
