/*
 * Treats a null collection the same as one with no elements.
 */
package unnamed;

import java.util.Collection;

public final class CollectionUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.size() == 0;
    }
}
