/*
 * Keeps one untyped field whose runtime type depends on the constructor used: a set of routes, a
 * map of maps of float arrays, or a component state read by get(). Each method casts the field to
 * the type it expects. Calling a method on an instance built for another use throws
 * ClassCastException.
 */
package unnamed;

import java.util.Objects;
import okhttp3.Route;
import kotlin.jvm.internal.Intrinsics;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.inject.Provider;

public final class ObjectStore implements Provider<Object> {

    // Fields
    public Object store;

    public ObjectStore() {
    }

    public ObjectStore(Object store) {
        this.store = store;
    }

    /**
     * kind 3 gives a LinkedHashSet, kind 5 leaves store null, and any other value gives a HashMap.
     */
    public ObjectStore(int kind) {
        if (kind != 3) {
            if (kind != 5) {
                this.store = new HashMap();
                return;
            }
            return;
        }
        this.store = new LinkedHashSet();
    }

    public final synchronized void removeRoute(Route route) {
        Intrinsics.checkNotNullParameter(route, "route");
        ((Set) this.store).remove(route);
    }

    /**
     * Returns NaN when the key, the attribute or the array is missing, or when the array is empty;
     * otherwise it returns the array's first element.
     */
    public final float getFloat(Object key, String attribute) {
        if (!((HashMap) this.store).containsKey(key)) {
            return Float.NaN;
        }
        HashMap hashMap = (HashMap) ((HashMap) this.store).get(key);
        if (hashMap == null || !hashMap.containsKey(attribute)) {
            return Float.NaN;
        }
        float[] values = (float[]) hashMap.get(attribute);
        if (values == null) {
            return Float.NaN;
        }
        if (values.length > 0) {
            return values[0];
        }
        return Float.NaN;
    }

    @Override
    public final Object get() {
        ValueHolder<StoredEntry> holder = ((ComponentState) this.store).holder;
        Objects.requireNonNull(holder);
        return holder;
    }
}
