/*
 * An ArrayMap that caches its hash code; each overridden mutator resets the cache, so the next
 * hashCode call recomputes it.
 */
package unnamed;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

public final class CachedHashArrayMap<K, V> extends ArrayMap<K, V>
{
	public int hashCodeCache;

	@Override
	public final void clear()
	{
		hashCodeCache = 0;
		super.clear();
	}

	@Override
	public final int hashCode()
	{
		// Zero marks an empty cache, so a map whose real hash is 0 recomputes on every call.
		if (hashCodeCache == 0) hashCodeCache = super.hashCode();
		return hashCodeCache;
	}

	@Override
	public final void putAll(final SimpleArrayMap<? extends K, ? extends V> otherMap)
	{
		hashCodeCache = 0;
		super.putAll(otherMap);
	}

	@Override
	public final V removeAt(final int index)
	{
		hashCodeCache = 0;
		return super.removeAt(index);
	}

	@Override
	public final V setValueAt(final int index, final V value)
	{
		hashCodeCache = 0;
		return super.setValueAt(index, value);
	}

	@Override
	public final V put(final K key, final V value)
	{
		hashCodeCache = 0;
		return super.put(key, value);
	}
}
