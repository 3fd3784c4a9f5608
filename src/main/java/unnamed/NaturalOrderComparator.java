/*
 * Compares any two values by the first value's own compareTo, through one shared instance. Both
 * arguments are cast to Comparable, so a value that is not Comparable throws ClassCastException,
 * and a null argument fails the Kotlin not-null check.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import java.util.Comparator;

public final class NaturalOrderComparator implements Comparator {
    public static final NaturalOrderComparator INSTANCE = new NaturalOrderComparator();

    @Override
	public final int compare(Object a, Object b) {
        Comparable comparable=(Comparable)a;
        Comparable comparable2=(Comparable)b;
        Intrinsics.checkNotNullParameter(comparable, "a");
        Intrinsics.checkNotNullParameter(comparable2, "b");
        return comparable.compareTo(comparable2);
    }

    @Override
    public final Comparator<Comparable<Object>> reversed() {
        // Returns the shared ReverseComparator instance rather than wrapping this one; the cast
        // through raw Comparator only satisfies the generic return type.
        return (Comparator<Comparable<Object>>) (Comparator) ReverseComparator.INSTANCE;
    }


}
