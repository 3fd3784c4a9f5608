/*
 * Declares a nested callback that is handed a Provider when subscription starts.
 */
package unnamed;

import com.google.firebase.inject.Provider;

public interface Subscribable2<T> {

    interface SubscribeCallback<T> {

        void onSubscribe(Provider<T> emitter);
    }
}
