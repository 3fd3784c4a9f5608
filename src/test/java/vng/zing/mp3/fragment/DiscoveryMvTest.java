package vng.zing.mp3.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quadeno.mp3.data.model.LiveStream;
import com.quadeno.mp3.data.model.ZingVideo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import unnamed.DiscoveryMvFragment;
import unnamed.DiscoverySubGenreFragment;
import unnamed.LoginRequireDialog;
import unnamed.VideoListFragment;
import vng.zing.mp3.R;
import vng.zing.mp3.StandIn;
import vng.zing.mp3.activity.LiveStreamActivity;
import vng.zing.mp3.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Music videos from the side bar's MV entry: the genres with their sub-genres, a sub-genre's videos, and
 * a chosen video playing on the video player; a premium video is refused to a non-VIP user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class DiscoveryMvTest {
    @Rule
    public final StandIn standIn = new StandIn();

    @Test
    public void genresThenASubGenresVideosThenOnePlays() throws Exception {
        FragmentActivity main = openDreamPopVideos();
        View video = card(main, "Paper Lanterns (Official Video)");
        assertTrue(video.performClick());
        settle();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveStreamActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(((LiveStream) started.getParcelableExtra("LIVE_STREAM_EXTRA")).url.contains("/stream/V1"));
    }

    @Test
    public void premiumVideoIsRefusedToANonVipUser() throws Exception {
        FragmentActivity main = openDreamPopVideos();
        View video = card(main, "Paper Lanterns (Official Video)");
        ((ZingVideo) video.getTag(R.id.song_data)).allowStream = 2; // streaming status 2: VIP only
        assertTrue(video.performClick());
        settle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LoginRequireDialog));
    }

    @Test
    public void aGenresViewMoreOpensItsSubGenresWithTheFirstOnesVideos() throws Exception {
        FragmentActivity main = openMv();
        assertTrue(card(main, main.getString(R.string.view_more)).performClick()); // the first row's: Pop
        settle();
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof DiscoverySubGenreFragment);
        assertNotNull(find(main.findViewById(R.id.fragmentContainer), "Synth Pop"));
        assertNotNull(find(main.findViewById(R.id.fragmentContainer), "Paper Lanterns (Official Video)"));
    }

    private static FragmentActivity openMv() throws Exception {
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        settle();
        assertTrue(main.findViewById(R.id.menuMv).performClick());
        settle();
        assertTrue(shown(main) instanceof DiscoveryMvFragment);
        assertNotNull(find(main.findViewById(R.id.fragmentContainer), "Pop"));
        assertNotNull(find(main.findViewById(R.id.fragmentContainer), "Electronic"));
        return main;
    }

    private static FragmentActivity openDreamPopVideos() throws Exception {
        FragmentActivity main = openMv();
        assertTrue(card(main, "Dream Pop").performClick());
        settle();
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof VideoListFragment);
        assertNull(find(main.findViewById(R.id.fragmentContainer), "Harbor Lights (Live Session)"));
        return main;
    }

    private static Fragment shown(FragmentActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** The clickable card holding the text. */
    private static View card(FragmentActivity main, String text) {
        View v = find(main.findViewById(R.id.fragmentContainer), text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
