package unnamed;

/**
 * Major version of the running Java runtime, parsed from the {@code java.version} system property.
 */
public final class JavaVersion {
  /** The major Java version, or 6 if it cannot be parsed. */
  public static final int majorVersion = getMajorJavaVersion();

  private static int getMajorJavaVersion() {
    // "1.x" or "x.y" forms
    int javaVersion = getJavaVersionInJava9();

    // fall back to the leading digits
    if (javaVersion == -1) {
      javaVersion = getJavaVersionAtLeast6();
    }

    // default when nothing could be parsed
    if (javaVersion == -1) {
      javaVersion = 6;
    }

    return javaVersion;
  }

  /** Returns the major version from the dotted version string, or -1. */
  private static int getJavaVersionInJava9() {
    String version = System.getProperty("java.version");
    int major;
    try {
      // "1.8.0_292" gives 8, "17.0.2" gives 17, "9" gives 9.
      String[] parts = version.split("[._]");
      int firstPart = Integer.parseInt(parts[0]);
      if (firstPart == 1 && parts.length > 1) {
        major = Integer.parseInt(parts[1]);
      } else {
        major = firstPart;
      }
    } catch (NumberFormatException ignored) {
      return -1;
    }
    return major;
  }

  /** Returns the number formed by the leading digits of the version string, or -1. */
  private static int getJavaVersionAtLeast6() {
    String version = System.getProperty("java.version");
    int major;
    try {
      StringBuilder stringBuilder = new StringBuilder();
      // Keeps the digits before the first non-digit, so "11-ea" gives 11. With no leading digit
      // parseInt throws and -1 is returned.
      for (int i = 0; i < version.length(); i++) {
        char ch = version.charAt(i);
        if (Character.isDigit(ch)) {
          stringBuilder.append(ch);
        } else {
          break;
        }
      }
      major = Integer.parseInt(stringBuilder.toString());
    } catch (NumberFormatException ignored) {
      return -1;
    }
    return major;
  }

}
