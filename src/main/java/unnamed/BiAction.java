/*
 * Generic interface with two type parameters and no methods.
 */
package unnamed;

public interface BiAction<T1, T2> {
}
