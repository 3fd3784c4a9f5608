/*
 * Holds one mutable boolean that can be shared and changed by reference.
 */
package unnamed;

public final class BooleanFlag {
  public boolean value = false;

  public BooleanFlag(boolean value) {
    this.value = value;
  }
}
