package vng.zing.mp3.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static vng.zing.mp3.StandIn.show;
import static vng.zing.mp3.StandIn.waitFor;

import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.ZingAlbum;
import com.quadeno.mp3.data.model.ZingBase;
import com.quadeno.mp3.helper.RestApi;
import com.quadeno.mp3.userasset.MyPlaylistManager;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AlbumDetailFragment2;
import vng.zing.mp3.StandIn;
import vng.zing.mp3.controller.UserManager;
import vng.zing.mp3.fragment.key.base.MyMusicKey;

/** A playlist favourited on its page stays in the library through a sync and shows in My Music, its tiles with their pictures. */
@RunWith(RobolectricTestRunner.class)
public class MyMusicLibraryTest {
    @Rule public StandIn standIn = new StandIn();

    @After
    public void tearDown() {
        UserManager.clearSession();
    }

    @Test
    public void favouritedPlaylistStaysAfterASyncAndShowsInMyMusicWithArtwork() throws Exception {
        StandIn.signIn();
        AlbumDetailFragment2 page = PlaylistDetailTest.open("P1", "Evening Drive");
        page.btnFav.performClick();
        waitFor(() -> MyPlaylistManager.INSTANCE.containsId("P1"));
        MyPlaylistManager.INSTANCE.sync();
        waitFor(() -> MyPlaylistManager.INSTANCE.getVersion() > 0); // the server's list, as the next long-poll brings it
        assertTrue(MyPlaylistManager.INSTANCE.containsId("P1"));
        RestApi api = RestApi.getInstance();
        api.getZingMp3Api().addArtistsToMyLib(api.signRequest(new HashMap<>(Map.of("ids", "AR1")), null)).blockingFirst();

        MyMusicFragment2 myMusic = show((MyMusicFragment2) new MyMusicKey().createFragment());
        waitFor(() -> myMusic.adapter != null && myMusic.adapter.getItemCount() > 1);
        ZingAlbum playlist = (ZingAlbum) row(myMusic, 3).items.get(2); // after favourite songs and uploads
        assertEquals("P1", playlist.id);
        assertEquals("http://127.0.0.1:" + standIn.port + "/img/P1.png", playlist.getThumbnail());
        ZingBase artist = row(myMusic, 4).items.get(0);
        assertEquals("http://127.0.0.1:" + standIn.port + "/img/AR1.png", artist.getBestThumbnail());
    }

    static Home row(MyMusicFragment2 myMusic, int type) {
        return myMusic.adapter.items.stream().filter(h -> h.type == type).findFirst().get();
    }
}
