package unnamed

import com.quadeno.mp3.userasset.MyAlbumManager
import com.quadeno.mp3.userasset.MyArtistManager
import com.quadeno.mp3.userasset.MyPlaylistManager
import io.reactivex.rxjava3.functions.Action

// The local side of a library add/remove the server accepted (run through ActionCompletable): playlists
// (1), albums (2) and followed artists. The second argument is the caller's slot number; it changes nothing.
class AddAction1(private val ids: Array<String>, slot: Int) : Action {
    override fun run() = ids.forEach { MyPlaylistManager.add(it) }
}

class RemoveAction1(private val ids: Array<String>, slot: Int) : Action {
    override fun run() = ids.forEach { MyPlaylistManager.remove(it) }
}

class AddAction2(private val ids: Array<String>, slot: Int) : Action {
    override fun run() = ids.forEach { MyAlbumManager.add(it) }
}

class RemoveAction2(private val ids: Array<String>, slot: Int) : Action {
    override fun run() = ids.forEach { MyAlbumManager.remove(it) }
}

class AddArtistUpdate(private val ids: Array<String>, slot: Int) : Action {
    override fun run() = ids.forEach { MyArtistManager.add(it) }
}

class RemoveArtistUpdate(private val ids: Array<String>, slot: Int) : Action {
    override fun run() = ids.forEach { MyArtistManager.remove(it) }
}
