package unnamed;

import android.content.Context;
import android.view.View;

/** Where a generated $$ViewBinder finds things: the context of the source view. bind runs target's X$$ViewBinder, if it has one. */
public final class Finder {
    public static final Finder VIEW = new Finder();

    public Context getContext(Object source) {
        return ((View) source).getContext();
    }

    @SuppressWarnings("unchecked")
    public static void bind(Object target, View source) throws Exception {
        Class<?> binder;
        try {
            binder = Class.forName(target.getClass().getName() + "$$ViewBinder");
        } catch (ClassNotFoundException e) {
            return;
        }
        ((ViewBinder<Object>) binder.getDeclaredConstructor().newInstance()).bind(VIEW, target, source);
    }
}
