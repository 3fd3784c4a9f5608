/*
 * Generic contract that exposes three untyped values: primary, secondary and tertiary.
 */
package unnamed;

public interface ValueSource<T> {

	Object getPrimary();

	Object getSecondary();

	Object getTertiary();
}
