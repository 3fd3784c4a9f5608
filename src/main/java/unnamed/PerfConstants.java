/*
 * Shared log tag, version string and a debug flag that is always false.
 */
package unnamed;

public interface PerfConstants {
    String PERF_TAG = String.valueOf("FIREPERF");
    String VERSION_NAME = String.valueOf("19.0.5");
    boolean DEBUG_ENABLED = computeDebugEnabled();

    static boolean computeDebugEnabled() {
        return false;
    }
}
