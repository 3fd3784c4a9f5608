// Stand-in for the custom analytics event of the crash/analytics kit the app used (Fabric
// Answers' CustomEvent; not served), under the name the app code uses: a name with attributes.
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public class TrackingEvent {
    public final String name;
    public final Map<String, Object> attributes = new LinkedHashMap<>();

    public TrackingEvent(String name) { this.name = name; }

    public TrackingEvent putAttribute(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    public TrackingEvent putNumber(String key, Number value) {
        attributes.put(key, value);
        return this;
    }
}
