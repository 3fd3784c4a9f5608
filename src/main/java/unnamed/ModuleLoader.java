/*
 * Turns a class name into a GlideModule instance through reflection and converts every failure
 * into an unchecked exception.
 */
package unnamed;

import com.bumptech.glide.module.GlideModule;
import java.lang.reflect.InvocationTargetException;

/**
 * Instantiates a GlideModule implementation from its class name using reflection.
 */
@Deprecated
public final class ModuleLoader {

    /**
     * Loads the named class, creates an instance through its no-argument constructor and casts it
     * to {@link GlideModule}.
     */
    public static GlideModule instantiateGlideModule(String glideModuleClazz) {
        Class<?> clazz;
        Object instance;

        try {
            clazz = Class.forName(glideModuleClazz);
            instance = clazz;
        } catch (ClassNotFoundException e) {
            // A missing class is reported as an IllegalArgumentException, which keeps it apart
            // from the RuntimeException used when construction fails.
            throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
        }

        try {
            instance = clazz.getDeclaredConstructor().newInstance();

        } catch (InstantiationException e) {
            // throwModuleError always throws, so the throw null after each call is never reached
            // and only ends the branch.
            throwModuleError(clazz, e);
            throw null;

        } catch (IllegalAccessException e) {
            throwModuleError(clazz, e);
            throw null;

        } catch (NoSuchMethodException e) {
            throwModuleError(clazz, e);
            throw null;

        } catch (InvocationTargetException e) {
            throwModuleError(clazz, e);
            throw null;
        }

        // A class that can be built but is not a GlideModule is rejected with a RuntimeException
        // naming the created object.
        if (instance instanceof GlideModule) {
            return (GlideModule) instance;
        } else {
            throw new RuntimeException(
                    "Expected instanceof GlideModule, but found: " + instance);
        }
    }

    /**
     * Wraps a reflective failure together with the class that caused it; it never returns
     * normally.
     */
    public static void throwModuleError(Class<?> clazz, ReflectiveOperationException e) {
        throw new RuntimeException("Unable to instantiate GlideModule implementation for " + clazz, e);
    }
}
