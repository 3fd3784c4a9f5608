/*
 * Mutable holder for one Throwable, null until a failure is stored.
 */
package unnamed;

public final class ErrorHolder {
    public Throwable failure;
}
