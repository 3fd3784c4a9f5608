/*
 * Checks once, at class load, whether libcore.io.Memory and the Robolectric class can be loaded.
 * isRealAndroid is true only when the first loads and the second does not.
 */
package unnamed;

public final class RuntimeEnvironment {
    public static final Class<?> MEMORY_CLASS;
    public static final boolean isRobolectric;

    static {
        Class<?> cls;
        Class<?> cls2 = null;
        // Any Throwable from the lookup, not just ClassNotFoundException, counts as absent.
        try {
            cls = Class.forName("libcore.io.Memory");
        } catch (Throwable unused) {
            cls = null;
        }
        MEMORY_CLASS = cls;
        try {
            cls2 = Class.forName("org.robolectric.Robolectric");
        } catch (Throwable unused2) {
        }
        isRobolectric = cls2 != null;
    }

    public static boolean isRealAndroid() {
        return MEMORY_CLASS != null && !isRobolectric;
    }
}
