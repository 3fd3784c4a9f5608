package vng.zing.mp3.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quadeno.mp3.data.model.ZingBase;
import com.quadeno.mp3.helper.RestApi;
import com.quadeno.mp3.helper.ZaloApi;
import com.quadeno.zingtv.data.model.UserInfo;
import com.quadeno.mp3.userasset.MySongManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import unnamed.ApiHostInterceptor;
import unnamed.ApiTransformer;
import unnamed.RestApiTransformer;
import unnamed.ZaloLoginQR;
import unnamed.SongListAdapter;
import vng.zing.mp3.controller.UserManager;
import vng.zing.mp3.fragment.key.base.MyMusicKey;
import vng.zing.mp3.fragment.key.base.MySongsKey;
import vng.zing.mp3.stub.ApiStandIn;

/** Signed in: a song added to favourites shows in My Music's favourite songs; removed, it leaves. */
@RunWith(RobolectricTestRunner.class)
public class MyMusicTest {
    @Before
    public void setUp() throws Exception {
        System.setProperty(ApiHostInterceptor.PORT_PROPERTY, String.valueOf(ApiStandIn.start(0)));
    }

    @After
    public void tearDown() {
        UserManager.clearSession();
        ApiStandIn.stop();
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static <F extends Fragment> F show(F fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** QR sign-in against the stand-in, as AccountFlowTest does it. */
    @SuppressWarnings("unchecked")
    static void signIn() {
        RestApi api = RestApi.getInstance();
        ZaloApi zalo = api.retrofit.create(ZaloApi.class);
        ZaloLoginQR qr = zalo.submitZaloLoginQR(PlaylistDetailTest.params(1, null)).compose(new ApiTransformer<ZaloLoginQR>(api.context)).blockingFirst();
        ZaloLoginQR step = qr;
        for (int i = 0; i < 3 && step.session == null; i++)
            step = zalo.submitWaitingZaloLoginQR(PlaylistDetailTest.params(2, qr.code)).compose(new ApiTransformer<ZaloLoginQR>(api.context)).blockingFirst();
        UserManager.login(api.getZingMp3Api().loginWithZalo(step.session, api.signRequest(null, null))
                .compose(new RestApiTransformer<UserInfo>(api.context)).blockingFirst());
    }

    @Test
    public void favouriteSongShowsInMyMusicAndLeavesWhenRemoved() throws Exception {
        signIn();
        RestApi.getInstance().addSongsToMyLib2("S01").blockingAwait();

        MyMusicFragment2 myMusic = show((MyMusicFragment2) new MyMusicKey().createFragment());
        waitFor(() -> myMusic.adapter != null && myMusic.adapter.getItemCount() > 0);
        ZingBase first = myMusic.adapter.items.get(0).items.get(0);
        assertEquals("@MY_FAV_SONG_ID@", first.id);
        assertEquals("Favourite songs", first.title);

        MyDetailSongsFragment songs = show((MyDetailSongsFragment) new MySongsKey("myMusic").createFragment());
        waitFor(() -> songs.adapter != null && songs.adapter.getItemCount() > 0);
        assertEquals("Paper Lanterns", ((SongListAdapter) songs.adapter).items().get(0).title);

        RestApi.getInstance().removeSongsFromMyLib2("S01").blockingAwait();
        waitFor(() -> songs.getSongs().isEmpty()); // the MY_SONG_REMOVED broadcast reloads the list
        assertEquals(0, songs.getSongs().size());
        assertEquals(android.view.View.GONE, songs.recyclerView.getVisibility());
        assertEquals(false, MySongManager.INSTANCE.containsId("S01"));
    }
}
