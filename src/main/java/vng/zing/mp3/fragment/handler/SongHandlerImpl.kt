package vng.zing.mp3.fragment.handler

import android.text.TextUtils
import androidx.fragment.app.FragmentManager

import com.quadeno.mp3.data.model.ZingAlbum
import com.quadeno.mp3.data.model.ZingSong
import com.quadeno.mp3.helper.RestApi
import com.quadeno.mp3.userasset.MyBlockedManager
import com.quadeno.mp3.userasset.MySongManager

import io.reactivex.rxjava3.core.Completable

import unnamed.BaseHandler
import unnamed.BaseView
import unnamed.CompletionObserver
import unnamed.HandlerHost
import unnamed.HandlerView
import unnamed.LoginRequireDialog
import unnamed.NetworkUtils3
import unnamed.PlayerClient
import unnamed.SongHandler
import unnamed.SongPolicy

import vng.zing.mp3.R
import vng.zing.mp3.controller.UserManager

/**
 * Plays songs for the item handler (a song, a list from a row, play all, a chart from a rank) and
 * changes a song's favourite or blocked state. A blocked song asks before it plays; a song the
 * player would drop (VIP quality, not streamable here) shows why instead of playing.
 */
class SongHandlerImpl(view: BaseView, fm: FragmentManager) : BaseHandler<HandlerView>(view, fm), SongHandler {
    enum class ActionPlay { PLAY, SHUFFLE }

    /** Set while a favourite request is in flight; taps meanwhile are dropped. */
    var processing = false

    val manager: FragmentManager
        get() = fragmentManager

    private val host: HandlerHost
        get() = view as HandlerHost

    override fun playSongs(songs: ArrayList<ZingSong>, album: ZingAlbum?, loadFirstSong: Boolean) {
        val action = if (loadFirstSong) ActionPlay.SHUFFLE else ActionPlay.PLAY
        if (songs.any { MyBlockedManager.isBlocked(it) }) {
            host.showBlockedSongsDialog(album, PlayAllPlayable(this, songs, album, action))
        } else {
            startPlayback(-1, songs, album, action, false)
        }
    }

    override fun playSongsAt(position: Int, songs: ArrayList<ZingSong>, album: ZingAlbum?, ignoreBlock: Boolean) {
        val song = songs.getOrNull(position) ?: return
        if (!ignoreBlock && MyBlockedManager.isBlocked(song)) {
            host.showBlockedSongDialog(song) { playSongsAt(position, songs, album, true) }
            return
        }
        alertFor(song)?.let { return host.showSongAlert(song, it) }
        startPlayback(position, songs, album, ActionPlay.PLAY, ignoreBlock)
    }

    override fun playSong(song: ZingSong, ignoreBlock: Boolean) {
        if (!ignoreBlock && MyBlockedManager.isBlocked(song)) {
            host.showBlockedSongDialog(song) { playSong(song, true) }
            return
        }
        alertFor(song)?.let { return host.showSongAlert(song, it) }
        SongClickAction(song, this).invoke()
    }

    override fun playPlaylist(playListId: String?, position: Int, ignoreBlock: Boolean) {
        playListId ?: return
        withContext(ChartSongClickAction(this, playListId, position, ignoreBlock))
    }

    /**
     * A negative index plays the list from its start (SHUFFLE: from a random song); songs the
     * player can't play are left out, blocked ones too unless ignoreBlock.
     */
    fun startPlayback(index: Int, songs: ArrayList<ZingSong>, album: ZingAlbum?, actionPlay: ActionPlay, ignoreBlock: Boolean) {
        val shuffle = actionPlay == ActionPlay.SHUFFLE
        PlayerClient.playList(if (shuffle) 1 else 0, if (index >= 0) index else if (shuffle) -1 else -1000, songs, ignoreBlock)
    }

    /** The row's favourite icon: a blocked song asks to be unblocked, otherwise the song is added to or removed from favourites. */
    override fun toggleSongFavorite(iconRes: Int, song: ZingSong) {
        if (iconRes == R.drawable.ic_item_blocked || MyBlockedManager.isBlocked(song)) {
            val ids = ArrayList<String>()
            val names = StringBuilder()
            song.artists?.filter { it != null && MyBlockedManager.blockedArtists.containsId(it.id) }?.forEach {
                ids.add(it!!.id)
                names.append(if (names.isEmpty()) "" else ", ").append("<b>").append(TextUtils.htmlEncode(it.name ?: "")).append("</b>")
            }
            withContext(when {
                ids.isEmpty() -> UnBlockedSongDialog(song, this)
                MyBlockedManager.blockedSongs.containsId(song.id) -> UnBlockedSongArtistsDialog(song, names, ids, this)
                else -> UnBlockedArtistsDialog(song, names, ids, this)
            })
            return
        }
        if (processing) return
        if (!NetworkUtils3.isConnected(view.context)) return view.showToastRes(R.string.toast_no_internet_connection)
        if (!UserManager.isLoggedIn()) {
            LoginRequireDialog().show(fragmentManager, "LoginRequireDialog")
            return
        }
        processing = true
        view.setLoading(true)
        val api = RestApi.getInstance()
        if (MySongManager.containsId(song.id)) execute(api.removeSongsFromMyLib2(song.id), FavRemoveObserver(song, this))
        else execute(api.addSongsToMyLib2(song.id), FavAddObserver(song, this))
    }

    /** Sends an unblock the user confirmed; the block lists follow once the server has it. */
    fun unblock(request: Completable) {
        execute(request, object : CompletionObserver() {
            override fun onComplete() = withContext(UnBlockToastAction(this@SongHandlerImpl))

            override fun onError(e: Throwable) {
                super.onError(e)
                view.showToast(e.toString())
            }
        })
    }

    /** Why the player would drop this song (PlayerClient.filterPlayable's checks), or null when it plays. */
    private fun alertFor(song: ZingSong): AlertType? = when {
        song.playType == 4 -> AlertType.NOT_AVAILABLE_TEMP
        !SongPolicy.isFlagUnset(song) -> AlertType.NOT_STREAMING_PLATFORM
        song.isUnavailable && !SongPolicy.canPlaySong(song) -> if (song.quality == 0) AlertType.NOT_AVAILABLE else AlertType.IS_VIP_SONG
        else -> null
    }
}
