/*
 * Functional interface whose one method is handed an RxJava CompletableObserver, so a lambda can
 * implement it.
 */
package unnamed;

import io.reactivex.rxjava3.core.CompletableObserver;

@FunctionalInterface
public interface EventCallback {
   void onEvent(CompletableObserver event);
}
