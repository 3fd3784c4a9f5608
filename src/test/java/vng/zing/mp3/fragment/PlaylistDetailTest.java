package vng.zing.mp3.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.quadeno.mp3.data.model.ZingAlbum;
import com.quadeno.mp3.helper.RestApi;
import com.quadeno.mp3.helper.ZaloApi;
import com.quadeno.mp3.userasset.MyAlbumManager;
import com.quadeno.mp3.userasset.MyPlaylistManager;
import com.quadeno.zingtv.data.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AlbumDetailFragment2;
import unnamed.ApiHostInterceptor;
import unnamed.ApiTransformer;
import unnamed.RestApiTransformer;
import unnamed.ZaloLoginQR;
import vng.zing.mp3.controller.UserManager;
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

    static AlbumDetailFragment2 open(String id, String title) throws Exception {
        ZingAlbum album = new ZingAlbum();
        album.id = id;
        album.title = title;
        AlbumDetailFragment2 fragment = (AlbumDetailFragment2) new PlaylistKey(album).createFragment();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        for (int i = 0; i < 100 && fragment.adapter.getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return fragment;
    }

    @Test
    public void openingAPlaylistShowsItsSongs() throws Exception {
        AlbumDetailFragment2 fragment = open("A1", "Lantern Season");
        assertEquals(3, fragment.adapter.getItemCount());
        assertEquals("Lantern Season", fragment.tvAlbumTitle.getText().toString());
        fragment.recyclerView.measure(0, 0);
        fragment.recyclerView.layout(0, 0, 800, 600);
        SongListAdapter.SongItemViewHolder row = (SongListAdapter.SongItemViewHolder) fragment.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("Paper Lanterns", row.tvTitle.getText().toString());
        assertEquals("Lumen Vale", row.tvArtist.getText().toString());
    }

    @SuppressWarnings("unchecked")
    static java.util.HashMap<String, String> params(int step, String code) {
        return RestApi.buildSmartTvParams(step, code);
    }

    @Test
    public void favouriteAddsTheAlbumToTheSignedInUsersLibrary() throws Exception {
        AlbumDetailFragment2 fragment = open("A1", "Lantern Season");
        fragment.btnFav.performClick(); // a guest is only asked to sign in
        assertFalse(MyAlbumManager.INSTANCE.containsId("A1"));

        RestApi api = RestApi.getInstance(); // QR sign-in, as AccountFlowTest does it
        ZaloApi zalo = api.retrofit.create(ZaloApi.class);
        ZaloLoginQR qr = zalo.submitZaloLoginQR(params(1, null)).compose(new ApiTransformer<ZaloLoginQR>(api.context)).blockingFirst();
        ZaloLoginQR step = qr;
        for (int i = 0; i < 3 && step.session == null; i++)
            step = zalo.submitWaitingZaloLoginQR(params(2, qr.code)).compose(new ApiTransformer<ZaloLoginQR>(api.context)).blockingFirst();
        UserManager.login(api.getZingMp3Api().loginWithZalo(step.session, api.signRequest(null, null))
                .compose(new RestApiTransformer<UserInfo>(api.context)).blockingFirst());

        fragment.btnFav.performClick();
        for (int i = 0; i < 100 && !MyAlbumManager.INSTANCE.containsId("A1"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(MyAlbumManager.INSTANCE.containsId("A1"));
        assertFalse(MyPlaylistManager.INSTANCE.containsId("A1"));
        UserManager.clearSession();
    }
}
