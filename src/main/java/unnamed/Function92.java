/*
 * Generic interface with eight parameter types and a result type; it declares no methods.
 */
package unnamed;

public interface Function92<T1, T2, T3, T4, T5, T6, T7, T8, R> {
}
