package unnamed;

/**
 * logError does nothing, and enabled is not read in this class.
 */
final class LogHelper2 {

  public static boolean enabled = true;

  public static void logError() {
  }
}
