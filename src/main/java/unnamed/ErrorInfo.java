/*
 * Carries an error source with message and detail strings that start as null, plus two default
 * helper instances shared by all objects.
 */
package unnamed;

public final class ErrorInfo {
  public static final ErrorFormatter defaultFormatter = new ErrorFormatter();
  public static final MultiModeComparator defaultReader = new MultiModeComparator(0);
  public final ErrorSource source;
  public String message;
  public String detail;

  public ErrorInfo(ErrorSource mJsonParser) {
    this.message = null;
    this.detail = null;
    this.source = mJsonParser;
  }
}
