package unnamed;

/**
 * Small string helpers.
 */
public final class StringUtils {
    private StringUtils() {}

    /**
     * Null becomes an empty string; control characters are dropped.
     */
    public static String sanitize(String value) {
        return value == null ? "" : value.replaceAll("\\p{Cntrl}", "");
    }
}
