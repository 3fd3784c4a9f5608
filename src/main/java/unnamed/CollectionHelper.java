/*
 * Adds every element of one collection to another, throwing through Kotlin's parameter check when
 * the source collection is null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.AbstractCollection;
import java.util.Collection;

public class CollectionHelper extends DefaultWrapper {
    public static void addAllTo(Collection elementsToAdd, AbstractCollection targetCollection) {
        Intrinsics.checkNotNullParameter(elementsToAdd, "elements");
        targetCollection.addAll(elementsToAdd);
    }
}
