package unnamed;

/** The observer of an API call: subclasses take the result in onNext; a failure is logged, and an expired or banned session signs out (ObserverBase). */
public class ApiSubscriber<T> extends ObserverBase<T> {
}
