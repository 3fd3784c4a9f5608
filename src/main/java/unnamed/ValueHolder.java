/*
 * Sub-interface of ValueSource that adds no members of its own.
 */
package unnamed;

public interface ValueHolder<V> extends ValueSource<V> {
}
