/*
 * Gives each action id a serial from a static counter that starts at 1073741823 and rises by one
 * per instance.
 */
package unnamed;

public final class UniqueAction {
  public static int nextSerial = 1073741823;

  public int serial = 0;
  public int actionId;

  public UniqueAction(int actionId) {
    this.actionId = actionId;
    this.serial = nextSerial++;
  }
}
