package vng.zing.mp3.eventbus;

/**
 * Posted by a screen to ask the main screen to open another one. MainTabNavigatorActivity picks the
 * route key by the ordinal of type, so the order below is the routing table (data: ZingAlbum,
 * ZingArtist, DataKey, PlaylistsDataKey, ArtistsDataKey or SongsDataKey, as noted).
 */
public final class OnChildFragmentRequestNavigator {
    public enum Navigator {
        OPEN_PLAYLIST,                  // 0 ZingAlbum
        OPEN_ARTIST,                    // 1 ZingArtist
        OPEN_CHART,                     // 2 ZingAlbum
        OPEN_HUB,                       // 3 PlaylistsDataKey
        OPEN_MY_SONGS,                  // 4 DataKey
        OPEN_MY_UPLOADS,                // 5 DataKey
        OPEN_PLAYLIST_MORE,             // 6 PlaylistsDataKey
        OPEN_MY_RECENT_PLAYLIST_MORE,   // 7 PlaylistsDataKey
        OPEN_MY_ARTISTS,                // 8 ArtistsDataKey
        OPEN_MY_PLAYLISTS,              // 9 PlaylistsDataKey
        OPEN_ARTIST_ARTIST,             // 10 ArtistsDataKey
        OPEN_ARTIST_SONG,               // 11 SongsDataKey
        OPEN_ARTIST_PLAYLIST,           // 12 PlaylistsDataKey
        OPEN_SEARCH_ARTIST_MORE,        // 13 ArtistsDataKey
        OPEN_SEARCH_PLAYLIST_MORE,      // 14 PlaylistsDataKey
        OPEN_SEARCH_SONG_MORE,          // 15 SongsDataKey
        OPEN_ARTIST_MORE,               // 16 ArtistsDataKey
        OPEN_SONG_MORE,                 // 17 SongsDataKey
        OPEN_ALBUM_MORE                 // 18 PlaylistsDataKey
    }

    public final Object data;
    public final Navigator type;

    public OnChildFragmentRequestNavigator(Object data, Navigator type) {
        this.data = data;
        this.type = type;
    }
}
