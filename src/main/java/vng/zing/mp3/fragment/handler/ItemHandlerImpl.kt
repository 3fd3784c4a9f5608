/*
 * Entry point for item actions from lists. It finds or attaches the headless ItemHandlerFragment
 * under the tag "itemHandler" and forwards each call to that fragment's song, album or artist
 * handler. The fragment is resolved on first use and reused after that. The PlaybackHandler
 * methods map the home-row call names onto the same forwards.
 */
package vng.zing.mp3.fragment.handler

import androidx.fragment.app.FragmentManager

import com.quadeno.mp3.data.model.ZingAlbum
import com.quadeno.mp3.data.model.ZingArtist
import com.quadeno.mp3.data.model.ZingSong

import java.util.ArrayList

import com.quadeno.mp3.data.model.ZingBase

import unnamed.ItemHandler
import unnamed.MediaUtils
import unnamed.PlaybackHandler

class ItemHandlerImpl(fragmentManager: FragmentManager) : ItemHandler, PlaybackHandler {
    // Reuses the headless handler fragment if it is already attached
    private val fragmentLazy: Lazy<ItemHandlerFragment> = lazy {
        (fragmentManager.findFragmentByTag("itemHandler")
            ?: ItemHandlerFragment().also {
                // A synchronous commit makes the new fragment usable at once, even after state is
                // saved. Later instances on the same manager find it by tag.
                fragmentManager.beginTransaction()
                    .add(it, "itemHandler")
                    .commitNowAllowingStateLoss()
            }) as ItemHandlerFragment
    }

    val fragment: ItemHandlerFragment
        get() = fragmentLazy.value

    override fun playSongs(songs: ArrayList<ZingSong>, album: ZingAlbum?, loadFirstSong: Boolean) {
        fragment.getPlayer().playSongs(songs, album, loadFirstSong)
    }

    override fun toggleAlbumFavorite(album: ZingAlbum?) {
        // A null album is ignored.
        album?.let { fragment.albumHandler.value.onFavAlbumClick(it) }
    }

    override fun toggleSongFavorite(iconRes: Int, song: ZingSong) {
        fragment.getPlayer().toggleSongFavorite(iconRes, song)
    }

    override fun openAlbumPage(album: ZingAlbum) {
        fragment.albumHandler.value.onAlbumClick(album)
    }

    override fun toggleArtistFollow(artist: ZingArtist) {
        fragment.artistHandler.value.toggleFavArtist(artist)
    }

    override fun playPlaylist(mode: Int, playListId: String?) {
        // The song handler takes the playlist id first and the mode second; false is always passed
        // for the last flag.
        fragment.getPlayer().playPlaylist(playListId, mode, false)
    }

    override fun playSongsAt(source: Int, songs: ArrayList<ZingSong>, broadcastSong: ZingAlbum?) {
        fragment.getPlayer().playSongsAt(source, songs, broadcastSong, false)
    }

    override fun playSong(song: ZingSong) {
        fragment.getPlayer().playSong(song, false)
    }

    override fun openArtist(artist: ZingArtist) {
        fragment.artistHandler.value.openArtist(artist)
    }

    // Home's rows (PlaybackHandler): the same handlers under the names HomeFragment calls.
    override fun openAlbum(album: ZingAlbum) = openAlbumPage(album)

    /**
     * A chart's index is used as the playlist mode, and its source as the playlist id.
     */
    override fun playChart(index: Int, source: String?) = playPlaylist(index, source)

    @Suppress("UNCHECKED_CAST")
    override fun playSongs(index: Int, items: ArrayList<out ZingBase>, source: String?) {
        // The source is attached only when one is given. The list is then cast unchecked to
        // ArrayList<ZingSong>, so callers must pass songs only.
        if (source != null) MediaUtils.attachSourceIfMissing(items, source)
        fragment.getPlayer().playSongsAt(index, items as ArrayList<ZingSong>, null, false)
    }
}
