package unnamed

import com.quadeno.mp3.userasset.MyAlbumManager
import com.quadeno.mp3.userasset.MyArtistManager
import com.quadeno.mp3.userasset.MyPlaylistManager
import io.reactivex.rxjava3.functions.Action

// The local side of a library add/remove the server accepted (run through ActionCompletable): playlists,
// albums and followed artists. The second argument is the caller's slot number; it changes nothing.
open class LibraryUpdate(private val ids: Array<String>, private val list: VersionedCache<*>, private val add: Boolean) : Action {
    override fun run() = ids.forEach { if (add) list.add(it) else list.remove(it) }
}

class AddPlaylistUpdate(ids: Array<String>, slot: Int) : LibraryUpdate(ids, MyPlaylistManager, true)

class RemovePlaylistUpdate(ids: Array<String>, slot: Int) : LibraryUpdate(ids, MyPlaylistManager, false)

class AddAlbumUpdate(ids: Array<String>, slot: Int) : LibraryUpdate(ids, MyAlbumManager, true)

class RemoveAlbumUpdate(ids: Array<String>, slot: Int) : LibraryUpdate(ids, MyAlbumManager, false)

class AddArtistUpdate(ids: Array<String>, slot: Int) : LibraryUpdate(ids, MyArtistManager, true)

class RemoveArtistUpdate(ids: Array<String>, slot: Int) : LibraryUpdate(ids, MyArtistManager, false)
