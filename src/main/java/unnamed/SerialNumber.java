/*
 * Gives each instance the next value of a static counter, starting at 0.
 */
package unnamed;

public final class SerialNumber {
  static int nextSerial = 0;

  public int serial = -1;

  public SerialNumber() {
    this.serial = nextSerial++;
  }
}
