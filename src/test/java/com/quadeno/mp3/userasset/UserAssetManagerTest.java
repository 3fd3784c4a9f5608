/*
 * Checks that a song counts as blocked when either its own id or the id of any of its artists is
 * in the block lists.
 */
package com.quadeno.mp3.userasset;

import static org.junit.Assert.*;

import android.app.Application;

import com.quadeno.mp3.data.model.ZingArtist;
import com.quadeno.mp3.data.model.ZingSong;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;


@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserAssetManagerTest {
    @Test
    public void blockedSongOrArtistIsFilteredOut() {
        Application app = RuntimeEnvironment.getApplication();
        // Both lists are initialised with the test application before they are used.
        MyBlockedManager.blockedSongs.init(app);
        MyBlockedManager.blockedArtists.init(app);
        ZingArtist artist = new ZingArtist();
        artist.id = "AR2";
        ZingSong song = new ZingSong();
        song.id = "S05";
        song.artists = new ArrayList<>();
        song.artists.add(artist);
        assertFalse(MyBlockedManager.isBlocked(song));
        MyBlockedManager.blockedArtists.add("AR2");
        assertTrue(MyBlockedManager.isBlocked(song));
        // The artist is unblocked first, so the final assertion shows that the song id alone
        // blocks the song.
        MyBlockedManager.blockedArtists.remove("AR2");
        MyBlockedManager.blockedSongs.add("S05");
        assertTrue(MyBlockedManager.isBlocked(song));
    }
}
