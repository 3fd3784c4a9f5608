package vng.zing.mp3.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quadeno.mp3.data.model.ZingSong;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

import unnamed.ApiHostInterceptor;
import unnamed.LyricsAdapter;
import unnamed.PlayerClient;
import unnamed.PlayerController;
import vng.zing.mp3.stub.ApiStandIn;

/** The lyrics tab loads the playing song's LRC from the API stand-in and marks the line at the position. */
@RunWith(RobolectricTestRunner.class)
public class LyricFragmentTest {
    @Before
    public void setUp() throws Exception {
        System.setProperty(ApiHostInterceptor.PORT_PROPERTY, String.valueOf(ApiStandIn.start(0)));
    }

    @After
    public void tearDown() {
        PlayerClient.controller = null;
        ApiStandIn.stop();
    }

    @Test
    public void showsLyricsWithTheLineAtThePositionMarked() throws Exception {
        ZingSong song = new ZingSong();
        song.id = "S01";
        song.title = "Paper Lanterns";
        song.lyricsPath = "https://api.musicapp.example/lrc/S01";
        // The player service is not in the build yet: its binder answers with the song at 5 s.
        PlayerClient.controller = (PlayerController) Proxy.newProxyInstance(PlayerController.class.getClassLoader(),
                new Class<?>[]{PlayerController.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getCurrentSong")) return song;
                    if (method.getName().equals("getCurrentPosition")) return 5000;
                    Class<?> type = method.getReturnType();
                    return type == boolean.class ? (Object) false : type == int.class ? (Object) 0 : type == long.class ? (Object) 0L : null;
                });
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LyricFragment fragment = new LyricFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        for (int i = 0; i < 100 && fragment.lyricsList.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        LyricsAdapter adapter = (LyricsAdapter) fragment.lyricsList.getAdapter();
        assertNotNull(adapter);
        assertEquals("Paper Lanterns", fragment.tvTitle.getText().toString());
        // An intro row ("..." at 0) comes before the four timed lines.
        assertEquals(5, adapter.getItemCount());
        assertEquals(2, adapter.highlightLine);
        fragment.lyricsList.measure(0, 0);
        fragment.lyricsList.layout(0, 0, 800, 600);
        TextView row = (TextView) fragment.lyricsList.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Drifting where the river bends", row.getText().toString());
        assertEquals(true, row.isSelected());
    }
}
