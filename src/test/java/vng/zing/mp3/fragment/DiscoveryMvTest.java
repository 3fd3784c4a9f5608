package vng.zing.mp3.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import vng.zing.mp3.R;
import vng.zing.mp3.StandIn;
import vng.zing.mp3.fragment.key.DiscoveryMVKey;
import vng.zing.mp3.widget.view.SideBar;
import vng.zing.mp3.widget.view.SideBarMenuView;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the main screen, the side bar's MV entry opens the music-video screen's route (DiscoveryMVKey). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class DiscoveryMvTest {
    @Rule
    public final StandIn standIn = new StandIn();

    @Test
    public void sideBarMvOpensDiscoveryMv() throws Exception {
        Intent main = new Intent().setClassName(RuntimeEnvironment.getApplication(), "vng.zing.mp3.activity.MainActivity");
        Activity activity = Robolectric.buildActivity(Class.forName("vng.zing.mp3.activity.MainActivity").asSubclass(Activity.class), main).setup().get();
        settle();
        SideBarMenuView mv = activity.findViewById(R.id.menuMv);
        assertTrue(mv.menu == SideBar.Menu.MV);
        mv.performClick();
        settle();
        Fragment shown = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(String.valueOf(shown), shown.getArguments().getParcelable("xKey") instanceof DiscoveryMVKey);
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
