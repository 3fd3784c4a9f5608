/*
 * The installed version code is set below the update's thresholds, and a config load is started
 * through MainConfigSubscriber. The test waits until ServerConfigHelper holds a config whose
 * update is forced. MainActivity, set up afterwards, must start UpdateActivity, and that activity
 * must hide its later button.
 */
package vng.zing.mp3.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.MainConfigSubscriber;
import vng.zing.mp3.MainApplication;
import vng.zing.mp3.ServerConfigHelper;
import vng.zing.mp3.StandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static vng.zing.mp3.StandIn.waitFor;

/** An update the server's config marks as required for the installed version is forced on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ForcedUpdateTest {
    @Rule public StandIn standIn = new StandIn();

    @After
    public void tearDown() {
        // The config is static, so it is cleared to keep it from carrying into the next test.
        ServerConfigHelper.config = null;
    }

    @Test
    public void requiredNewerUpdateIsForced() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Installed: older than the stand-in's update (2408011) and below its minimum (2000000).
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 1999999;
        // The subscriber's onNext is called directly with a null item, and the test then waits for
        // the config to arrive.
        new MainConfigSubscriber(MainApplication.getInstance()).onNext(null);
        waitFor(() -> ServerConfigHelper.config != null && ServerConfigHelper.config.update.force);
        Robolectric.buildActivity(MainActivity.class).setup();
        // This is the intent MainActivity started during its setup.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), next.getComponent().getClassName());
        // GONE leaves the user no way to postpone the update.
        assertEquals(View.GONE, Robolectric.buildActivity(UpdateActivity.class, next).setup().get().updateLaterButton.getVisibility());
    }
}
