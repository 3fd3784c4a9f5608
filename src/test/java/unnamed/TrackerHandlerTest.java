/*
 * The PlaybackTracker singleton is driven with numeric event codes, and the result is read from
 * Robolectric's captured log under the ZPlayer tag. A stat is sent with no source and flushed,
 * then a source and a stat are sent and flushed again. The test expects one report answered by the
 * host, the last startup time kept, and no stats left.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import vng.zing.mp3.StandIn;

/** The player SDK's telemetry: events go to the tracker's thread, and a report is posted to the tracker host. */
@RunWith(RobolectricTestRunner.class)
public class TrackerHandlerTest {
    /**
     * The rule starts the API on a free port for each test and points the app's hosts at it, so
     * the report's post has somewhere to go.
     */
    @Rule public final StandIn api = new StandIn();

    static boolean answered() {
        // Both substrings must appear in the same log message.
        return ShadowLog.getLogsForTag("ZPlayer").stream().anyMatch(l -> l.msg.contains("gzipRequest onResponse") && l.msg.contains("received"));
    }

    @Test
    public void aReportWithASourceIsRecordedAndPosted() throws Exception {
        PlaybackTracker tracker = PlaybackTracker.SingletonHolder.get();
        // Replaces the singleton's handler with one built on this test's application.
        tracker.tracker = new TrackerHandler(RuntimeEnvironment.getApplication());
        // without a source the gathered stats are dropped, not sent
        tracker.sendObject(8193, 1000L);
        tracker.sendInt(28672, 0);
        tracker.sendObject(12294, "http://media.example/S01-128.mp3");
        tracker.sendObject(12304, null);
        tracker.sendObject(8193, 30000L);
        tracker.sendInt(28672, 0);
        // The post is answered on another thread, so this polls every 50 ms, for about 5 s at
        // most, before asserting.
        for (int i = 0; i < 100 && !answered(); i++) Thread.sleep(50);
        assertTrue(answered());
        // Exactly one "Url: " line shows that the first, sourceless round sent nothing.
        assertEquals(1, ShadowLog.getLogsForTag("ZPlayer").stream().filter(l -> l.msg.contains("Url: ")).count());
        assertEquals(30000L, PlaybackStats.startupTime);
        assertFalse(tracker.hasStats());
    }
}
