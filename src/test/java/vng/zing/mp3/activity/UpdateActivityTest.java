/*
 * Checks the update screen, which is driven by the static ServerConfigHelper.config. open() writes
 * a config whose update version is Integer.MAX_VALUE, so every installed version counts as older,
 * and then builds UpdateActivity. One test then starts MainActivity and expects the next started
 * activity to be UpdateActivity. The other tests check that a forced update hides the later button
 * and ignores Back, and that an optional update finishes on Later. Because the config is static
 * and shared across tests, tearDown resets it to null.
 */
package vng.zing.mp3.activity;

import android.view.View;

import com.quadeno.mp3.data.model.ServerConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.ApiHostInterceptor;
import vng.zing.mp3.ServerConfigHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** UpdateActivity shows the server config's update; a forced one cannot be postponed or left. */
@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {
    @Before
    public void setUp() {
        // No API server: the app's own config fetch at start must not replace the config set here.
        System.clearProperty(ApiHostInterceptor.PORT_PROPERTY);
    }

    @After
    public void tearDown() {
        ServerConfigHelper.config = null;
    }

    private static ActivityController<UpdateActivity> open(boolean force) {
        ServerConfig config = new ServerConfig();
        config.update = new ServerConfig.UpdateConfig();
        config.update.version = Integer.MAX_VALUE;
        config.update.title = "Update available";
        config.update.negativeButton = "Later";
        config.update.force = force;
        ServerConfigHelper.config = config;
        return Robolectric.buildActivity(UpdateActivity.class).setup();
    }

    @Test
    public void newerVersionInServerConfigOpensUpdate() {
        // open is called here only to put the config in place. The UpdateActivity it builds is
        // finished at once, so the assertion sees only what MainActivity launches.
        open(false).get().finish();
        Robolectric.buildActivity(MainActivity.class).setup();
        // getNextStartedActivity pops the next intent recorded by Robolectric's shadow
        // application. It returns null if nothing was started, which would make getComponent fail.
        android.content.Intent next = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void forcedUpdateCannotBePostponed() {
        UpdateActivity update = open(true).get();
        assertEquals("Update available", update.title.getText().toString());
        assertEquals(View.GONE, update.updateLaterButton.getVisibility());
        // On a forced update, Back must leave the screen open, so isFinishing has to stay false.
        update.onBackPressed();
        assertFalse(update.isFinishing());
    }

    @Test
    public void optionalUpdateClosesWithLater() {
        UpdateActivity update = open(false).get();
        update.updateLaterButton.performClick();
        assertTrue(update.isFinishing());
    }
}
