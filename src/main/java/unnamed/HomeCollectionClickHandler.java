/*
 * Maps a clicked home collection banner to an action by its numeric type. Type 101 notifies
 * listeners with ACTION_COLLECTION_OPEN, while types 7, 0 and 2 build a new ChartHome or Home from
 * the item and dispatch it as a fragment action. Each handled type also logs its click, and a null
 * item or any other type does nothing.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.quadeno.mp3.data.model.ChartHome;
import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.HomeCollection;

/**
 * Xử lý sự kiện click vào các banner {@link HomeCollection} trong Trang chủ.
 *
 * @see ClickHandler
 * @see HomeCollection
 */
public final class HomeCollectionClickHandler extends ClickHandler<HomeCollection> {

    @Override
    public void bindItem(HomeCollection item, int position, Home home, RecyclerView view) {
        if (item != null) {
            switch (item.getType()) {
                case 101:
                    notifyListeners(ItemActionListener.ItemActionType.ACTION_COLLECTION_OPEN, view);
                    PlaybackLogger.logClickHomeMadeForYou();
                    break;
                case 7:
                    ChartHome chartHome = new ChartHome();
                    // Both sides are lowercased, so a link of "getchartsongrealtime" also matches.
                    // A link matching neither name skips setType entirely.
                    if (item.link.toLowerCase().equals("getChartSongRealTime".toLowerCase())) {
                        chartHome.setType(18);
                    } else if (item.link.toLowerCase().equals("getChartMVRealTime".toLowerCase())) {
                        chartHome.setType(19);
                    }

                    MediaListUtils.setTag(chartHome, "hZC");

                    dispatchAction(view, chartHome, FragmentAction.ActionType.CHART_VIEW_OPEN_CHART_HOME);
                    PlaybackLogger.logClickHomeSongChart();
                    break;
                case 0:
                    // The banner's thumbnail, title and link are copied into a fresh Home, which
                    // is what the NEW_SONGS action receives.
                    Home newSong = new Home();
                    newSong.imageUrl = item.thumbnail;
                    newSong.title = item.title;
                    newSong.linkUrl = item.link;
                    newSong.source = "hNewSongBanner";
                    dispatchAction(view, newSong, FragmentAction.ActionType.NEW_SONGS);
                    PlaybackLogger.logClickHomeNewSong();
                    break;
                case 2:
                    Home top100 = new Home();
                    top100.title = item.title;
                    top100.linkUrl = item.link;

                    // Only this exact, case-sensitive link gets the "h100" source, and other links
                    // leave source unset.
                    if ("getListPlaylistTop100".equals(item.link)) {
                        top100.source = "h100";
                    }

                    dispatchAction(view,
                            top100, FragmentAction.ActionType.LOAD_ALBUM_BY_PATH);
                    PlaybackLogger.logClickHomeTop100();
                    break;

                default:
                    break;
            }
        }
    }
}
