package unnamed;

/**
 * Every log method only sets a local variable, so nothing is written. TAG and minLevel are not
 * read here.
 */
public final class DaastLog {

  private static String TAG = "DAASTLog";
  private static LogLevel minLevel = LogLevel.debug;

  public enum LogLevel{

    verbose(1),
    debug(2),
    info(3),
    warning(4),
    error(5),
    none(6);

    private int value;

    LogLevel(int value) {
      this.value = value;
    }
  }


  public static void logVerbose() {
    final LogLevel level = LogLevel.verbose;
  }

  public static void logDebug() {
    final LogLevel level = LogLevel.debug;
  }

  public static void logWarning() {
    final LogLevel level = LogLevel.warning;
  }

  //Error and Fatal are same in terms of implementation
  public static void logError() {
    final LogLevel level = LogLevel.error;
  }

  /**
   * Uses the error level, the same as logError.
   */
  public static void logFatal() {
    final LogLevel level = LogLevel.error;
  }
}
