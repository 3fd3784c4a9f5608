/*
 * Keeps services grouped by scope name and tag, and turns their state into StateBundles. scopes
 * maps each scope to its tag-to-service map in insertion order. clearScope drops one scope, and
 * saveState walks all scopes to build a new bundle.
 */
package unnamed;

import com.zhuinden.statebundle.StateBundle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Scope'lara göre gruplanmış servisleri tutar ve durumlarını StateBundle olarak kaydeder.
 */

public final class ScopeRegistry {
    /**
     * The default value throws on clear until another ScopedServices is assigned.
     */
    public ScopedServices services = new NoScopedServices();

    /**
     * The LinkedHashMap keeps insertion order, so saveState emits scopes in the order they were
     * added.
     */
    final Map<String, Map<String, Object>> scopes = new LinkedHashMap<String, Map<String, Object>>();
    final StateBundle state = new StateBundle();

    ScopeRegistry() {

    }

    final void clearScope(String scopeName) {
        // Scope names that are not present are ignored.
        if (scopes.containsKey(scopeName)) {
            Map<String, Object> tags = scopes.remove(scopeName);
            for (Object o : tags.values()) {
            }
            state.bY(scopeName);
        }
    }

    final StateBundle saveState() {
        // A fresh bundle is built on each call, and the state field is not used here.
        StateBundle stateBundle = new StateBundle();
        for (Map.Entry<String, Map<String, Object>> entry : scopes.entrySet()) {
            String scopeName = entry.getKey();
            Map<String, Object> scopeTags = entry.getValue();
            StateBundle scopeState = new StateBundle();
            for (Map.Entry<String, Object> scopeEntry : scopeTags.entrySet()) {
                String tag = scopeEntry.getKey();
                Object scopeInstance = scopeEntry.getValue();
                // Services that are not a StateBundleProvider contribute nothing, so a scope can
                // produce an empty nested bundle.
                if (scopeInstance instanceof StateBundleProvider) {
                    scopeState.a(tag, (((StateBundleProvider) scopeInstance).getStateBundle()));
                }
            }
            stateBundle.a(scopeName, scopeState);
        }
        return stateBundle;
    }

    static final class NoScopedServices
            implements ScopedServices {
        @Override
        public final void clear() {
            // Throws so that clearing without configured services fails at once instead of doing
            // nothing.
            throw new IllegalStateException(
                    "No scoped services are defined."
                            + " To create scoped services, an instance of ScopedServices must be provided to configure the services that are available"
                            + " in a given scope.");
        }
    }
}
