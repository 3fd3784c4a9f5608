package vng.zing.mp3.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quadeno.mp3.data.model.ZingBase;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.AlbumDetailFragment2;
import unnamed.MyUploadsFragment;
import unnamed.SongListAdapter;
import vng.zing.mp3.R;
import vng.zing.mp3.StandIn;
import vng.zing.mp3.activity.MainActivity;
import vng.zing.mp3.controller.UserManager;
import vng.zing.mp3.fragment.key.base.MyUploadsKey;

/** History and uploads: a played playlist shows in Home's recently played row; the uploads key lists the user's uploads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class HistoryTest {
    @Rule
    public final StandIn standIn = new StandIn();

    @After
    public void signOut() {
        UserManager.clearSession();
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 40; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20); }
    }

    @Test
    public void playingAPlaylistPutsItInHomesRecentlyPlayedRow() throws Exception {
        StandIn.signIn();
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        settle();
        assertTrue(texts(main.findViewById(R.id.fragmentContainer)).toString(), !texts(main.findViewById(R.id.fragmentContainer)).contains("Recently played"));
        assertTrue(find(main.findViewById(R.id.fragmentContainer), "Evening Drive").performClick());
        settle();
        AlbumDetailFragment2 detail = (AlbumDetailFragment2) main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(detail.btnPlay.performClick());
        settle(); // the play is recorded off the main thread
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
        View home = main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
        List<String> t = texts(home);
        // The recent row leads Home, with the played playlist as its card.
        int row = t.indexOf("Recently played");
        assertTrue(t.toString(), row >= 0 && t.indexOf("Evening Drive") > row && t.indexOf("Evening Drive") < t.indexOf("New Releases"));
    }

    @Test
    public void uploadsKeyShowsTheSignedInUsersUploads() throws Exception {
        StandIn.signIn();
        MyUploadsFragment uploads = (MyUploadsFragment) new MyUploadsKey("myMusic").createFragment();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, uploads).commitNow();
        for (int i = 0; i < 100 && uploads.getSongs().isEmpty(); i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
        List<String> titles = new ArrayList<>();
        for (ZingBase s : ((SongListAdapter) uploads.adapter).items()) titles.add(s.title);
        assertEquals(List.of("Morning Ferry", "Amber Tides"), titles);
        assertEquals("Uploaded songs", uploads.tvAlbumTitle.getText().toString());
    }

    private static View find(View v, String text) {
        if (v.getTag() instanceof ZingBase && text.equals(((ZingBase) v.getTag()).title)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
