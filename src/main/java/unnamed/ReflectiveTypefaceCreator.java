/*
 * Specializes the API 26 typeface compat path. One method looks up Typeface's declared
 * createFromFamiliesWithDefault, taking an array of the given family class, and makes it
 * accessible. The other method calls it with a single family. Reflection failures during the call
 * are rethrown as RuntimeException.
 */
package unnamed;

import android.graphics.Typeface;

import androidx.core.graphics.TypefaceCompatApi26Impl;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveTypefaceCreator extends TypefaceCompatApi26Impl {

    @Override
    public Typeface createFromFamiliesWithDefault(Object family) {
        try {
            // Wraps the family in a one-element array of the family class,
            // as the reflected createFromFamiliesWithDefault method expects.
            Object familyArray = Array.newInstance(mFontFamily, 1);
            Array.set(familyArray, 0, family);

            // Passes sans-serif as the fallback family name and -1 for both int arguments.
            return (Typeface) mCreateFromFamiliesWithDefault.invoke(null, familyArray, "sans-serif", -1, -1);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Method obtainCreateFromFamiliesWithDefaultMethod(Class<?> fontFamilyArrayClass) throws NoSuchMethodException {
        // A one-element array is built only to obtain the array class that the method signature
        // needs.
        Object familyArray = Array.newInstance(fontFamilyArrayClass, 1);
        Method createMethod = Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault",
                familyArray.getClass(), String.class, int.class, int.class);

        createMethod.setAccessible(true);
        return createMethod;
    }
}
