/*
 * Loads an album screen from two requests handed to the inherited subscribe, starting nothing
 * until an album is set. The playlist request's result takes the source name of the album on
 * screen, replaces the album and redraws the header through setupViews. The chart songs request's
 * result is kept in chartSongs, counted into the subtitle and given to the adapter, or shows the
 * no-data state when empty. getSongs exposes that list, and createAdapter builds a
 * ChartSongAdapter from the parent adapter's row listeners.
 */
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

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import vng.zing.mp3.R;

public final class AlbumDetailFragment extends AlbumDetailFragment2 {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Set by each successful chart load and null before the first one, in which case getSongs
     * returns an empty list.
     */
    public ArrayList<ZingChartSong> chartSongs;

    @Override
    public final void loadData() {
        if (getAlbum() != null) {
            final ZingAlbum album = getAlbum();
            Observable<ZingAlbumInfo> playlistObservable = RestApi.getInstance().getPlaylistInfo2(album.id).flatMap(new Function<ZingAlbumInfo, Observable<ZingAlbumInfo>>() {
                @Override
                public Observable<ZingAlbumInfo> apply(ZingAlbumInfo info) {
                    Intrinsics.checkNotNullParameter(info, "info");
                    // The fetched info's source name is overwritten with the one of the album
                    // captured at load time, or with null when that album has no sourceInfo.
                    String str = null;
                    if (album != null) {
                        SourceInfo sourceInfo = album.sourceInfo;
                        if (sourceInfo != null) {
                            str = sourceInfo.sourceName;
                        }
                    }
                    info.getSourceInfo().sourceName = str;
                    // Emitting exactly one item per input makes this flatMap behave as a plain
                    // map.
                    return Observable.just(info);
                }
            });
            Intrinsics.checkNotNullExpressionValue(playlistObservable, "flatMap(...)");
            subscribe(playlistObservable, new ApiSubscriber<ZingAlbumInfo>() {
                @Override
                public void onNext(ZingAlbumInfo result) {
                    Intrinsics.checkNotNullParameter(result, "result");
                    super.onNext(result);
                    loadRequested = true;
                    // setupViews runs after setAlbum so the title, description and play label are
                    // read back through getAlbum().
                    setAlbum(result);
                    setupViews();
                }
            });

            RestApi api = RestApi.getInstance();
            // Built from the album captured at the start of loadData, not from the playlist
            // result, so this request does not depend on the first one.
            Observable<ZingList<ZingChartSong>> chartSongsObservable = api.getZingMp3Api()
                    .getChartSongs(api.signRequest(null, null))
                    .compose(new RestApiTransformer<ZingList<ZingChartSong>>(api.context))
                    .flatMap(new Function<ZingList<ZingChartSong>, Observable<ZingList<ZingChartSong>>>() {
                        @Override
                        public Observable<ZingList<ZingChartSong>> apply(ZingList<ZingChartSong> chartSongs) {
                            Intrinsics.checkNotNullParameter(chartSongs, "chartSongs");
                            DetailHelpers.attachAlbumSource(chartSongs.getItemList(), album);
                            return Observable.just(chartSongs);
                        }
                    });
            Intrinsics.checkNotNullExpressionValue(chartSongsObservable, "flatMap(...)");
            subscribe(chartSongsObservable, new ApiSubscriber<ZingList<ZingChartSong>>() {
                @Override
                public void onError(Throwable e) {
                    Intrinsics.checkNotNullParameter(e, "e");
                    super.onError(e);
                    // Stays true until a later chart load succeeds, which sets it back to false.
                    forceReload = true;
                    hideLoading();
                    showError(e);
                }

                @Override
                public void onNext(ZingList<ZingChartSong> result) {
                    Intrinsics.checkNotNullParameter(result, "result");
                    super.onNext(result);
                    forceReload = false;
                    loadRequested = true;
                    hideLoading();

                    chartSongs = result.getItemList();
                    Context context = getContext();
                    // The subtitle is only touched while a context with resources is available.
                    if (context != null && context.getResources() != null) {
                        // count both selects the plural form and is shown formatted; the last
                        // format argument is the current album's creator id, or null when no album
                        // is set.
                        int count = MediaUtils.sizeOrZero(chartSongs);
                        ZingAlbum currentAlbum = getAlbum();
                        getTvSubtitle().setText(getResources().getQuantityString(R.plurals.album_subtitle_with_owner, count,
                                FormatUtils.formatCount(count),
                                currentAlbum != null ? currentAlbum.creator.creatorId : null));
                    }

                    ArrayList songs = result.getItemList();

                    // A non-empty list goes into the adapter when one exists; an empty result
                    // shows the no-data state and leaves the adapter's items unchanged.
                    if (!MediaUtils.isEmptyCollection(songs)) {
                        SongListAdapter adapter = (SongListAdapter) AlbumDetailFragment.this.adapter;
                        if (adapter != null) {
                            adapter.setItems(songs);
                        }
                        hideErrorViews();
                        LoadingIndicator.show(getRecyclerView());
                    } else {
                        showNoData();
                        hideErrorViews();
                        LoadingIndicator.hide(getRecyclerView());
                    }
                }
            });
        }
    }

    @Override
    public final ZingAlbum getAlbum() {
        return super.getAlbum();
    }

    @Override
    public final ArrayList<ZingSong> getSongs() {
        // chartSongs is declared as an ArrayList, so the instanceof test only fails when it is
        // null; the raw casts hand out the same list as ZingSong items without copying.
        ArrayList<ZingSong> songs = this.chartSongs instanceof ArrayList ? (ArrayList<ZingSong>) (ArrayList) this.chartSongs : null;
        return songs == null ? new ArrayList<>() : songs;
    }

    @Override
    public final SongListAdapter createAdapter() {
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        com.bumptech.glide.RequestManager imageLoader = getRequestManager();
        // The song row listeners are private to DetailSongsFragment: taken from the adapter it makes.
        SongListAdapter songListAdapter = super.createAdapter();
        View.OnClickListener onItemClickListener = songListAdapter.onItemClickListener;
        Intrinsics.checkNotNull(onItemClickListener, "onItemClickListener");
        View.OnClickListener onMoreClickListener = songListAdapter.onMoreClickListener;
        Intrinsics.checkNotNull(onMoreClickListener, "onItemFavClickListener");
        // Chart rows reuse onItemClickListener and onMoreClickListener from the parent's adapter,
        // so clicks are handled as in the parent's list.
        return new ChartSongAdapter(context, imageLoader, onItemClickListener, onMoreClickListener);
    }

    @Override
    public final void setupViews() {
        Context context = getContext();
        if (context != null && context.getResources() != null) {
            TextView textView = getTvAlbumTitle();
            // Title and description become null when no album is set.
            textView.setText(getAlbum() != null ? getAlbum().title : null);
            getTvDescription().setText(getAlbum() != null ? getAlbum().desc : null);

            ZingAlbum album = getAlbum();
            // The album's enabled flag picks the label: true, or no album at all, gives
            // play_shuffle; false gives play_all.
            boolean isRandomPlaylist = album != null ? album.enabled : true;

            getBtnPlay().setText(isRandomPlaylist ? R.string.play_shuffle : R.string.play_all);
            updateFavoriteIcon();
        }
        // Runs even without a context, so every setupViews call moves focus to the play button.
        getBtnPlay().requestFocus();
    }
}
