/*
 * Shows the user's own playlists, followed playlists and artists. On resume, while loginChecked is
 * false, it either posts a login failure on EventBus when no user is logged in, or requests the
 * first ten of each list. The three responses are zipped into one AlbumData and handed to
 * MyMusicDataObserver. Request objects made in onViewBound carry the paging values.
 * configureLayout creates the adapter lazily, and an item decoration spaces rows by their
 * position.
 */
package vng.zing.mp3.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;

import com.quadeno.mp3.data.model.ZingAlbum;
import com.quadeno.mp3.data.model.ZingArtist;
import com.quadeno.mp3.data.model.ZingVersionList;
import com.quadeno.mp3.exception.UserLoginException;
import com.quadeno.mp3.helper.RestApi;

import io.reactivex.rxjava3.core.Observable;

import org.greenrobot.eventbus.EventBus;

import unnamed.ActivityCallback;
import unnamed.ArtistsRequest;
import unnamed.ErrorHolder;
import unnamed.FollowedPlaylistsRequest;
import unnamed.MyMusicAdapter;
import unnamed.OwnPlaylistsRequest;
import unnamed.RecyclerViewFragment;
import unnamed.ScreenUtils;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.R;
import vng.zing.mp3.controller.UserManager;
import vng.zing.mp3.widget.view.SavedStateRecyclerView;
import vng.zing.mp3.widget.view.TvRecyclerView;

/**
 * Màn hình nhạc của tôi
 */
public class MyMusicFragment2 extends RecyclerViewFragment<MyMusicAdapter, SavedStateRecyclerView> {

    /**
     * Pixel size of the space above the first row.
     */
    @BindDimen(R.dimen.spacing_top_section)
    int mSpacingTopSection;

    /**
     * Pixel size of the space above later rows and below the last one.
     */
    @BindDimen(R.dimen.spacing_pretty_large)
    int mSpacingSection;

    /**
     * One combined result of the three requests zipped in onResume.
     */
    public static final class AlbumData {
        /**
         * Receives the followed playlists response in the zip.
         */
        public ZingVersionList<ZingAlbum> featuredAlbums;
        /**
         * Receives the user's own playlists response in the zip.
         */
        public ZingVersionList<ZingAlbum> albums;
        /**
         * Receives the artists response in the zip.
         */
        public ZingVersionList<ZingArtist> artists;
    }

    public AlbumData albumData;

    /**
     * Reused on every resume; onResume rewrites start and count before each call.
     */
    public OwnPlaylistsRequest albumRequest;
    public FollowedPlaylistsRequest albumVersionRequest;
    public ArtistsRequest artistRequest;

    public static final int DEFAULT_POSITION = 0;

    //region GUI Item listener
    public ActivityCallback listener;
    // endregion

    public boolean loginChecked;

    @Override
    public int getLayoutId() {
        return R.layout.frag_my_music; // frag_main_tab holds a TvRecyclerView; this screen lists in a SavedStateRecyclerView
    }

    @Override
    public View getPaddedView() {
        return recyclerView;
    }

    @Override
    public void onViewBound(View view, Bundle savedInstanceState) {
        // These must exist before onResume runs, since it writes paging values into them.
        albumRequest = new OwnPlaylistsRequest();
        albumVersionRequest = new FollowedPlaylistsRequest();
        artistRequest = new ArtistsRequest();
    }

    @Override
    public void configureLayout() {
        // Called again on focus checks: the adapter is made once, after the base has reset it.
        if (adapter == null) {
            // Glide is bound to this fragment, so image loads follow the fragment's lifecycle.
            adapter = new MyMusicAdapter(com.bumptech.glide.Glide.with(this));
        }
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                if (parent.getLayoutManager() == null) {
                    return;
                }

                int pos = parent.getLayoutManager().getPosition(view);
                // With three items, row 0 gets mSpacingTopSection on top, row 2 gets
                // mSpacingSection on top and bottom, and row 1 gets it on top only.
                if (pos == 0) {
                    outRect.top = mSpacingTopSection;
                } else if (pos == adapter.items.size() - 1) {
                    outRect.bottom = outRect.top = mSpacingSection;
                } else {
                    outRect.top = mSpacingSection;
                }
            }
        };
    }

    @Override
    public void afterViewSetup() {

    }

    @Override
    public boolean isFirstItemFocused(TvRecyclerView child) {
        // Returns false until both the list and its layout manager exist.
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            int position = recyclerView.getLayoutManager().getPosition(child);
            // A view that isn't a direct row reports NO_POSITION, so the lookup is retried with
            // its parent.
            if (position == RecyclerView.NO_POSITION && child.getParent() != null) {
                position = recyclerView.getLayoutManager().getPosition((View) child.getParent());
            }
            // Only position 1 counts; for example, a child inside row 1 whose own lookup fails
            // resolves to 1 through its parent and returns true.
            return position == 1;
        }
        return false;
    }

    //region Lifecycle

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an activity that implements ActivityCallback becomes the listener; otherwise the
        // field keeps its earlier value.
        if (context instanceof ActivityCallback) {
            listener = (ActivityCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The whole block depends on loginChecked; while it stays false, the login check and the
        // loading run on every resume.
        if (!loginChecked) {
            if (!UserManager.isLoggedIn()) {
                // The exception is built with the application context and the error_login message
                // and posted as the failure of an ErrorHolder, for subscribers elsewhere to
                // handle.
                Context context = MainApplication.getAppContext();
                UserLoginException exception = new UserLoginException(context, 0, R.string.error_login);
                ErrorHolder holder = new ErrorHolder();
                holder.failure = exception;
                EventBus.getDefault().post(holder);
            } else {
                // The loading state is shown only when the view exists.
                if (contentView != null) {
                    ScreenUtils.showLoading(contentView, true);
                }

                // create zip loading
                OwnPlaylistsRequest request = albumRequest;
                // Each pass asks for the first page again: start 0 and count 10 are written into
                // the request object and then read back for the call.
                request.start = 0;
                request.count = 10;
                Observable<ZingVersionList<ZingAlbum>> albums = RestApi.getInstance()
                        .getMyOwnPlaylists(request.start, request.count);

                FollowedPlaylistsRequest albVerReq = albumVersionRequest;
                albVerReq.start = 0;
                albVerReq.count = 10;
                Observable<ZingVersionList<ZingAlbum>> albumVersions = RestApi.getInstance()
                        .getMyFollowedPlaylists(albVerReq.start, albVerReq.count);

                ArtistsRequest request1 = artistRequest;
                request1.start = 0;
                request1.count = 10;
                Observable<ZingVersionList<ZingArtist>> artists = RestApi.getInstance()
                        .getMyArtists2(request1.start, request1.count);

                // The three requests are combined into one AlbumData, and MyMusicDataObserver
                // handles the merged result.
                subscribe(Observable.zip(albums, albumVersions, artists, (own, followed, followedArtists) -> {
                            // Runs once for each set of one emission from every source; if any of
                            // the three requests fails, the combined stream fails and no AlbumData
                            // is built.
                            AlbumData data = new AlbumData();
                            data.albums = own;
                            data.featuredAlbums = followed;
                            data.artists = followedArtists;
                            return data;
                        }),
                        new MyMusicDataObserver(this));
            }
        }
    }
    // endregion
}
