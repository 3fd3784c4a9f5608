// Stand-in for the event logger of the crash/analytics kit the app used (Fabric Answers; not
// served), under the name the app code uses: keeps the last events in memory, sends nothing.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class EventTracker {
    private static final EventTracker instance = new EventTracker();
    public final List<TrackingEvent> events = new ArrayList<>();

    public static EventTracker getInstance() { return instance; }

    public void logEvent(TrackingEvent event) {
        synchronized (events) {
            if (events.size() >= 100) events.remove(0);
            events.add(event);
        }
    }
}
