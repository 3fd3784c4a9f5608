package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Device, app and user fields of API requests, by name. */
public final class DeviceParams {
    private final Map<String, String> values;

    DeviceParams(Map<String, String> values) {
        this.values = Collections.unmodifiableMap(values);
    }

    public String get(String key) {
        return values.get(key);
    }

    public Map<String, String> asMap() {
        return values;
    }

    public static final class Builder {
        private final Map<String, String> values = new LinkedHashMap<>();

        /** A later value for the same name replaces the earlier one. */
        public Builder put(String key, String value) {
            values.put(key, value);
            return this;
        }

        public DeviceParams build() {
            return new DeviceParams(new LinkedHashMap<>(values));
        }
    }
}
