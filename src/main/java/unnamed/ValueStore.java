/*
 * Index-based store of mixed values: add, typed get, removeAt, pop and clear.
 */
package unnamed;

public interface ValueStore {
	void clear();

	<T> void add(T t);

	<T> T get(int index, Class<T> type);

	void removeAt(int index);

	Object pop();
}
