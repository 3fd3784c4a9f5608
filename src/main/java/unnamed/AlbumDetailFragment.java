package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quadeno.mp3.data.model.SourceInfo;
import com.quadeno.mp3.data.model.ZingAlbum;
import com.quadeno.mp3.data.model.ZingAlbumInfo;
import com.quadeno.mp3.data.model.ZingChartSong;
import com.quadeno.mp3.data.model.ZingList;
import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.helper.RestApi;

import java.util.ArrayList;

import vng.zing.mp3.R;

public final class AlbumDetailFragment extends AlbumDetailFragment2 {

    public static final int DEFAULT_INDEX = 0;
    public ArrayList<ZingChartSong> chartSongs;

    @Override
    public final void loadData() {
        // Nothing is requested without an album. Two independent requests are subscribed, and each
        // updates the views on its own.
        if (album != null) {
            // Captured so the callbacks keep the album from when loading began, even after the
            // field is replaced below.
            final ZingAlbum album = this.album;
            yo0<ZingAlbumInfo> playlistObservable = RestApi.getInstance().getPlaylistInfo2(album.id).flatMap(new i30<ZingAlbumInfo, yo0<ZingAlbumInfo>>() {
                @Override
                public yo0<ZingAlbumInfo> apply(ZingAlbumInfo info) {
                    la0.f(info, "info");
                    String str = null;
                    // Copies the source name of the album being replaced onto the fetched info. It
                    // becomes null when that album has no sourceInfo.
                    if (album != null) {
                        SourceInfo sourceInfo = album.sourceInfo;
                        if (sourceInfo != null) {
                            str = sourceInfo.sourceName;
                        }
                    }
                    info.getSourceInfo().sourceName = str;
                    return yo0.just(info);
                }
            });
            la0.e(playlistObservable, "flatMap(...)");
            subscribe(playlistObservable, new ApiSubscriber<ZingAlbumInfo>() {
                @Override
                public void onNext(ZingAlbumInfo result) {
                    la0.f(result, "result");
                    super.onNext(result);
                    loaded = true;
                    // The fetched info replaces the album, so setupViews shows server data.
                    AlbumDetailFragment.this.album = result;
                    setupViews();
                }
            });

            RestApi api = RestApi.getInstance();
            // Requests chart songs with a signed request. Each item gets the captured album
            // attached as its source before reaching the subscriber.
            yo0<ZingList<ZingChartSong>> chartSongsObservable = api.getZingMp3Api()
                    .getChartSongs(api.signRequest(null, null))
                    .compose(new RestApiTransformer(api.context))
                    .flatMap(new i30<ZingList<ZingChartSong>, yo0<ZingList<ZingChartSong>>>() {
                        @Override
                        public yo0<ZingList<ZingChartSong>> apply(ZingList<ZingChartSong> chartSongs) {
                            la0.f(chartSongs, "chartSongs");
                            AppUtils.attachAlbumSource(chartSongs.getItemList(), album);
                            return yo0.just(chartSongs);
                        }
                    });
            la0.e(chartSongsObservable, "flatMap(...)");
            subscribe(chartSongsObservable, new ApiSubscriber<ZingList<ZingChartSong>>() {
                @Override
                public void onError(Throwable e) {
                    la0.f(e, "e");
                    super.onError(e);
                    // On failure, loading stops and the error is shown. The loaded flag is left
                    // unchanged.
                    failed = true;
                    hideLoading();
                    showError(e);
                }

                @Override
                public void onNext(ZingList<ZingChartSong> result) {
                    la0.f(result, "result");
                    super.onNext((ZingList) result);
                    failed = false;
                    loaded = true;
                    hideLoading();

                    chartSongs = result.getItemList();
                    Context context = getContext();
                    // The subtitle is only set while a context is available. The count picks the
                    // plural form and is also passed formatted. The owner name is the second
                    // argument, so a set album needs a non-null owner.
                    if (context != null && context.getResources() != null) {
                        int count = MediaUtils.sizeOrZero(chartSongs);
                        ZingAlbum currentAlbum = AlbumDetailFragment.this.album;
                        getTvSubtitle().setText(getResources().getQuantityString(R.plurals.album_subtitle_with_owner, count,
                                NetworkUtils.formatCount(count),
                                currentAlbum != null ? currentAlbum.owner.name : null));
                    }

                    ArrayList songs = result.getItemList();

                    // An empty list shows the no-data state instead of content. Error views are
                    // hidden in both branches.
                    if (!MediaUtils.isEmptyCollection(songs)) {
                        // The cast requires the adapter to be a SongListAdapter when one is set.
                        BaseAdapter2 adapter = (SongListAdapter) AlbumDetailFragment.this.adapter;
                        if (adapter != null) {
                            adapter.setData(songs);
                        }
                        showContent();
                        hideErrorViews();
                        LoadingIndicator.show(getLoadingView());
                    } else {
                        showNoData();
                        hideErrorViews();
                        LoadingIndicator.hide(getLoadingView());
                    }
                }
            });
        }
    }

    @Override
    public final ZingAlbum getAlbum() {
        return album;
    }

    @Override
    public final ArrayList<ZingSong> getSongs3() {
        // Exposes the chart songs as ZingSong through an unchecked cast. Never returns null: a new
        // empty list stands in when nothing has loaded.
        ArrayList<ZingSong> songs = this.chartSongs instanceof ArrayList ? (ArrayList<ZingSong>) (ArrayList) this.chartSongs : null;
        return songs == null ? new ArrayList<>() : songs;
    }

    @Override
    public final SongListAdapter createAdapter() {
        Context context = requireContext();
        la0.e(context, "requireContext(...)");
        p41 imageLoader = getRequestManager();
        View.OnClickListener onClickListener = onItemClickListener;
        la0.f(onClickListener, "onItemClickListener");
        View.OnClickListener onClickListener2 = onItemFavClickListener;
        la0.f(onClickListener2, "onItemFavClickListener");
        return new ChartSongAdapter(context, imageLoader, onClickListener, onClickListener2);
    }

    @Override
    public final void setupViews() {
        Context context = getContext();
        if (context != null && context.getResources() != null) {
            TextView textView = tvAlbumTitle;
            if (textView == null) {
                // tvAlbumTitle must be bound before setupViews runs; otherwise an exception is
                // thrown here.
                la0.l("tvAlbumTitle");
                throw null;
            }
            textView.setText(this.album != null ? this.album.title : null);
            getTvDescription().setText(this.album != null ? this.album.description : null);

            ZingAlbum album = this.album;
            // Without an album, the button defaults to the shuffle label.
            boolean isRandomPlaylist = album != null ? album.shufflePlay : true;

            getBtnPlay().setText(isRandomPlaylist ? R.string.play_shuffle : R.string.play_all);
            updateFavoriteIcon();
        }
        // The play button gets focus even when no context is available.
        getBtnPlay().requestFocus();
    }
}
