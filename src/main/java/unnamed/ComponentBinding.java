/*
 * Declares an abstract holder that exposes a Context, a name string and two Clock values, all of
 * which subclasses must provide.
 */
package unnamed;

import android.content.Context;

import com.google.android.datatransport.runtime.time.Clock;

public abstract class ComponentBinding {
    public abstract Context getContext();
    public abstract String getName();
    public abstract Clock getPrimaryHandler();
    public abstract Clock getSecondaryHandler();
}
