/*
 * Carries one visibility value as an int so it can be passed on.
 */
package unnamed;

public final class VisibilityState {
  public int visibility;

  public VisibilityState(int visibility) {
    this.visibility = visibility;
  }
}
