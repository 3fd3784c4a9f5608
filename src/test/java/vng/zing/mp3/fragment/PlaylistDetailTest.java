package vng.zing.mp3.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.quadeno.mp3.data.model.ZingAlbum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AlbumDetailFragment2;
import unnamed.ApiHostInterceptor;
import unnamed.SongListAdapter;
import vng.zing.mp3.fragment.key.base.PlaylistKey;
import vng.zing.mp3.stub.ApiStandIn;

/** Opening a playlist through its route key shows the stand-in catalogue's songs of that playlist. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistDetailTest {
    @Before
    public void setUp() throws Exception {
        System.setProperty(ApiHostInterceptor.PORT_PROPERTY, String.valueOf(ApiStandIn.start(0)));
    }

    @After
    public void tearDown() {
        ApiStandIn.stop();
    }

    @Test
    public void openingAPlaylistShowsItsSongs() throws Exception {
        ZingAlbum album = new ZingAlbum();
        album.id = "A1";
        album.title = "Lantern Season";
        AlbumDetailFragment2 fragment = (AlbumDetailFragment2) new PlaylistKey(album).createFragment();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        for (int i = 0; i < 100 && fragment.adapter.getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, fragment.adapter.getItemCount());
        assertEquals("Lantern Season", fragment.tvAlbumTitle.getText().toString());
        fragment.recyclerView.measure(0, 0);
        fragment.recyclerView.layout(0, 0, 800, 600);
        SongListAdapter.SongItemViewHolder row = (SongListAdapter.SongItemViewHolder) fragment.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("Paper Lanterns", row.tvTitle.getText().toString());
        assertEquals("Lumen Vale", row.tvArtist.getText().toString());
    }
}
