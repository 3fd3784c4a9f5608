package vng.zing.mp3.fragment;

import static org.junit.Assert.assertEquals;
import static vng.zing.mp3.StandIn.show;
import static vng.zing.mp3.StandIn.waitFor;

import android.widget.TextView;

import com.quadeno.mp3.data.model.ZingSong;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

import unnamed.LyricsAdapter;
import unnamed.PlayerClient;
import unnamed.PlayerController;
import vng.zing.mp3.StandIn;

/** The lyrics tab loads the playing song's LRC from the API stand-in and marks the line at the position. */
@RunWith(RobolectricTestRunner.class)
public class LyricFragmentTest {
    @Rule public StandIn standIn = new StandIn();

    @After
    public void tearDown() {
        PlayerClient.controller = null;
    }

    @Test
    public void showsLyricsWithTheLineAtThePositionMarked() throws Exception {
        ZingSong song = new ZingSong();
        song.id = "S01";
        song.title = "Paper Lanterns";
        song.lyricsPath = "https://api.musicapp.example/lrc/S01";
        // A stand-in for the player service's binder answers with the song at 5 s, not playing.
        PlayerClient.controller = (PlayerController) Proxy.newProxyInstance(PlayerController.class.getClassLoader(),
                new Class<?>[]{PlayerController.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getCurrentSong")) return song;
                    if (method.getName().equals("getCurrentPosition")) return 5000;
                    Class<?> type = method.getReturnType();
                    return type == boolean.class ? (Object) false : type == int.class ? (Object) 0 : type == long.class ? (Object) 0L : null;
                });
        LyricFragment fragment = show(new LyricFragment());
        waitFor(() -> fragment.lyricsList.getAdapter() != null);
        LyricsAdapter adapter = (LyricsAdapter) fragment.lyricsList.getAdapter();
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
