/*
 * Covers history and uploads on a TV-sized landscape configuration. The first test signs in,
 * starts MainActivity, opens the Evening Drive card and presses play on the album detail. It then
 * goes Back and reads Home's texts to check that a Recently played row has appeared ahead of New
 * Releases and holds that playlist. The second test shows MyUploadsFragment from its key and
 * compares its listed titles and header. Both tests sign in, so signOut clears the session after
 * each one. The view walkers find and texts come from HomeFragmentTest.
 */
package vng.zing.mp3.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static vng.zing.mp3.StandIn.settle;
import static vng.zing.mp3.StandIn.show;
import static vng.zing.mp3.StandIn.waitFor;
import static vng.zing.mp3.fragment.HomeFragmentTest.find;
import static vng.zing.mp3.fragment.HomeFragmentTest.texts;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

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

import java.util.ArrayList;
import java.util.List;

import unnamed.AlbumDetailFragment2;
import unnamed.MyUploadsFragment;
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

    @Test
    public void playingAPlaylistPutsItInHomesRecentlyPlayedRow() throws Exception {
        StandIn.signIn();
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        settle();
        // Before any play, Home must not contain the row title. The full text list is given as the
        // failure message so a failure shows what was on screen.
        assertTrue(texts(main.findViewById(R.id.fragmentContainer)).toString(), !texts(main.findViewById(R.id.fragmentContainer)).contains("Recently played"));
        // performClick returns false when the view has no click listener, so this assertion also
        // checks that the card opens something.
        assertTrue(find(main.findViewById(R.id.fragmentContainer), "Evening Drive").performClick());
        settle();
        // The detail screen is expected to replace Home in the same container, so the cast fails
        // if the card opened something else.
        AlbumDetailFragment2 detail = (AlbumDetailFragment2) main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(detail.btnPlay.performClick());
        settle(); // the play is recorded off the main thread
        // Back is sent as a down and up pair, the way a real key press arrives.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
        View home = main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
        List<String> homeTexts = texts(home);
        // The recent row leads Home, with the played playlist as its card.
        int row = homeTexts.indexOf("Recently played");
        // The order of texts follows the view tree. Evening Drive's index lying after the row
        // title and before New Releases places the card inside the recent row, and that row above
        // New Releases.
        assertTrue(homeTexts.toString(), row >= 0 && homeTexts.indexOf("Evening Drive") > row && homeTexts.indexOf("Evening Drive") < homeTexts.indexOf("New Releases"));
    }

    @Test
    public void uploadsKeyShowsTheSignedInUsersUploads() throws Exception {
        StandIn.signIn();
        MyUploadsFragment uploads = show((MyUploadsFragment) new MyUploadsKey("myMusic").createFragment());
        // A non-empty getSongs means the uploads fetch has answered, so the adapter's items can be
        // read next.
        waitFor(() -> !uploads.getSongs().isEmpty());
        List<String> titles = new ArrayList<>();
        for (ZingBase s : uploads.adapter.items()) titles.add(s.title);
        // Order matters here: the list must be exactly these two titles in this order.
        assertEquals(List.of("Morning Ferry", "Amber Tides"), titles);
        assertEquals("Uploaded songs", uploads.tvAlbumTitle.getText().toString());
    }
}
