/*
 * Pairs a lifecycle owner with its own ViewModel store in a ViewModelHolder.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

public abstract class ViewModelStoreHelper {

    public static ViewModelHolder create(LifecycleOwner lifecycleOwner) {
        // Throws ClassCastException if the owner is not also a ViewModelStoreOwner.
        return new ViewModelHolder(lifecycleOwner, ((ViewModelStoreOwner)lifecycleOwner).getViewModelStore());
    }
}
