/*
 * Supplies a string key through its single getKey method.
 */
package unnamed;

public interface KeyProvider {
    String getKey();
}
