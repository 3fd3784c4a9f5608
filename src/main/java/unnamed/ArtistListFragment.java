/*
 * Shows a paged grid of artists, either as search results for the keyword held in playlistId (type
 * 1) or as a listing fetched by the path of a Home (type 2). newInstance stores the type and the
 * source. onCreateView works out the header title. loadData picks one of two loaders, and both
 * build their request through createDataObservable, which reads the shared offset field. The first
 * response binds the adapter, and later responses are merged into the adapter's own list. A
 * sentinel artist with id @VIEW_MORE_ID@ stays at the end while more pages exist, and clicking it
 * starts the next append load.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.ZingArtist;
import com.quadeno.mp3.util.ParcelableList;

import java.util.ArrayList;

import vng.zing.mp3.R;
import vng.zing.mp3.widget.view.TvRecyclerView;

public final class ArtistListFragment extends HomeListFragment
{
    @Override
    protected final RecyclerView.Adapter createAdapter(ImageLoader3 imageLoader)
    {
        // Builds the adapter with the view-more flag and a header whose title is pendingTag, which
        // onCreateView fills before delegating. It is stored in mAdapter, so the loaders, click
        // handlers and span lookup below all cast and reuse this one instance.
        mAdapter = new ArtistListAdapter(getContext(), imageLoader);
        ((ArtistListAdapter) mAdapter).viewMore = true;
        ((ArtistListAdapter) mAdapter).enableHeader();
        ((ArtistListAdapter) mAdapter).setHeaderTitle(pendingTag);

        return (ArtistListAdapter) mAdapter;
    }

    /**
     * A String in data goes to setPlaylistId and is later passed to searchArtists. Anything else
     * is cast to Home, so null reaches setHome(null) because instanceof is false for null, and any
     * other type throws ClassCastException. For example, newInstance(1, "abc") prepares a search
     * and newInstance(2, home) prepares a path listing.
     */
    public static ArtistListFragment newInstance(int type, Object data)
    {
        ArtistListFragment fragment = new ArtistListFragment();
        fragment.setType(type);

        if (data instanceof String)
            fragment.setPlaylistId((String) data);
        else
            fragment.setHome((Home) data);

        return fragment;
    }

    @Override
    protected final int getSpanCount()
    {
        // The grid has six columns. The span lookup installed in onViewCreated gives an item of
        // view type 0 all six, so it takes a full row.
        return 6;
    }

    @Override
    protected final RecyclerView.ItemDecoration createItemDecoration()
    {
        final int horizontalSpacing = ViewUtils.dpToPx(5),
                verticalSpacing = ViewUtils.dpToPx(10);

        return new SpaceItemDecoration(verticalSpacing);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Type 1 titles the header with the all_results format string, filled with a fixed label
        // and the search term. Other types use the home title. Either way a null source gives an
        // empty string, so the title is never null from here.
        if (mType == 1)
            pendingTag = playlistId == null ? "" : String.format(getString(R.string.all_results), "ngh\u1ec7 s\u0129", playlistId);
        else
            pendingTag = home == null ? "" : home.title;

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // viewCreated gates this block so the span lookup is attached only once per true value.
        // The flag is cleared at the end of the block.
        if (viewCreated)
        {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
            {
                @Override
                public int getSpanSize(int position)
                {
                    // Each item takes one column by default, and view type 0 takes all six. Any
                    // exception thrown while reading the view type is swallowed and leaves the
                    // span at 1.
                    int spanSize = 1;
                    try
                    {
                        if (mAdapter != null && ((ArtistListAdapter) mAdapter).getItemViewType(position) == 0)
                            spanSize = 6;
                    }
                    catch (Exception e) {}

                    return spanSize;
                }
            });

            viewCreated = false;
        }
    }

    @Override
    protected final void loadData()
    {
        // Type 1 starts a search load and type 2 a path load, both as first loads with append
        // false. Any other type loads nothing here.
        switch (mType)
        {
            case 1:
                loadPage(100, false);
                break;

            case 2:
                loadFromPath(false);
                break;
        }
    }

    private btz<ParcelableList<ZingArtist>> createDataObservable(){
        // Picks the request from home and mType. A missing home or empty path yields a search only
        // when mType is 1, and a home with a path yields a path request only when mType is 2.
        // Every other combination returns null. Both requests page by the current value of offset.
        btz<ParcelableList<ZingArtist>> dataObservable = null;

        // Search all
        if (home == null || TextUtils.isEmpty(home.mPath))
        {
            if (mType == 1)
                dataObservable = ZingApiClient.getInstance().searchArtists("", playlistId, offset).a(
                        new bux() {
                            @Override
                            public final Object at(Object o)
                            {
                                // Every item of a non-null result is tagged "search" before the
                                // list is re-emitted through btz.aP.
                                ParcelableList list = (ParcelableList) o;

                                // Tag the results with their source
                                if (list != null)
                                    MediaListUtils.setTagForAll(list.mList, "search");

                                return btz.aP(list);
                            }
                        });
        }
        else
        {
            // Get list by path
            if (mType == 2)
                dataObservable = ZingApiClient.getInstance().getArtistsByPath(home.mPath, offset)
                        .a(new btz.c() {
                            @Override
                            public final Object at(Object o)
                            {
                                // The path request is wrapped so each emitted list gets tagged
                                // with home.shareLink. home is checked again here because it is
                                // read when the result arrives, not when the request was built.
                                return ((btz) o).a(new bux() {
                                    @Override
                                    public final Object at(Object value)
                                    {
                                        ParcelableList list = (ParcelableList) value;

                                        // Tag the results with their source
                                        if (home != null && list != null)
                                            MediaListUtils.setTagForAll(list.mList, home.shareLink);

                                        return btz.aP(list);
                                    }
                                });
                            }
                        });
        }

        return dataObservable;
    }

    final void loadPage(final int page, final boolean append)
    {
        // The request position comes from offset inside createDataObservable. The page argument is
        // only handed on again when the view-more item is clicked.
        btz<ParcelableList<ZingArtist>> dataObservable = createDataObservable();

        subscribeTask(dataObservable, new RequestSubscriber()
        {
            @Override
            public final void onNext(Object o)
            {
                ParcelableList<ZingArtist> list = (ParcelableList<ZingArtist>) o;
                super.onNext(list);

                if (list != null)
                {
                    loaded = true;
                    // When hasMore is false, offset becomes -1, so every later offset > 0 check
                    // fails and no view-more item is offered. For example, hasMore with nextOffset
                    // 20 stores 20, and the next append request starts there.
                    offset = list.hasMore ? list.nextOffset : -1;

                    if (!append)
                    {
                        ArrayList<ZingArtist> items = list.mList;
                        // The sentinel is appended only when another page exists and this page had
                        // items. For example, 20 artists with offset 20 become 21 entries, the
                        // last being the @VIEW_MORE_ID@ placeholder.
                        boolean isViewMore = offset > 0 && items != null && !items.isEmpty();
                        if (items != null && isViewMore)
                        {
                            ZingArtist zingArtist = new ZingArtist(); // create an artist instance working as a flag
                            zingArtist.mId = "@VIEW_MORE_ID@";
                            items.add(zingArtist);
                        }

                        // Add search list
                        if (mAdapter != null)
                            ((ArtistListAdapter) mAdapter).setItems(items);

                        ((ArtistListAdapter) mAdapter).setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public final void onClick(View clickedView)
                            {
                                // Clicks are sorted by the ZingArtist kept in the view tag. The
                                // sentinel id triggers an append load from the stored offset, and
                                // any other artist posts navigation with
                                // OPEN_ARTIST_DETAIL_FROM_SEARCH.
                                if (clickedView != null && clickedView.getTag() instanceof ZingArtist)
                                {
                                    ZingArtist zingArtist = (ZingArtist) clickedView.getTag();
                                    if ("@VIEW_MORE_ID@".equals(zingArtist.getId())) // Load more
                                        loadPage(page, true);
                                    else
                                        postNavigation(recyclerView, zingArtist, NavigationHelper.ActionType.OPEN_ARTIST_DETAIL_FROM_SEARCH);
                                }
                            }
                        });

                        // Set adapter and focus
                        if (mAdapter != null && recyclerView != null)
                        {
                            ((TvRecyclerView) recyclerView).setAdapter(mAdapter);
                            ((TvRecyclerView) recyclerView).setVisibility(View.VISIBLE);
                            ((TvRecyclerView) recyclerView).requestFocus();
                        }
                    }
                    else
                    {
                        // Update list
                        ArrayList<ZingArtist> items = list.mList;
                        // In append mode the view-more decision looks only at offset, because
                        // emptiness of the new page is checked during the merge below.
                        boolean isViewMore = offset > 0;
                        ArrayList list1 = ((ArtistListAdapter) mAdapter).getItems();
                        if (list1 != null && !list1.isEmpty())
                        {
                            // The adapter's list is edited in place. A trailing sentinel is
                            // removed so new artists land before it, then the same object is added
                            // back last only if the new page had items and offset is still
                            // positive. For example, 21 entries plus 20 new ones with offset 40
                            // give 41; a final page with offset -1 leaves 40 entries and no
                            // sentinel.
                            Object object = list1.get(list1.size() - 1);
                            if (((ZingArtist) object).getId().equals("@VIEW_MORE_ID@"))
                                list1.remove(object);

                            list1.addAll(items);

                            if (!items.isEmpty() && isViewMore)
                                list1.add(object);
                        }

                        // Restore focus
                        ((TvRecyclerView) recyclerView).addOnLayoutChangeListener(new View.OnLayoutChangeListener()
                        {
                            // saveFocus runs just before notifyDataSetChanged. On the next layout
                            // this listener removes itself and restores the saved focus, so the
                            // D-pad position survives the refresh once and the listener does not
                            // pile up across appends.
                            @Override
                            public final void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7)
                            {
                                ((TvRecyclerView) recyclerView).removeOnLayoutChangeListener(this);

                                ((TvRecyclerView) recyclerView).restoreFocus();
                            }
                        });

                        ((TvRecyclerView) recyclerView).saveFocus();

                        // Refresh adapter
                        ((ArtistListAdapter) mAdapter).notifyDataSetChanged();
                    }

                    ((TvRecyclerView) recyclerView).restoreFocus();
                }
                else
                    ViewUtils.showErrorState(rootView, true, getString(R.string.error_unknow));
            }

            @Override
            public final void onCompleted()
            {
                super.onCompleted();

                // The loading indicator is cleared here on completion, and onError clears it as
                // well.
                ViewUtils.setLoadingVisible(rootView, false);
            }

            @Override
            public final void onError(Throwable e)
            {
                super.onError(e);

                ViewUtils.setLoadingVisible(rootView, false);

                // A failed first load shows an error state in the root view. A failed append only
                // shows a toast with the exception message, so artists already on screen stay
                // visible.
                if (!append)
                    ViewUtils.showError(rootView, e);
                else
                    ToastHelper.showInfoMessage(getContext(), e.getMessage());
            }
        });
    }

    final void loadFromPath(final boolean append)
    {
        // Nothing is subscribed when createDataObservable has no request for this type and home.
        // The loading indicator is shown only for a first load, so an append keeps the grid
        // visible.
        btz<ParcelableList<ZingArtist>> dataObservable = createDataObservable();
        if (dataObservable != null)
        {
            ViewUtils.setLoadingVisible(rootView, !append);

            subscribeTask(dataObservable, new RequestSubscriber()
            {
                @Override
                public final void onNext(Object o)
                {
                    ParcelableList<ZingArtist> list = (ParcelableList<ZingArtist>) o;
                    super.onNext(list);

                    if (list != null)
                    {
                        loaded = true;
                        // Uses the same paging rules as loadPage: offset becomes nextOffset or -1,
                        // and a first page with more to come gets the @VIEW_MORE_ID@ sentinel at
                        // its end.
                        offset = list.hasMore ? list.nextOffset : -1;

                        if (!append)
                        {
                            ArrayList<ZingArtist> items = list.mList;
                            boolean isViewMore = offset > 0 && items != null && !items.isEmpty();
                            if (items != null && isViewMore)
                            {
                                ZingArtist zingArtist = new ZingArtist(); // create an artist instance working as a flag
                                zingArtist.mId = "@VIEW_MORE_ID@";
                                items.add(zingArtist);
                            }

                            // Add home list
                            if (mAdapter != null)
                                ((ArtistListAdapter) mAdapter).setItems(items);

                            ((ArtistListAdapter) mAdapter).setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public final void onClick(View clickedView)
                                {
                                    if (clickedView != null && clickedView.getTag() instanceof ZingArtist)
                                    {
                                        ZingArtist zingArtist = (ZingArtist) clickedView.getTag();
                                        // The sentinel calls loadFromPath again in append mode,
                                        // which requests from the offset stored by the previous
                                        // response. Other artists post navigation with
                                        // OPEN_ARTIST_DETAIL_FROM_HOME.
                                        if ("@VIEW_MORE_ID@".equals(zingArtist.getId())) // Load more
                                            loadFromPath(true);
                                        else
                                            postNavigation(recyclerView, zingArtist, NavigationHelper.ActionType.OPEN_ARTIST_DETAIL_FROM_HOME);
                                    }
                                }
                            });

                            // Set adapter and focus
                            if (mAdapter != null && recyclerView != null)
                            {
                                ((TvRecyclerView) recyclerView).setAdapter(mAdapter);
                                ((TvRecyclerView) recyclerView).setVisibility(View.VISIBLE);
                                ((TvRecyclerView) recyclerView).requestFocus();
                            }
                        }
                        else
                        {
                            // Update list
                            ArrayList<ZingArtist> items = list.mList;
                            boolean isViewMore = offset > 0;
                            ArrayList list1 = ((ArtistListAdapter) mAdapter).getItems();
                            if (list1 != null && !list1.isEmpty())
                            {
                                // Merges the next page the same way as loadPage's append branch,
                                // keeping the sentinel last while offset stays positive and new
                                // items arrived.
                                Object object = list1.get(list1.size() - 1);
                                if (((ZingArtist) object).getId().equals("@VIEW_MORE_ID@"))
                                    list1.remove(object);

                                list1.addAll(items);

                                if (!items.isEmpty() && isViewMore)
                                    list1.add(object);
                            }

                            // Restore focus
                            ((TvRecyclerView) recyclerView).addOnLayoutChangeListener(new View.OnLayoutChangeListener()
                            {
                                // This one-shot focus restore after the refresh pairs with the
                                // saveFocus call that follows it.
                                @Override
                                public final void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7)
                                {
                                    ((TvRecyclerView) recyclerView).removeOnLayoutChangeListener(this);

                                    ((TvRecyclerView) recyclerView).restoreFocus();
                                }
                            });

                            ((TvRecyclerView) recyclerView).saveFocus();

                            // Refresh adapter
                            ((ArtistListAdapter) mAdapter).notifyDataSetChanged();
                        }

                        ((TvRecyclerView) recyclerView).restoreFocus();
                    }
                    else
                        ViewUtils.showErrorState(rootView, true, getString(R.string.error_unknow));
                }

                @Override
                public final void onCompleted()
                {
                    super.onCompleted();

                    ViewUtils.setLoadingVisible(rootView, false);
                }

                @Override
                public final void onError(Throwable e)
                {
                    super.onError(e);

                    ViewUtils.setLoadingVisible(rootView, false);

                    // The error handling matches loadPage: a full error state for the first load,
                    // and a toast for an append.
                    if (!append)
                        ViewUtils.showError(rootView, e);
                    else
                        ToastHelper.showInfoMessage(getContext(), e.getMessage());
                }
            });
        }
    }
}
