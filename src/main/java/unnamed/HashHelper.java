package unnamed;

import java.util.List;

/** Small list and hash helpers. */
public final class HashHelper {
    /** The n-th element from the end: fromEnd(list, 1) is the last one. */
    public static Object fromEnd(List list, int n) {
        return list.get(list.size() - n);
    }

    /** Folds a value's hash into a running hash: hash * multiplier + value's hash (0 for null). */
    public static int combineHash(Object value, int hash, int multiplier) {
        return hash * multiplier + (value == null ? 0 : value.hashCode());
    }
}
