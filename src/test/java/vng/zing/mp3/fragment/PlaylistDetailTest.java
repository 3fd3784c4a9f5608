/*
 * Opens album and playlist pages through PlaylistKey and checks their songs, title, play button,
 * description and favourite button. The static open helper, also used by MyMusicTest, builds a
 * ZingAlbum with only an id and a title. It shows the fragment the key creates and polls until the
 * adapter has songs, so every test starts from a loaded page. The songs and description the tests
 * check are not set on that ZingAlbum, so they come from what the page loads for the id.
 */
package vng.zing.mp3.fragment;

import vng.zing.mp3.StandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static vng.zing.mp3.StandIn.show;
import static vng.zing.mp3.StandIn.waitFor;

import com.quadeno.mp3.data.model.ZingAlbum;
import com.quadeno.mp3.userasset.MyAlbumManager;
import com.quadeno.mp3.userasset.MyPlaylistManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AlbumDetailFragment2;
import vng.zing.mp3.R;
import vng.zing.mp3.controller.UserManager;
import unnamed.SongListAdapter;
import vng.zing.mp3.fragment.key.base.PlaylistKey;

/** Opening a playlist through its route key shows the stand-in catalogue's songs of that playlist. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistDetailTest {
    @Rule
    public final StandIn standIn = new StandIn();

    static AlbumDetailFragment2 open(String id, String title) throws Exception {
        ZingAlbum album = new ZingAlbum();
        album.id = id;
        album.title = title;
        AlbumDetailFragment2 fragment = show((AlbumDetailFragment2) new PlaylistKey(album).createFragment());
        // Callers read the adapter and views right away, so open returns only after at least one
        // song is in the adapter.
        waitFor(() -> fragment.adapter.getItemCount() > 0);
        return fragment;
    }

    @Test
    public void openingAPlaylistShowsItsSongs() throws Exception {
        AlbumDetailFragment2 fragment = open("A1", "Lantern Season");
        // A1 holds three songs.
        assertEquals(3, fragment.adapter.getItemCount());
        assertEquals("Lantern Season", fragment.tvAlbumTitle.getText().toString());
        // Without a measure and layout pass the recycler view has no bound children, and
        // findViewHolderForAdapterPosition would give null.
        fragment.recyclerView.measure(0, 0);
        fragment.recyclerView.layout(0, 0, 800, 600);
        SongListAdapter.SongItemViewHolder row = (SongListAdapter.SongItemViewHolder) fragment.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("Paper Lanterns", row.tvTitle.getText().toString());
        assertEquals("Lumen Vale", row.tvArtist.getText().toString());
    }

    @Test
    public void playButtonFollowsTheShuffleFlagAndTheDescriptionShows() throws Exception {
        AlbumDetailFragment2 album = open("A1", "Lantern Season"); // an album plays in order
        // The text is compared with the string resource rather than a literal, so the check does
        // not depend on the resource's wording.
        assertEquals(album.getString(R.string.play_all), album.btnPlay.getText().toString());
        assertEquals("Debut album.", album.tvDescription.getText().toString());
        AlbumDetailFragment2 playlist = open("P1", "Evening Drive"); // a playlist set to shuffle
        assertEquals(playlist.getString(R.string.play_shuffle), playlist.btnPlay.getText().toString());
    }

    @Test
    public void favouriteAddsTheAlbumToTheSignedInUsersLibrary() throws Exception {
        AlbumDetailFragment2 fragment = open("A1", "Lantern Season");
        fragment.btnFav.performClick(); // a guest is only asked to sign in
        // The guest click must leave the album manager without A1.
        assertFalse(MyAlbumManager.INSTANCE.containsId("A1"));

        StandIn.signIn();

        fragment.btnFav.performClick();
        // After sign-in the same button adds A1 asynchronously, so the test polls until the album
        // manager has it.
        waitFor(() -> MyAlbumManager.INSTANCE.containsId("A1"));
        // An album goes to the album manager only, never to the playlist manager.
        assertFalse(MyPlaylistManager.INSTANCE.containsId("A1"));
        // The class has no @After, so the session signed in above is cleared here.
        UserManager.clearSession();
    }
}
