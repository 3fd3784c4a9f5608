package vng.zing.mp3.logs;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;

import vng.zing.mp3.StandIn;

import static vng.zing.mp3.StandIn.waitFor;

/** LoggingService buffers event lines in its file and uploads the file to the log host on a flush. */
@RunWith(RobolectricTestRunner.class)
public class LoggingServiceTest {
    @Rule public StandIn standIn = new StandIn();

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
}
