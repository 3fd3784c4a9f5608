/*
 * Bundles three reflective Method handles, for getting, setting and removing a value, into one
 * immutable object.
 */
package unnamed;

import java.lang.reflect.Method;

public final class AccessorMethods {
    public final Method getMethod;
    public final Method setMethod;
    public final Method removeMethod;
    public AccessorMethods(Method getMethod, Method setMethod, Method removeMethod) {
        this.getMethod = getMethod;
        this.setMethod = setMethod;
        this.removeMethod = removeMethod;
    }
}
