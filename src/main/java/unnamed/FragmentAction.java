/*
 * Bundles a fragment, an arbitrary data object and an ActionType describing a navigation or
 * load-more request. In the artist page, item clicks supply the ActionType as the third click
 * argument, and postNavigation receives it along with the view and data. The enum lists every
 * request kind, from opening playlists, artists and charts to loading more songs, videos, albums
 * and playlists.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class FragmentAction {
  public Fragment fragment;
  public Object data;
  public ActionType actionType;

  public FragmentAction(Fragment fragment, Object data, ActionType actionType) {
    this.fragment = fragment;
    this.data = data;
    this.actionType = actionType;
  }

  public enum ActionType {
    OPEN_PLAYLIST_DETAIL, LOAD_MORE_PLAYLIST, LOAD_MORE_SUGGESTION_SONG,
    LOAD_MORE_SUGGESTION_PLAYLIST, LOAD_MORE_SUGGESTION_MV,
    LOAD_MORE_DISCOVERY_SUB_GENRE_MV, LOAD_MORE_SUGGESTION_ARTIST,
    LOAD_MORE_HOME_HOT_MV, OPEN_CATEGORY, OPEN_ARTIST_DETAIL_FROM_SEARCH, OPEN_ARTIST_DETAIL_FROM_HOME, TO_MP3_PLAYER,
    LOAD_VIDEO_OF_CURRENT_SONG, LOAD_MORE_NEW_SONG, NEW_SONGS, PLAY_VIDEO, OPEN_CATEGORY_MIX_ITEM,
    LOAD_MORE_ARTIST_ALBUM, LOAD_MORE_ARTIST_VIDEO, LOAD_MORE_ARTIST_SONG, LOAD_MORE_FAV_SONG, LOAD_MORE_FAV_PLAYLIST,
    LOAD_MORE_ONLINE_PLAYLIST, LOAD_MORE_RECENT_PLAYLIST, LOAD_MORE_FAV_MV, LOAD_ALBUM_BY_PATH, HOME_OPEN_CHART_FROM_CHART_WEEK, HOME_OPEN_CHART_HOME, CHART_VIEW_OPEN_CHART_FROM_CHART_WEEK,
    CHART_VIEW_OPEN_CHART_HOME, OPEN_DISCOVERY_MV_GENRE, LOAD_MORE_HOT_ARTIST, OPEN_SEARCH_VIEW, OPEN_LOGIN_VIEW,
    OPEN_NEW_SONGS, LOAD_MORE_RECENT_LOCAL_PLAYLIST, OPEN_MIX_ARTIST_ALBUM;
  }
}
