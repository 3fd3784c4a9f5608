package unnamed;

import kotlin.jvm.internal.Intrinsics;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CollectionOps extends AppUtils {

	/**
	 * Returns a fixed-size list backed by the specified array.
	 * Changes made to the returned list "write through" to the array.
	 */
	public static List asFixedList(Object[] array) {
		List list = Arrays.asList(array);
		Intrinsics.checkNotNullExpressionValue(list, "asList(...)");
		return list;
	}
	
	
	/**
	 * Returns the size for a Collection; anything else gets 10 as an estimate.
	 */
	public static int collectionSizeOrDefault(Iterable iterable) {
		Intrinsics.checkNotNullParameter(iterable, "<this>");
        if (iterable instanceof Collection<?>) {
            return ((Collection<?>) iterable).size();
        }

        return 10;
	}
	
	
	/**
	 * The parameter order differs from copyObjectsInto. It copies endIndex - startIndex bytes; for
	 * example, start 2 and end 5 copy three bytes to destinationOffset.
	 */
	public static void copyBytesInto(byte[] bytes, int destinationOffset, int startIndex, byte[] destination, int endIndex) {
		Intrinsics.checkNotNullParameter(bytes, "<this>");
        Intrinsics.checkNotNullParameter(destination, "destination");
        System.arraycopy(bytes, startIndex, destination, destinationOffset, endIndex - startIndex);
	}
	
	/**
	 * Copy entries from array to destination array
	 *
	 * @param source
	 *      this array - source for copy
	 * @param destination
	 *      The destination array
	 * @param destinationOffset
	 *      The position in the destination array to copy elements
	 * @param startIndex
	 *      The beginning (inclusive) of the array region from this array
	 * @param endIndex
	 *      The end (exclusive) of the region
	 */
	public static final void copyObjectsInto(Object[] source, Object[] destination, int destinationOffset, int startIndex, int endIndex) {
       Intrinsics.checkNotNullParameter(source, "<this>");
       Intrinsics.checkNotNullParameter(destination, "destination");
       System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
    }
	
	/**
	 * Copy entries from this array to destination array
	 *
	 * @param source 
	 *      this array - source for copy
	 * @param destination
	 *      The destination array
	 * @param destinationOffset
	 *      The position in the destination array to copy elements
	 * @param startIndex
	 *      The beginning (inclusive) of the array region from this array
	 * @param endIndex
	 *      The end (exclusive) of the region
	 * @param mask
	 *      Bits 2, 4 and 8 select the default for destinationOffset, startIndex and endIndex
	 */
	public static void copyObjectsIntoDefaulted(Object[] source, Object[] destination, int destinationOffset, int startIndex,
			int endIndex, int mask) {
		// For example, mask 12 copies the whole source to destinationOffset, and mask 14 also
		// writes from destination index 0.
		copyObjectsInto(source, destination, (mask & 2) != 0 ? 0 : destinationOffset, (mask & 4) != 0 ? 0 : startIndex,
				(mask & 8) != 0 ? source.length : endIndex);
	}
	
	public static byte[] copyRangeOf(byte[] bytes, int fromIndex, int toIndex) {
		Intrinsics.checkNotNullParameter(bytes, "<this>");
		int size = bytes.length;
		// The message names both toIndex and size. A fromIndex above toIndex still fails inside
		// Arrays.copyOfRange with IllegalArgumentException.
		if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
		}
		byte[] result = Arrays.copyOfRange(bytes, fromIndex, toIndex);
		Intrinsics.checkNotNullExpressionValue(result, "copyOfRange(...)");
		return result;
	}
	
	
	public static void fillRange(Object[] array, ArrayBuilder.Fill value, int index1, int toIndex) {
		Intrinsics.checkNotNullParameter(array, "<this>");
		// toIndex is exclusive, so index1 1 and toIndex 4 fill three slots.
		Arrays.fill(array, index1, toIndex, value);
	}

	/**
	* Fills all elements of this array with the specified [value].
	*/
	public static void fillAll(Object[] array, BracketedString value) {
		int length = array.length;
		Intrinsics.checkNotNullParameter(array, "<this>");
		Arrays.fill(array, 0, length, value);
	}

	
	public static LinkedHashSet plusSet(Set set, Set elements) {
		Intrinsics.checkNotNullParameter(set, "<this>");
		Intrinsics.checkNotNullParameter(elements, "elements");
		// The value is boxed from an int, so it is never null and cap is the sum of both sizes.
		Number number = (Number) elements.size();
		int cap;
		if (number != null) {
			cap = set.size() + number.intValue();
		} else {
			cap = set.size() * 2;
		}

		// Capacity is sized for both sets. Insertion order keeps set's elements first, then new
		// ones from elements, with duplicates dropped.
		int result = CollectionSizing.mapCapacity(cap);
		LinkedHashSet linkedHashSet = new LinkedHashSet(result);
		linkedHashSet.addAll(set);
		linkedHashSet.addAll(elements);
		return linkedHashSet;
	}

}
