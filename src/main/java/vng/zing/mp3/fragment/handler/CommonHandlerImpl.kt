/*
 * Shows the user-facing alerts for songs and albums that cannot be played normally, and the
 * confirm dialogs for playing blocked items anyway. Each alert is chosen by AlertType: VIP items
 * get a dialog with an icon, and the other types get a toast through the callback. Both alert
 * methods do nothing when callback.context is null. The region case reads UserManager.userInfo
 * under UserManager.lock and combines it with MainApplication.instance.isActive to pick between
 * two messages. Every dialog is shown on the given fragment manager, and confirm dialogs run
 * onConfirm only on a positive result.
 */
package vng.zing.mp3.fragment.handler

import android.os.Bundle
import androidx.fragment.app.FragmentManager

import com.quadeno.mp3.data.model.ZingAlbum
import com.quadeno.mp3.data.model.ZingSong

import unnamed.BackgroundListener
import unnamed.ConfirmDialog
import unnamed.DialogController
import unnamed.LoadingController

import vng.zing.mp3.MainApplication
import vng.zing.mp3.R
import vng.zing.mp3.controller.UserManager

class CommonHandlerImpl(private val callback: BackgroundListener, private val fragmentManager: FragmentManager) : LoadingController {
    override fun showSongAlert(song: ZingSong, alertType: AlertType) {
        // The whole alert is skipped when there is no context; the context is also used to format
        // song titles into messages.
        callback.context?.let {
            when (alertType) {
                AlertType.IS_VIP_SONG -> {
                    ConfirmDialog.Builder()
                        .setTitle(song.title)
                        .setIconResId(R.drawable.ic_vip_dialog)
                        .setMessage(R.string.listen_vip_hint)
                        .setNegativeButton(R.string.dialog_got_it)
                        .show(fragmentManager)
                }
                AlertType.NOT_STREAMING_PLATFORM -> callback.showMessage(R.string.toast_not_streaming_platform)
                AlertType.PRE_RELEASE -> callback.showMessage(it.getString(R.string.toast_pre_release_song, song.title))
                AlertType.NOT_AVAILABLE -> callback.showMessage(it.getString(R.string.toast_not_streaming, song.title))
                AlertType.NOT_AVAILABLE_IN_VN -> {
                    // The user info is read once under the lock, so the null check and the pending
                    // check below use the same snapshot.
                    val userInfo = synchronized(UserManager.lock) { UserManager.userInfo }
                    // The verification message is skipped only when the user is absent or not
                    // pending and the app is active. For example, a null user with isActive true
                    // shows toast_international_tel. A pending user, or an inactive app, shows
                    // toast_international_vn.
                    val showEmailVerifyMsg = !((userInfo == null || !userInfo.isVerificationPending) && MainApplication.instance.isActive)
                    callback.showMessage(if (showEmailVerifyMsg) R.string.toast_international_vn else R.string.toast_international_tel)
                }
                AlertType.NOT_AVAILABLE_TEMP -> {
                    val msg = it.getString(R.string.toast_not_available, song.title)
                    callback.showMessage(msg)
                }
            }
        }
    }

    /**
     * The dialog text is generic and does not show the song. The callback runs only when the user
     * picks the play option.
     */
    override fun showBlockedSongDialog(song: ZingSong, onConfirm: () -> Unit) {
        ConfirmDialog.Builder()
            .setMessage(R.string.play_blocked_song_anyway)
            .setPositiveButton(R.string.option_play)
            .setNegativeButton(R.string.cancel)
            .setListener(ConfirmCallback(onConfirm))
            .show(fragmentManager)
    }

    /**
     * Same dialog as the single-song version but with the plural message; cancelling or dismissing
     * runs nothing.
     */
    override fun showBlockedSongsDialog(onConfirm: () -> Unit) {
        ConfirmDialog.Builder()
            .setMessage(R.string.play_blocked_songs_anyway)
            .setPositiveButton(R.string.option_play)
            .setNegativeButton(R.string.cancel)
            .setListener(object : DialogController.Listener {
                override fun onResult(confirmed: Boolean, data: Bundle?) {
                    if (confirmed) {
                        onConfirm.invoke()
                    }
                }
            })
            .show(fragmentManager)
    }

    /**
     * Album may be null: the VIP dialog then has no title, and the other album alerts use fixed
     * strings that do not mention the album.
     */
    override fun showAlbumAlert(album: ZingAlbum?, alertType: AlertType) {
        callback.context?.let {
            when (alertType) {
                AlertType.IS_VIP_SONG -> {
                    val builder = ConfirmDialog.Builder()
                    if (album != null) {
                        builder.setTitle(album.title)
                    }
                    builder
                        .setIconResId(R.drawable.ic_vip_dialog)
                        .setMessage(R.string.listen_vip_hint)
                        .setNegativeButton(R.string.dialog_got_it)
                        .show(fragmentManager)
                }
                AlertType.NOT_STREAMING_PLATFORM -> callback.showMessage(R.string.toast_not_streaming_platform)
                AlertType.PRE_RELEASE -> callback.showMessage(R.string.toast_pre_release_album)
                AlertType.NOT_AVAILABLE -> callback.showMessage(R.string.toast_not_available_song)
                AlertType.NOT_AVAILABLE_IN_VN -> {
                    val userInfo = synchronized(UserManager.lock) { UserManager.userInfo }
                    val showEmailVerifyMsg = !((userInfo == null || !userInfo.isVerificationPending) && MainApplication.instance.isActive)
                    callback.showMessage(if (showEmailVerifyMsg) R.string.toast_international_vn else R.string.toast_international_tel)
                }
                // For albums, the temporary case shows the same message as NOT_AVAILABLE.
                AlertType.NOT_AVAILABLE_TEMP -> callback.showMessage(R.string.toast_not_available_song)
            }
        }
    }

    /**
     * There is no context check here. The dialog shows when the user is pending verification, or
     * is logged out while the app is inactive. A logged-in user who is not pending never sees it.
     */
    override fun showInternationalDialog() {
        val userInfo = synchronized(UserManager.lock) { UserManager.userInfo }
        if ((userInfo != null && userInfo.isVerificationPending()) || (!UserManager.isLoggedIn() && !MainApplication.instance.isActive)) {
            ConfirmDialog.Builder()
                .setMessage(R.string.dialog_international_message)
                .setIconResId(R.drawable.ic_international_warning)
                .setNegativeButton(R.string.dialog_got_it)
                .setPrimaryFocus(true)
                .show(fragmentManager)
        }
    }

    /**
     * Forwards only a confirmed result to onConfirm; a cancelled or dismissed dialog does nothing.
     */
    private class ConfirmCallback(val onConfirm: () -> Unit) : DialogController.Listener {
        override fun onResult(confirmed: Boolean, data: Bundle?) {
            if (confirmed) {
                onConfirm.invoke()
            }
        }
    }
}
