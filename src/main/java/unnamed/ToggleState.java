/*
 * Holds one mutable enabled flag that starts out false.
 */
package unnamed;

public class ToggleState {
  public boolean enabled = false;

  public ToggleState() {
    enabled = false;
  }
}
