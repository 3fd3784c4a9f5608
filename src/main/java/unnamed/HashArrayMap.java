package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Map;

/**
 * Entries are kept sorted by key hash in hashes. array holds each key at 2*i and its value at
 * 2*i+1, and only the first size entries are valid.
 */
public class HashArrayMap<K, V>
{
	public HashArrayMap()
	{
		hashes = ArrayMapHelpers.EMPTY_INTS;
		array = ArrayMapHelpers.EMPTY_OBJECTS;
		size = 0;
	}

	public HashArrayMap(int capacity)
	{
		if (capacity == 0)
		{
			hashes = ArrayMapHelpers.EMPTY_INTS;
			array = ArrayMapHelpers.EMPTY_OBJECTS;
		}
		else allocate(capacity);
		size = 0;
	}

	/**
	 * Removes the entry at index and returns its value. Arrays shrink when fewer than a third of a
	 * capacity above 8 is used: 7 of 24 gives 8 slots, and 12 of 40 gives 18.
	 */
	public V removeAt(int index)
	{
		final Object[] oarray = array;
		final Object old = oarray[(index << 1) + 1];
		final int osize = size;
		final int nsize;
		if (osize <= 1)
		{
			// Now empty.
			recycleArrays(hashes, oarray, osize);
			hashes = ArrayMapHelpers.EMPTY_INTS;
			array = ArrayMapHelpers.EMPTY_OBJECTS;
			nsize = 0;
		}
		else
		{
			nsize = osize - 1;
			final int[] ohashes = hashes;
			final int ohashessize = ohashes.length;
			if (ohashessize > 8 && osize < ohashessize / 3)
			{
				// Shrunk enough to reduce size of arrays, but never below 8 entries.
				final int n = osize > 8 ? osize + (osize >> 1) : 8;
				allocate(n);
				// allocate replaced the fields, so a changed size means the map was modified
				// concurrently.
				if (osize != size) throw new ConcurrentModificationException();
				if (index > 0)
				{
					// old[:index]->new[:index]
					System.arraycopy(ohashes, 0, hashes, 0, index);
					System.arraycopy(oarray, 0, array, 0, index << 1);
				}
				if (index < nsize)
				{
					// new[index:]=old[index+1:]
					System.arraycopy(ohashes, index + 1, hashes, index, nsize - index);
					System.arraycopy(oarray, (index + 1) << 1, array, index << 1, (nsize - index) << 1);
				}
			}
			else
			{
				if (index < nsize)
				{
					// Shift the rest.
					// old[index+1:]->old[index:]
					System.arraycopy(ohashes, index + 1, ohashes, index, nsize - index);
					System.arraycopy(array, (index + 1) << 1, array, index << 1, (nsize - index) << 1);
				}
				// Clear the vacated last pair so it holds no references.
				array[nsize << 1] = null;
				array[(nsize << 1) + 1] = null;
			}
		}
		if (osize != size) throw new ConcurrentModificationException();
		size = nsize;
		return (V) old;
	}

	public V setValueAt(int index, V value)
	{
		final Object old = array[(index << 1) + 1];
		array[(index << 1) + 1] = value;
		return (V) old;
	}

	public final K keyAt(int index)
	{
		return (K) array[index << 1];
	}

	public final V valueAt(int index)
	{
		return (V) array[(index << 1) + 1];
	}

	/**
	 * A null key is stored with hash 0. Capacity grows 0, 4, 8, 12, 18, adding half again once at
	 * 8 or more.
	 */
	public V put(K key, V value)
	{
		int index;
		final int hash;
		final int size = this.size;
		if (key == null)
		{
			hash = 0;
			index = indexOfNull();
		}
		else index = indexOf(hash = key.hashCode(), key);
		if (index >= 0)
		{
			index = (index << 1) + 1;
			final Object value1 = array[index];
			array[index] = value;
			return (V) value1;
		}
		// indexOf returns the complement of the insertion point when the key is absent.
		index = ~index;
		final int[] data = hashes;
		if (size >= data.length)
		{
			final int n = size >= 8 ? size + (size >> 1) : size >= 4 ? 8 : 4;
			final Object[] odata = array;
			allocate(n);
			if (size != this.size) throw new ConcurrentModificationException();
			if (hashes.length > 0)
			{
				System.arraycopy(data, 0, hashes, 0, data.length);
				System.arraycopy(odata, 0, array, 0, odata.length);
			}
			// Recycle only after copying, because recycleArrays overwrites slots 0 and 1 of the
			// old arrays.
			recycleArrays(data, odata, size);
		}
		if (index < size)
		{
			System.arraycopy(hashes, index, hashes, index + 1, size - index);
			System.arraycopy(array, index << 1, array, (index + 1) << 1, this.size - index << 1);
		}
		if (size == this.size && index < hashes.length)
		{
			hashes[index] = hash;
			array[index << 1] = key;
			array[(index << 1) + 1] = value;
			this.size++;
			return null;
		}
		throw new ConcurrentModificationException();
	}

	/**
	 * Fields are reset before recycling because recycleArrays reuses the old arrays' first slots.
	 */
	public void clear()
	{
		final int size = this.size;
		if (size > 0)
		{
			final int[] ohashes = hashes;
			final Object[] oarray = array;
			hashes = ArrayMapHelpers.EMPTY_INTS;
			array = ArrayMapHelpers.EMPTY_OBJECTS;
			this.size = 0;
			recycleArrays(ohashes, oarray, size);
		}
		if (this.size > 0) throw new ConcurrentModificationException();
	}

	public final int size()
	{
		return size;
	}

	public final boolean isEmpty()
	{
		return size <= 0;
	}

	/**
	 * key must be non-null; null keys go through indexOfNull. An out-of-bounds read during the
	 * search is reported as a concurrent modification.
	 */
	public final int indexOf(final int hash, final Object key)
	{
		final int size = this.size;
		// Important fast case: if nothing is in here, nothing to look for.
		if (size == 0) return -1;
		int index;
		try
		{
			index = ArrayMapHelpers.binarySearchInts(size, hash, hashes);
		}
		catch (ArrayIndexOutOfBoundsException e)
		{throw new ConcurrentModificationException();}
		// If the hash code wasn't found, then we have no entry for this key.
		if (index < 0) return index;
		// If the key at the returned index matches, that's what we want.
		if (key.equals(array[index << 1])) return index;
		// Search for a matching key after the index.
		int end;
		// Equal hashes sit next to each other, so colliding keys are found by scanning both ways
		// from the hit.
		for (end = index + 1; end < size && hashes[end] == hash; ++end)
			if (key.equals(array[end << 1])) return end;
		// Search for a matching key before the index.
		for (int i = index - 1; i >= 0 && hashes[i] == hash; --i)
			if (key.equals(array[i << 1])) return i;
		// Key not found -- return negative value indicating where a
		// new entry for this key should go.  We use the end of the
		// hash chain to reduce the number of array entries that will
		// need to be copied when inserting.
		return ~end;
	}

	public final int indexOfKey(Object key)
	{
		return key == null ? indexOfNull() : indexOf(key.hashCode(), key);
	}

	/**
	 * Linear scan of the value slots. Returns the first matching entry index, or -1.
	 */
	public final int indexOfValue(Object value)
	{
		final int n = size * 2;
		final Object[] array = this.array;
		if (value == null)
		{
			for(int i=1;i<n;i+=2) {
				if (array[i] == null) return i >> 1;
			}
		}
		else for (int i = 1;i < n; i += 2)
			if (value.equals(array[i])) return i >> 1;
		return -1;
	}

	public final V get(Object key)
	{
		return getOrDefault(key, null);
	}

	public final V getOrDefault(Object key, V defaultValue)
	{
		final int index = indexOfKey(key);
		return index >= 0 ? (V) array[(index << 1) + 1] : defaultValue;
	}

	public final boolean containsKey(Object key)
	{
		return indexOfKey(key) >= 0;
	}

	public final boolean containsValue(Object value)
	{
		return indexOfValue(value) >= 0;
	}

	/**
	 * Into an empty map the other map's arrays are copied as they are, keeping their hash order.
	 * Otherwise each entry goes through put.
	 */
	public void putAll(ExtendedArrayMap<? extends K, ? extends V> otherMap)
	{
		final int osize = otherMap.size;
		ensureCapacity(size + osize);
		if (size == 0)
		{
			if (osize > 0)
			{
				System.arraycopy(otherMap.hashes, 0, hashes, 0, osize);
				System.arraycopy(otherMap.array, 0, array, 0, osize << 1);
				size = osize;
			}
		}
		else for (int i = 0; i < osize; i++) {
			put(otherMap.keyAt(i), otherMap.valueAt(i));
		}
	}

	/**
	 * Allocates exactly minimumCapacity, so sizes 4 and 8 may come from the shared cache.
	 */
	public final void ensureCapacity(int minimumCapacity)
	{
		final int s = size;
		final int[] oarray = hashes;
		if (oarray.length < minimumCapacity)
		{
			final Object[] otherArray = array;
			allocate(minimumCapacity);
			if (size > 0)
			{
				System.arraycopy(oarray, 0, hashes, 0, s);
				System.arraycopy(otherArray, 0, array, 0, s << 1);
			}
			recycleArrays(oarray, otherArray, s);
		}
		if (size != s) throw new ConcurrentModificationException();
	}

	/**
	 * Only sizes 4 and 8 are taken from the cache, and a cached array's link and hash slots are
	 * cleared before use. Callers must keep the old arrays first, since both fields are replaced.
	 */
	public final void allocate(int size)
	{
		if (size == 8)
		{
			synchronized (HashArrayMap.class)
			{
				final Object[] array = largeArrayCache;
				if (array != null)
				{
					this.array = array;
					largeArrayCache = (Object[]) array[0];
					hashes = (int[]) array[1];
					array[1] = null;
					array[0] = null;
					largeCacheSize--;
					return;
				}
			}
		}
		else if (size == 4)
		{
			synchronized (HashArrayMap.class)
			{
				final Object[] array = smallArrayCache;
				if (array != null)
				{
					this.array = array;
					smallArrayCache = (Object[]) array[0];
					hashes = (int[]) array[1];
					array[1] = null;
					array[0] = null;
					smallCacheSize--;
					return;
				}
			}
		}
		hashes = new int[size];
		array = new Object[size << 1];
	}

	// Keeps up to 10 arrays of each of the sizes 4 and 8 for reuse; slot 0 links
	// to the next cached array and slot 1 holds the matching hash array.
	public static void recycleArrays(int[] hashes, Object[] array, int size)
	{
		if (hashes.length == 8)
		{
			synchronized (HashArrayMap.class)
			{
				if (largeCacheSize < 10)
				{
					array[0] = largeArrayCache;
					array[1] = hashes;
					// Only the slots used by size entries are cleared; later slots must already be
					// null.
					for (int i = (size << 1) - 1; i >= 2; --i)
					{
						array[i] = null;
					}
					largeArrayCache = array;
					largeCacheSize++;
				}
			}
		}
		else if (hashes.length == 4)
		{
			synchronized (HashArrayMap.class)
			{
				if (smallCacheSize < 10)
				{
					array[0] = smallArrayCache;
					array[1] = hashes;
					for (int i = (size << 1) - 1; i >= 2; --i)
					{
						array[i] = null;
					}
					smallArrayCache = array;
					smallCacheSize++;
				}
			}
		}
	}

	/**
	 * Same search as indexOf, matching the null key stored with hash 0.
	 */
	public final int indexOfNull()
	{
		final int size = this.size;
		// Important fast case: if nothing is in here, nothing to look for.
		if (size == 0) return -1;
		int index;
		try
		{
			index = ArrayMapHelpers.binarySearchInts(size, 0, hashes);
		}
		catch (ArrayIndexOutOfBoundsException e)
		{throw new ConcurrentModificationException();}
		// If the hash code wasn't found, then we have no entry for this key.
		if (index < 0) return index;
		// If the key at the returned index matches, that's what we want.
		if (array[index << 1] == null) return index;
		// Search for a matching key after the index.
		int end;
		for (end = index + 1; end < size && hashes[end] == 0; ++end)
			if (array[end << 1] == null) return end;
		// Search for a matching key before the index.
		for (int i = index - 1; i >= 0 && hashes[i] == 0; --i)
			if (array[i << 1] == null) return i;
		// Key not found -- return negative value indicating where a
		// new entry for this key should go.  We use the end of the
		// hash chain to reduce the number of array entries that will
		// need to be copied when inserting.
		return ~end;
	}

	public final boolean remove(Object key, Object value)
	{
		final int index = indexOfKey(key);
		// Removes only when the current value equals value, with null matching null.
		if (index >= 0 && (value == valueAt(index) || value != null && value.equals(valueAt(index))))
		{
			removeAt(index);
			return true;
		}
		return false;
	}

	public final boolean replace(K key, V oldValue, V newValue)
	{
		final int index = indexOfKey(key);
		if (index >= 0 && (valueAt(index) == oldValue || oldValue != null && oldValue.equals(valueAt(index))))
		{
			setValueAt(index, newValue);
			return true;
		}
		return false;
	}

	/**
	 * A key mapped to null counts as absent and is overwritten.
	 */
	public final V putIfAbsent(K key, V value)
	{
		final V mapValue = getOrDefault(key, null);
		return mapValue == null ? put(key, value) : mapValue;
	}

	public final V remove(Object key)
	{
		final int index = indexOfKey(key);
		return index >= 0 ? removeAt(index) : null;
	}

	public final V replace(K key, V value)
	{
		final int index = indexOfKey(key);
		return index >= 0 ? setValueAt(index, value) : null;
	}

	/**
	 * Equal to any Map with the same entries. A null value needs containsKey to tell it from a
	 * missing key. Cast or null failures from the other map mean unequal.
	 */
	@Override
	public final boolean equals(final Object object)
	{

		if (this == object) return true;
		if (object instanceof HashArrayMap)
		{
			final HashArrayMap<?, ?> that = (HashArrayMap<?, ?>) object;
			if (this.size != that.size) return false;
			try
			{
				for (int i = 0; i < size; ++i)
				{
					final K key = keyAt(i);
					final V mine = valueAt(i);
					final Object theirs = that.getOrDefault(key, null);
					if (mine == null)
					{
						if (theirs != null || !that.containsKey(key)) return false;
					}
					else if (!mine.equals(theirs)) return false;
				}
			}
			catch (ClassCastException | NullPointerException e) {return false;}
		}
		else if (object instanceof Map<?, ?>)
		{
			final Map<?, ?> that = (Map<?, ?>) object;
			if (size != that.size()) return false;
			try
			{
				for (int i = 0; i < size; ++i)
				{
					final K key = keyAt(i);
					final V mine = valueAt(i);
					final Object theirs = that.get(key);
					if (mine == null)
					{
						if (theirs != null || !that.containsKey(key)) return false;
					}
					else if (!mine.equals(theirs)) return false;
				}
			}
			catch (ClassCastException | NullPointerException e) {return false;}
		}
		else return false;

		return true;
	}

	@Override
	public int hashCode()
	{
		final int[] hashes = this.hashes;
		final Object[] array = this.array;
		// Sum of key hash XOR value hash per entry, so entry order does not matter; a null key
		// contributes hash 0.
		int result = 0;
		for (int iterator = 0, idx = 1, s = size; iterator < s;
		     idx += 2, ++iterator) result += hashes[iterator] ^ (array[idx] == null ? 0 : array[idx].hashCode());
		return result;
	}

	@Override
	public final String toString()
	{
		if (isEmpty()) return "{}";
		final StringBuilder buffer = new StringBuilder(size * 28);
		buffer.append('{');
		for (int i = 0; i < size; ++i)
		{
			if (i > 0) buffer.append(", ");
			final K key = keyAt(i);
			// A map that contains itself prints a placeholder instead of recursing.
			if (key != this) buffer.append(key);
			else buffer.append("(this Map)");
			buffer.append('=');
			final V value = valueAt(i);
			if (value != this) buffer.append(value);
			else buffer.append("(this Map)");
		}
		buffer.append('}');
		return buffer.toString();
	}

	// The array of hash codes.
	public int[] hashes;

	// The array of key/value pairs.
	public Object[] array;

	// The number of entries in the map.
	public int size;

	// Cache of small, recycled arrays.
	public static Object[] smallArrayCache;

	// Cache of large, recycled arrays.
	public static Object[] largeArrayCache;

	/**
	 * Number of arrays in each cache, capped at 10 and changed only under the class lock.
	 */
	public static int smallCacheSize;

	public static int largeCacheSize;
}
