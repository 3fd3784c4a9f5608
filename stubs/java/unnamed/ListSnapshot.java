package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for simple-stack's History (the library is not served): an unmodifiable list of keys,
 * top last, and its Builder.
 */
public final class ListSnapshot {
    public final List<Object> keys;

    ListSnapshot(List<Object> keys) {
        this.keys = Collections.unmodifiableList(new ArrayList<>(keys));
    }

    public static Builder from(List<?> keys) {
        return new Builder(keys);
    }

    public static Builder builderFrom(List<?> keys) {
        return new Builder(keys);
    }

    public final <T> T get(int index) {
        return (T) keys.get(index);
    }

    /** fromTop(offset): 0 is the top key. */
    public final <T> T b(int offset) {
        return (T) keys.get(keys.size() - 1 - offset);
    }

    public final int size() {
        return keys.size();
    }

    public static final class Builder {
        private final List<Object> list;

        Builder(List<?> keys) {
            list = new ArrayList<>(keys);
        }

        public Builder removeLast() {
            list.remove(list.size() - 1);
            return this;
        }

        public ListSnapshot build() {
            return new ListSnapshot(list);
        }
    }
}
