/*
 * Drives the My Music screens under Robolectric against the StandIn rule's local server. Each test
 * either signs in or stays signed out, then changes the library through RestApi or a fragment's
 * button. It then shows a fragment built from its route key and polls with waitFor until the
 * adapter holds the expected rows. The session held by UserManager is shared across the app and is
 * cleared after every test. The static row helper picks a My Music row by its type number.
 */
package vng.zing.mp3.fragment;

import vng.zing.mp3.StandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static vng.zing.mp3.StandIn.show;
import static vng.zing.mp3.StandIn.waitFor;

import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.ZingAlbum;
import com.quadeno.mp3.data.model.ZingBase;
import com.quadeno.mp3.helper.RestApi;
import com.quadeno.mp3.userasset.MyPlaylistManager;
import com.quadeno.mp3.userasset.MySongManager;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AlbumDetailFragment2;
import vng.zing.mp3.activity.MainActivity;
import vng.zing.mp3.controller.UserManager;
import vng.zing.mp3.fragment.key.base.MyMusicKey;
import vng.zing.mp3.fragment.key.base.MySongsKey;

/** My Music signed in (favourite songs and playlists, followed artists, an expired session) and signed out. */
@RunWith(RobolectricTestRunner.class)
public class MyMusicTest {
    /**
     * The rule's port is read in the last test to build the artwork URLs the server is expected to
     * hand back.
     */
    @Rule public StandIn standIn = new StandIn();

    @After
    public void tearDown() {
        // Tests sign in or log in through the static UserManager, so clearing it here keeps a
        // session from carrying into another test, such as the signed-out one.
        UserManager.clearSession();
    }

    @Test
    public void favouriteSongShowsInMyMusicAndLeavesWhenRemoved() throws Exception {
        StandIn.signIn();
        // blockingAwait waits for the add to finish, so the library holds S01 before the screen
        // loads it.
        RestApi.getInstance().addSongsToMyLib2("S01").blockingAwait();

        MyMusicFragment2 myMusic = show((MyMusicFragment2) new MyMusicKey().createFragment());
        // The adapter stays null until the fragment's load has run, so both conditions are polled
        // together.
        waitFor(() -> myMusic.adapter != null && myMusic.adapter.getItemCount() > 0);
        // The first row's first item is the favourite-songs entry, compared with the literal id
        // and title below.
        ZingBase first = myMusic.adapter.items.get(0).items.get(0);
        assertEquals("@MY_FAV_SONG_ID@", first.id);
        assertEquals("Favourite songs", first.title);

        MyDetailSongsFragment songs = show((MyDetailSongsFragment) new MySongsKey("myMusic").createFragment());
        waitFor(() -> songs.adapter != null && songs.adapter.getItemCount() > 0);
        assertEquals("Paper Lanterns", songs.adapter.items().get(0).title);

        RestApi.getInstance().removeSongsFromMyLib2("S01").blockingAwait();
        waitFor(() -> songs.getSongs().isEmpty()); // the MY_SONG_REMOVED broadcast reloads the list
        assertEquals(0, songs.getSongs().size());
        // Once the list is empty, the recycler view is hidden rather than left showing no rows.
        assertEquals(android.view.View.GONE, songs.recyclerView.getVisibility());
        // The local song manager has dropped S01 as well, not only the screen.
        assertEquals(false, MySongManager.INSTANCE.containsId("S01"));
    }

    @Test
    public void expiredSessionSignsOutWithTheMessage() throws Exception {
        com.quadeno.zingtv.data.model.UserInfo stale = new com.quadeno.zingtv.data.model.UserInfo();
        stale.userName = "u1";
        stale.userId = "s1"; // a session the server does not know
        UserManager.login(stale);
        show((MyMusicFragment2) new MyMusicKey().createFragment());
        // The app signs out on its own after the request with the unknown session fails; only then
        // is the toast checked.
        waitFor(() -> !UserManager.isLoggedIn());
        assertEquals("Error session expiration", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signedOutMyMusicOpensTheSignIn() throws Exception {
        // setup() takes the activity through create, start and resume, and no session is set, so
        // going to My Music must bring up the login fragment instead.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.goTo(new MyMusicKey());
        waitFor(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof unnamed.LoginFragment));
    }

    @Test
    public void favouritedPlaylistStaysAfterASyncAndShowsInMyMusicWithArtwork() throws Exception {
        StandIn.signIn();
        AlbumDetailFragment2 page = PlaylistDetailTest.open("P1", "Evening Drive");
        page.btnFav.performClick();
        // The favourite click reaches the playlist manager asynchronously, hence the wait before
        // syncing.
        waitFor(() -> MyPlaylistManager.INSTANCE.containsId("P1"));
        MyPlaylistManager.INSTANCE.sync();
        // A version above zero means the server's list has replaced the local one; P1 still being
        // present shows the favourite reached the server.
        waitFor(() -> MyPlaylistManager.INSTANCE.getVersion() > 0); // the server's list, as the next long-poll brings it
        assertTrue(MyPlaylistManager.INSTANCE.containsId("P1"));
        RestApi api = RestApi.getInstance();
        // The artist is added through the API directly, and blockingFirst waits for the response
        // before My Music is opened.
        api.getZingMp3Api().addArtistsToMyLib(api.signRequest(new HashMap<>(Map.of("ids", "AR1")), null)).blockingFirst();

        MyMusicFragment2 myMusic = show((MyMusicFragment2) new MyMusicKey().createFragment());
        // More than one row is needed because both the playlist row and the artist row are read.
        waitFor(() -> myMusic.adapter != null && myMusic.adapter.getItemCount() > 1);
        ZingAlbum playlist = (ZingAlbum) row(myMusic, 3).items.get(2); // after favourite songs and uploads
        assertEquals("P1", playlist.id);
        // The expected thumbnail is built from the rule's port, so it matches wherever the server
        // listens.
        assertEquals("http://127.0.0.1:" + standIn.port + "/img/P1.png", playlist.getThumbnail());
        ZingBase artist = row(myMusic, 4).items.get(0);
        assertEquals("http://127.0.0.1:" + standIn.port + "/img/AR1.png", artist.getBestThumbnail());
    }

    /**
     * Returns the first row with the given type; get() throws when no row has that type, which
     * fails the calling test.
     */
    static Home row(MyMusicFragment2 myMusic, int type) {
        return myMusic.adapter.items.stream().filter(h -> h.type == type).findFirst().get();
    }
}
