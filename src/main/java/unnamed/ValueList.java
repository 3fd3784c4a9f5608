/*
 * Ordered list node whose equality and hashing follow the items list element by element, so two
 * lists with the same nodes in the same order are equal, and iteration walks items directly.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class ValueList extends ValueNode implements Iterable<ValueNode> {
    public final ArrayList<ValueNode> items = new ArrayList<>();

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ValueList)) {
            return false;
        }
        return ((ValueList) obj).items.equals(this.items);
    }

    @Override
    public final int hashCode() {
        return this.items.hashCode();
    }

    @Override // java.lang.Iterable
    public final Iterator<ValueNode> iterator() {
        return this.items.iterator();
    }
}
