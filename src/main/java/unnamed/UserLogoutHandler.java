/*
 * Reacts to login state changes. On login it only notifies UserDataCleaner. On logout it empties
 * the blocked songs and artists and the song, uploaded song, artist, album and playlist stores,
 * then calls UserDataCleaner's logout hook.
 */
package unnamed;

import com.quadeno.mp3.userasset.MyAlbumManager;
import com.quadeno.mp3.userasset.MyArtistManager;
import com.quadeno.mp3.userasset.MyBlockedManager;
import com.quadeno.mp3.userasset.MyPlaylistManager;
import com.quadeno.mp3.userasset.MySongManager;
import com.quadeno.mp3.userasset.MyUploadSongManager;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.controller.UserManager;

public final class UserLogoutHandler implements UserManager.LoginStateListener {
    @Override
    public final void onLoginStateChanged(boolean loggedIn) {
        MainApplication app = MainApplication.instance;
        if (loggedIn) {
            UserDataCleaner.onLoggedIn();
        } else {
            UserDataCleaner cleaner = UserDataCleaner.INSTANCE;
            MyBlockedManager.blockedSongs.clear();
            MyBlockedManager.blockedArtists.clear();
            MySongManager.INSTANCE.clear();
            MyUploadSongManager.INSTANCE.clear();
            MyArtistManager.INSTANCE.clear();
            MyAlbumManager.INSTANCE.clear();
            MyPlaylistManager.INSTANCE.clear();
            // The logout hook runs only after every store has been cleared, so it sees them all
            // empty.
            UserDataCleaner.INSTANCE.onLoggedOut();
        }
    }
}
