/*
 * Holds one AppUtils instance, created once when the interface initializes and shared by every
 * reader.
 */
package unnamed;

public interface AppUtilsHolder {
    public static final AppUtils APP_UTILS = new AppUtils();
}
