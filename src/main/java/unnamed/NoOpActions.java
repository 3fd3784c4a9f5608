/*
 * Holds one static method whose call has no effect.
 */
package unnamed;

public final class NoOpActions {
    public static void doNothing() {
    }
}
