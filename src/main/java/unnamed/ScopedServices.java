/*
 * Declares clear for a set of scoped services. ScopeEntry holds one key, its scope name and that
 * scope's service map.
 */
package unnamed;

import java.util.Map;

public interface ScopedServices {

    void clear();

    final class ScopeEntry {
        private final Object key;
        private final String scopeName;
        private final Map<String, Object> services;

        ScopeEntry(Object key, String scopeName, Map<String, Object> services) {
            this.key = key;
            this.scopeName = scopeName;
            this.services = services;
        }
    }
}
