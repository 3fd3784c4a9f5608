/*
 * Creates a class loader that looks in the given dex path before asking its parent.
 */
package unnamed;

import dalvik.system.DelegateLastClassLoader;

public final class DelegateLoaderFactory {
    public static DelegateLastClassLoader create(String dexPath, ClassLoader parent) {
        return new DelegateLastClassLoader(dexPath, parent);
    }
}
