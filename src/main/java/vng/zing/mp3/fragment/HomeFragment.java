/*
 * Shows the home screen as rows of sections in a TvRecyclerView. loadData fetches the sections
 * from RestApi, stamps source names on them, and hands them to HomeAdapter. Each successful load
 * then asks for the signed-in user's recent history. When a section still waits for content and
 * the recorded login state is true, it also asks for personalized content. Card and view-more
 * clicks find their section in homes through tags on the clicked view. onStop keeps the focused
 * card; onStart reloads everything when the login state changed, otherwise it rereads recent
 * history and restores focus, which the adapter's onReady finishes.
 */
package vng.zing.mp3.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.Hub;
import com.quadeno.mp3.data.model.ZingAlbum;
import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.helper.RestApi;
import com.bumptech.glide.RequestManager;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;
import kotlin.Lazy;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import unnamed.AppRepository;
import unnamed.FragmentResultObserver;
import unnamed.HomeAdapter;
import unnamed.ItemHandler;
import unnamed.LoadingIndicator;
import unnamed.MediaUtils;
import unnamed.ObserverBase;
import unnamed.PersonalizeMapper;
import unnamed.PersonalizeObserver;
import unnamed.PlaybackHandler;
import unnamed.PlayerClient;
import unnamed.RecentHistoryMapper;
import unnamed.RecentHistorySource;
import unnamed.RestApiTransformer;
import unnamed.UserChangeObserver;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.R;
import vng.zing.mp3.controller.UserManager;
import vng.zing.mp3.eventbus.OnChildFragmentRequestNavigator;
import vng.zing.mp3.fragment.base.TabRvFragment;
import vng.zing.mp3.fragment.key.model.DataKey;
import vng.zing.mp3.fragment.key.model.PlaylistsDataKey;
import vng.zing.mp3.fragment.key.model.SongsDataKey;
import vng.zing.mp3.utils.ResourceExtentionKt;
import vng.zing.mp3.widget.view.TvRecyclerView;

public final class HomeFragment extends TabRvFragment<HomeAdapter> {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Login state last recorded: null until initView sets it. onStart compares it with
     * UserManager.isLoggedIn() and reloads on a mismatch, and the personalize request runs only
     * when it equals Boolean.TRUE.
     */
    public Boolean lastUser;

    /**
     * Dimension resolved lazily; initView reads it and passes its int value to HomeAdapter.
     */
    public final Lazy spacingLarge2 = ResourceExtentionKt.bindDimen(this, R.dimen.spacing_pretty_large);

    /**
     * Sections of the latest successful load, in adapter order; null until the first response.
     * Both click listeners and restoreFocusedCard index into it with the section position tagged
     * on a view.
     */
    public ArrayList<Home> homes;
    /**
     * Guards loadRecent so recent history is requested at most once until onStop clears it,
     * letting the next onStart request it again.
     */
    public boolean subscribed;
    /** Set while the recent-history row loads (FragmentResultObserver clears it). */
    public boolean isLoading;
    /**
     * The section and the place in it of the card onStop kept. Rows bound again on the way back (the recent row
     * added or changed) bind its view to another card, so once they are bound onReady finds the card by these.
     */
    public Home focusedHome;
    public int focusedPosition;

    public final UserChangeObserver userChangeListener = new UserChangeObserver(this);

    /**
     * Album cards open the album. Song cards need two Integer tags, the section index
     * (tagPosition) into homes and the card index (position). A type 0 section plays its own items
     * from that card, a type 7 section plays the chart from that card, and any other type does
     * nothing. A click missing a tag or with an out-of-range section is ignored.
     */
    public final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            Object tag = view.getTag();
            if (tag instanceof ZingAlbum) {
                playbackHandler().openAlbum((ZingAlbum) tag);
            } else if (tag instanceof ZingSong) {
                ArrayList<Home> arrayList = homes;
                if (arrayList != null) {
                    Object tag2 = view.getTag(R.id.tagPosition);
                    Integer section = tag2 instanceof Integer ? (Integer) tag2 : null;
                    if (section != null) {
                        int index = section.intValue();
                        // A tag on a view bound before homes was replaced can point past its end,
                        // e.g. section 5 after a reload returned 4 sections; the check drops such
                        // clicks instead of throwing.
                        if (index >= 0 && index < arrayList.size()) {
                            Home home = arrayList.get(index);
                            int type = home.type;
                            if (type != 0) {
                                if (type == 7) {
                                    Object tag3 = view.getTag(R.id.position);
                                    Integer position = tag3 instanceof Integer ? (Integer) tag3 : null;
                                    if (position != null) {
                                        playbackHandler().playChart(position.intValue(), "hZingChart");
                                    }
                                }
                            } else {
                                Object tag5 = view.getTag(R.id.position);
                                Integer position = tag5 instanceof Integer ? (Integer) tag5 : null;
                                if (position != null) {
                                    index = position.intValue();
                                    playbackHandler().playSongs(index, home.getItems(), null);
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Only views tagged VIEW_MORE react. The section's type picks the next screen, posted on the
     * default EventBus as an OnChildFragmentRequestNavigator whose data key carries the section
     * title and its source as thumbnail; a type not listed posts nothing.
     */
    public final View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            ArrayList<Home> arrayList = homes;
            if (arrayList != null) {
                if (Objects.equals(view.getTag(R.id.tagType), HomeAdapter.VIEW_MORE)) {
                    Object tag = view.getTag(R.id.tagPosition);
                    Integer section = tag instanceof Integer ? (Integer) tag : null;
                    if (section != null) {
                        int sectionIndex = section.intValue();
                        if (sectionIndex >= 0 && sectionIndex < arrayList.size()) {
                            Home home = arrayList.get(sectionIndex);
                            EventBus eventBus;
                            switch (home.type) {
                                case 0:
                                    eventBus = EventBus.getDefault();
                                    DataKey key = new SongsDataKey();

                                    // The songs-more screen gets source type 102 and the section's
                                    // moreInfo.
                                    key.sourceType = 102;
                                    key.title = home.title;
                                    key.thumbnail = home.source;
                                    key.loadMoreInfo = home.moreInfo;

                                    OnChildFragmentRequestNavigator requestNavigator = new OnChildFragmentRequestNavigator(
                                            key, OnChildFragmentRequestNavigator.Navigator.OPEN_SONG_MORE);
                                    eventBus.post(requestNavigator);
                                    break;
                                case 2:
                                case 3:
                                    eventBus = EventBus.getDefault();
                                    PlaylistsDataKey key2 = new PlaylistsDataKey();
                                    // With loadedAll set and moreInfo present, the next screen
                                    // gets moreInfo (source type 108); otherwise it gets the
                                    // section's current items as its album list (109), so
                                    // loadedAll false always takes the 109 path.
                                    if (home.loadedAll && home.moreInfo != null) {
                                        key2.sourceType = 108;
                                        key2.loadMoreInfo = home.moreInfo;
                                    } else {
                                        key2.albums = home.getItems();
                                        key2.sourceType = 109;
                                    }
                                    key2.title = home.title;
                                    key2.thumbnail = home.source;

                                    requestNavigator = new OnChildFragmentRequestNavigator(key2,
                                            OnChildFragmentRequestNavigator.Navigator.OPEN_PLAYLIST_MORE);
                                    eventBus.post(requestNavigator);
                                    break;
                                case 100:
                                    eventBus = EventBus.getDefault();
                                    DataKey key3 = new PlaylistsDataKey();
                                    // Recent playlists carry no items or moreInfo, only source
                                    // type 107, title and thumbnail.
                                    key3.sourceType = 107;
                                    key3.title = home.title;
                                    key3.thumbnail = home.source;
                                    requestNavigator = new OnChildFragmentRequestNavigator(key3,
                                            OnChildFragmentRequestNavigator.Navigator.OPEN_MY_RECENT_PLAYLIST_MORE);
                                    eventBus.post(requestNavigator);
                                    break;
                                case 102:
                                    EventBus eventBus2 = EventBus.getDefault();
                                    PlaylistsDataKey key4 = new PlaylistsDataKey();
                                    Hub hub = new Hub();
                                    // Fixed hub id; the section supplies only the title and
                                    // thumbnail.
                                    hub.id = "IWZ9Z0BF";
                                    hub.title = home.title;
                                    key4.hub = hub;
                                    key4.thumbnail = home.source;
                                    key4.sourceType = 102;
                                    OnChildFragmentRequestNavigator requestNavigator2 = new OnChildFragmentRequestNavigator(
                                            key4, OnChildFragmentRequestNavigator.Navigator.OPEN_HUB);
                                    eventBus2.post(requestNavigator2);
                                    break;
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Returns the screen to a first-load state before loadData. It scrolls to the top, clears the
     * focus that the recycler view, the adapter and focusedView remember, and swaps the error
     * views for the loading indicator, so no focus from the old list is restored into the new one.
     */
    public final void resetAndLoad() {
        getRecyclerView().scrollToPosition(0);

        TvRecyclerView recyclerView = getRecyclerView();

        recyclerView.currentFocusIndex = -1;
        recyclerView.lastFocusedView = null;

        LoadingIndicator.reset(getRecyclerView());

        this.hideErrorText();

        this.hideErrorViews();

        this.showLoading2();

        focusedView = null;

        HomeAdapter homeAdapter = this.adapter;

        if (homeAdapter != null) {
            homeAdapter.lastFocusedRow = null;

        }
        if (homeAdapter != null) {
            homeAdapter.lastFocusedItem = null;

        }

        this.loadData();
    }

    /**
     * Fetches the sections and stamps source names on them inside flatMap, so the list is tagged
     * before the observer sees it; the subscription goes through the base fragment's subscribe.
     */
    @Override
    public final void loadData() {
        RestApi restApi = RestApi.getInstance();

        Observable homeObserver = restApi.getHome2().flatMap(new Function() {
            @Override
            public final Object apply(Object o) {
                ArrayList<Home> homes = (ArrayList<Home>) o;

                logHomeImpressions(HomeFragment.this, homes);

                return Observable.just(homes);
            }
        });

        subscribe(homeObserver, new ObserverBase() {
            @Override
            public final void onError(Throwable e) {
                super.onError(e);

                HomeFragment homeFragment = HomeFragment.this;

                // Marks the data as needing a reload; onNext clears the flag again.
                homeFragment.forceReload = true;

                homeFragment.showError(e);

                homeFragment.hideLoading();
            }

            @Override
            public final void onNext(Object o) {
                ArrayList<Home> result = (ArrayList<Home>) o;

                super.onNext(result);

                HomeFragment homeFragment = HomeFragment.this;

                homeFragment.hideLoading();

                // loadRequested is set only after a successful response, so onStart skips its
                // reload and recent-history paths until a first load has worked.
                homeFragment.loadRequested = true;
                homeFragment.forceReload = false;

                // A section with a positive index but no items still waits for personalized content
                boolean needsPersonalize = false;
                // Stops at the first match. E.g. sections with index 0, 1, 2 where section 2 has
                // no items give true; an empty section with index 0 does not count.
                Iterator<Home> iterator = result.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }

                    Home home = iterator.next();
                    if (home.index > 0 && MediaUtils.isEmptyCollection(home.getItems())) {
                        needsPersonalize = true;
                        break;
                    }
                }

                // Kept even when empty, so later clicks and focus restore see this list rather
                // than the previous one.
                homeFragment.homes = result;

                if (!MediaUtils.isEmptyCollection(result)) {
                    HomeAdapter homeAdapter = homeFragment.adapter;

                    if (homeAdapter != null) {
                        homeAdapter.items = result;

                        homeAdapter.notifyDataSetChanged();

                        Handler handler = homeAdapter.handler;

                        // The pending refresh is removed before posting, so several loads in a row
                        // leave a single run, 300 ms after the last.
                        Runnable runnableTask = homeAdapter.refreshTask;
                        handler.removeCallbacks(runnableTask);

                        handler.postDelayed(runnableTask, 300L);
                    }

                    homeFragment.hideErrorText();

                    homeFragment.hideErrorViews();
                } else {
                    // An empty list leaves the adapter as it was, shows the no-data state and
                    // hides the row loading indicator.
                    homeFragment.showNoData();

                    homeFragment.hideErrorViews();

                    LoadingIndicator.hide(homeFragment.getRecyclerView());
                }

                // Runs after every successful response, with or without sections; loadRecent
                // itself returns early when already subscribed or signed out.
                homeFragment.loadRecent();
                if (needsPersonalize && Objects.equals(lastUser, Boolean.TRUE)) {
                    RestApi personalHome = RestApi.getInstance();

                    // Signed with signRequest, passed through RestApiTransformer and mapped by
                    // PersonalizeMapper(2); PersonalizeObserver applies the result to this
                    // fragment.
                    Observable personalize = personalHome
                            .getZingMp3Api()
                            .getHomePersonalize(personalHome.signRequest(null, null))
                            .compose(new RestApiTransformer<>(personalHome.context))
                            .map(new PersonalizeMapper(2));

                    homeFragment.subscribe(personalize, new PersonalizeObserver(homeFragment));
                }
            }
        });
    }

    /**
     * Reads the signed-in user's recent history from AppRepository: RecentHistorySource emits it,
     * RecentHistoryMapper is flatMapped over it, and FragmentResultObserver takes the result.
     * subscribed is set before subscribing, so a second call before onStop does nothing;
     * signed-out users get no request.
     */
    final void loadRecent() {
        if (!subscribed && UserManager.isLoggedIn()) {
            subscribed = true;

            AppRepository appRepository = AppRepository.getInstance(MainApplication.getAppContext());
            String userId = UserManager.getUserId();

            RecentHistorySource source = new RecentHistorySource(appRepository, userId);

            RecentHistoryMapper mapper = RecentHistoryMapper.INSTANCE;
            Observable recentHistory = Observable.create(source).flatMap(mapper);

            FragmentResultObserver observer = new FragmentResultObserver(this);
            subscribe(recentHistory, observer);
        }
    }

    /**
     * Does nothing before a first successful load. Afterwards, a changed login state is recorded
     * and everything reloads; an unchanged one with sections present rereads recent history and
     * puts focus back.
     */
    @Override
    public final void onStart() {
        super.onStart();

        // Objects.equals compares the stored Boolean with the current autoboxed state; e.g.
        // lastUser TRUE and now signed out makes them differ and triggers resetAndLoad.
        if (loadRequested && !Objects.equals(lastUser, UserManager.isLoggedIn())) {
            lastUser = UserManager.isLoggedIn();
            this.resetAndLoad();
        } else if (loadRequested && homes != null) {
            // Back from another screen (where a playlist may have been played): the recent row is read again.
            loadRecent();
            // Focus goes back to the card the user left from (onStop kept it).
            if (focusedView != null) {
                // restoreLatestFocus works from latestFocusView, so the kept view is copied there
                // first.
                latestFocusView = focusedView;
                restoreLatestFocus();
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();

        this.subscribed = false;
        // The card focused as Home leaves (the focus the next screen takes on its way in does not count).
        focusedView = adapter != null ? adapter.lastFocusedItem : null;
        if (focusedView != null) {
            // Both tags are cast to Integer: the section index into the adapter's items and the
            // card index within that section.
            focusedHome = adapter.items.get((Integer) focusedView.getTag(R.id.tagPosition));
            focusedPosition = (Integer) focusedView.getTag(R.id.position);
        }

        UserManager.removeUserChangeListener(userChangeListener);
    }

    /**
     * Builds HomeAdapter with the spacing values and both click listeners, gives it the onReady
     * listener, and attaches it to the recycler view.
     */
    @Override
    public final void initView(View view, Bundle bundle) {
        super.initView(view, bundle);

        // Records the login state before any load, so the first onStart comparison has a baseline.
        // Only once: a view made again (back from another tab) keeps it, so a sign-in meanwhile reloads.
        if (lastUser == null) lastUser = UserManager.isLoggedIn();

        Context context = requireContext();

        RequestManager requestManager = getRequestManager();

        HomeAdapter homeAdapter = new HomeAdapter(context, requestManager, getItemSpacing(), getSpacingStartSection(), getSpacingEndSection(), getSpacingBetween(), getBorderFocusWidth(), ((Number) spacingLarge2.getValue()).intValue(), itemClickListener, moreClickListener, getUpdateBgCallback());

        this.adapter = homeAdapter;

        // restoreFocusedCard clears the kept section, so only the first onReady after onStop
        // restores the card; later ones fall through to the default focus request 500 ms on.
        homeAdapter.listener = new HomeAdapter.Listener() {
            @Override
            public final void onReady() {
                HomeFragment fragment = HomeFragment.this;
                // Back to Home, the card onStop kept takes focus again instead.
                if (fragment.restoreFocusedCard()) return;
                fragment.runDelayed(500L, new HomeFragmentRequestFocus(fragment));
            }
        };

        getRecyclerView().setAdapter(this.adapter);
    }

    /**
     * Stamps a source name on each section and its items by section type. Types 2 and 3 get the
     * suggested-playlist name, 7 gets the chart name that itemClickListener also passes to
     * playChart, and 100 gets the recent name; other types are left alone. It runs inside
     * loadData's flatMap and changes the Home objects in place.
     */
    public static final void logHomeImpressions(final HomeFragment fragment, final ArrayList<Home> arrayList) {
        for (Home home : arrayList) {
            int type = home.type;
            if (type != 2 && type != 3) {
                if (type != 7) {
                    if (type == 100) {
                        MediaUtils.setSourceIfEmpty(home, "hRecent");
                        MediaUtils.attachSourceIfMissing(home.getItems(), "hRecent");
                    }
                } else {
                    MediaUtils.setSourceIfEmpty(home, "hZingChart");
                    MediaUtils.attachSourceIfMissing(home.getItems(), "hZingChart");
                }
            } else {
                MediaUtils.setSourceIfEmpty(home, "hSuggestedPl");
                MediaUtils.attachSourceIfMissing(home.getItems(), "hSuggestedPl");
            }
        }
    }

    /** Focuses the card onStop kept (focusedHome, focusedPosition) once, in the rows as bound now; false without one. */
    final boolean restoreFocusedCard() {
        final int row = homes.indexOf(focusedHome);
        // Cleared before anything else, so the kept card is used once, even when its section is no
        // longer in homes and indexOf gives -1.
        focusedHome = null;
        if (row < 0) return false;
        // Scrolling first brings the row into the layout; findViewByPosition gives null for a row
        // not laid out, so the lookup waits for layout.
        getRecyclerView().scrollToPosition(row);
        onLayoutReady(() -> {
            View rowView = getRecyclerView().getLayoutManager().findViewByPosition(row);
            // If the row view is still absent, nothing takes focus, but true has been returned, so
            // onReady skips its default focus request.
            if (rowView != null) ((TvRecyclerView) rowView.findViewById(R.id.rvPanel)).focusChildAt(focusedPosition);
            return kotlin.Unit.INSTANCE;
        });
        return true;
    }

    /** The item handler (ItemHandlerImpl) under the calls Home's rows make. */
    private PlaybackHandler playbackHandler() {
        return (PlaybackHandler) getItemHandler();
    }
}
