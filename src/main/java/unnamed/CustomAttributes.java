/*
 * Bounded string map, synchronized on the instance, holding at most 64 keys. Keys and values are
 * trimmed and cut to maxKeyLength. setAttribute reports whether the map changed. setAttributes
 * applies a whole map and silently skips new keys once the map is full. getAttributes hands out a
 * read-only copy taken under the lock, so callers can iterate it while writers continue.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class CustomAttributes
{
    public final HashMap attributes;
    public final int maxAttributeCount;
    public final int maxKeyLength;

    /**
     * The one limit given here caps the length of values as well as keys.
     */
    public CustomAttributes(int maxKeyLength) {
        this.attributes = new HashMap();
        this.maxAttributeCount = 64;
        this.maxKeyLength = maxKeyLength;
    }

    /**
     * Null passes through unchanged. Otherwise the value is trimmed and then cut, so with
     * maxLength 3 the input "  abcdef " becomes "abc".
     */
    public static String truncate(int maxLength, String value) {
        String result = value;
        if (value != null) {
            String trimmed = value.trim();
            if (trimmed.length() > maxLength) {
                result = trimmed.substring(0, maxLength);
            } else {
                result = trimmed;
            }
        }

        return result;
    }

    public final synchronized Map<String, String> getAttributes() {
        return Collections.unmodifiableMap((Map)(new HashMap(this.attributes)));
    }

    /**
     * Returns false when the map is full and the key is new, when the value is null for an absent
     * key, or when the stored value is already equal.
     */
    public final synchronized boolean setAttribute(String key, String value) {
        key = truncate(this.maxKeyLength, key);
        if (this.attributes.size() >= this.maxAttributeCount && !this.attributes.containsKey(key)) {
            return false;
        } else {
            String truncatedValue = truncate(this.maxKeyLength, value);
            String current = (String)this.attributes.get(key);
            // A null value for an existing key is not a removal. With "a" holding "x",
            // setAttribute("a", null) stores "" and returns true.
            if (current == null) {
                if (truncatedValue == null) {
                    return false;
                }
            } else if (current.equals(truncatedValue)) {
                return false;
            }

            HashMap target = this.attributes;
            String stored;
            if (value == null) {
                stored = "";
            } else {
                stored = truncatedValue;
            }

            target.put(key, stored);
            return true;
        }
    }

    /**
     * A null key throws, and entries applied before it stay in the map. Because capacity is
     * checked per entry, which new keys fit depends on the given map's iteration order.
     */
    public final synchronized void setAttributes(Map<String, String> attributesToSet) {
        Iterator<Map.Entry<String, String>> iterator = attributesToSet.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            if (key == null) {
                throw new IllegalArgumentException("Custom attribute key must not be null.");
            }

            key = key.trim();
            if (key.length() > this.maxKeyLength) {
                key = key.substring(0, this.maxKeyLength);
            }

            if (this.attributes.size() >= this.maxAttributeCount && !this.attributes.containsKey(key)) {
                continue;
            }

            String value = entry.getValue();
            HashMap target = this.attributes;
            String stored;
            // Unlike setAttribute, equal values are rewritten and a null value is stored as ""
            // even for a key that was absent.
            if (value == null) {
                stored = "";
            } else {
                stored = truncate(this.maxKeyLength, value);
            }

            target.put(key, stored);
        }
    }
}
