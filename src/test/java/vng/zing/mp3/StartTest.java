package vng.zing.mp3;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app starts from its TV launcher activity and goes on to the main screen with its side bar; the
 * application, made after the stand-in is up (as on a TV, where the hosts answer), has loaded the server config by then.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartTest {
    @Rule
    public final StandIn standIn = new StandIn();

    @Test
    public void launcherGoesToMainScreenWithServerConfig() throws Exception {
        ServerConfigHelper.config = null; // static: an earlier test may have loaded it
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo.name;
        assertEquals("vng.zing.mp3.activity.SplashActivity", launcher);
        ActivityController<? extends Activity> splash = Robolectric.buildActivity(
                Class.forName(launcher).asSubclass(Activity.class), launch.setClassName(RuntimeEnvironment.getApplication(), launcher)).setup();
        StandIn.waitFor(() -> ServerConfigHelper.getConfig() != null); // MainApplication's IP check, then the config
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("vng.zing.mp3.activity.MainActivity", next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.findViewById(R.id.sideBar));
        assertNotNull(main.findViewById(R.id.fragmentContainer));
    }
}
