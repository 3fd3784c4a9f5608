package vng.zing.mp3.logs;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;

import unnamed.MainConfigSubscriber;
import vng.zing.mp3.MainApplication;
import vng.zing.mp3.ServerConfigHelper;
import vng.zing.mp3.StandIn;
import vng.zing.mp3.activity.SplashActivity;
import vng.zing.mp3.stub.ApiStandIn;

import static org.robolectric.Shadows.shadowOf;
import static vng.zing.mp3.StandIn.waitFor;

/** LoggingService buffers event lines in its file and uploads the file to the log host on a flush; stats go to the stats host. */
@RunWith(RobolectricTestRunner.class)
public class LoggingServiceTest {
    @Rule public StandIn standIn = new StandIn();

    @After
    public void tearDown() {
        ServerConfigHelper.config = null;
    }

    @Test
    public void uploadsBufferedEvents() throws Exception {
        ServiceController<LoggingService> service = Robolectric.buildService(LoggingService.class).create();
        File events = LoggingService.getLogFile(LoggingService.EVENTS_TYPE);
        service.withIntent(new Intent().putExtra("xAction", 2).putExtra("xType", 1).putExtra("xString", "{\"actionId\":1}")).startCommand(0, 1);
        waitFor(() -> events.length() > 0);
        service.withIntent(new Intent().putExtra("xAction", 3)).startCommand(0, 2);
        // The file is deleted once the log host has taken it.
        waitFor(() -> !events.exists());
    }

    /** The app-open stat is sent while the launch screen is created, before this start has loaded a config. */
    @Test
    public void nextStartsAppOpenStatReachesTheStatsHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A start whose config loads (the fetch that follows the start's IP check)...
        ServerConfigHelper.config = null;
        new MainConfigSubscriber(MainApplication.getInstance()).onNext(null);
        waitFor(() -> ServerConfigHelper.config != null);
        // ...then the next start, a new process, with no config in memory.
        ServerConfigHelper.config = null;
        MainApplication.getInstance().serverConfig = null;
        int posts = ApiStandIn.logs.get();
        Robolectric.buildActivity(SplashActivity.class).create();
        ServiceController<LoggingService> service = Robolectric.buildService(LoggingService.class).create();
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) service.withIntent(started).startCommand(0, 1);
        waitFor(() -> ApiStandIn.logs.get() > posts);
    }
}
