/*
 * Mutable holder of three int fields, each starting at zero.
 */
package unnamed;

public final class IntTriple {

    // Fields
    public int first;
    public int second;
    public int third;
}
