package unnamed;

import android.content.Context;

/**
 * Subclasses supply a context, a name and two binding handlers.
 */
public abstract class ComponentBinding {
    public abstract Context getContext();
    public abstract String getName();
    public abstract BindingHandler getPrimaryHandler();
    public abstract BindingHandler getSecondaryHandler();
}
