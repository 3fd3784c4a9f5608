/*
 * Glide lifecycle listener that also declares a nested Listener receiving a boolean result.
 */
package unnamed;

import com.bumptech.glide.manager.LifecycleListener;

public interface ValueListenerHost extends LifecycleListener {

    interface Listener {
        void onResult(boolean hasValue);
    }
}
