/*
 * Builds an Observable whose subscription wraps each observer in an EventObservers.ObserverAdapter
 * and hands that adapter to the source's onEvent callback.
 */
package unnamed;

public final class SourceSubscriber<T> extends Observable<T> {
	public final EventCallback source;
	
	public SourceSubscriber(final EventCallbackImpl source) {
		super();
		this.source = source;
	}
	
	@Override
	public final void subscribeActual(final Observer<? super T> observer) {
		final EventObservers.ObserverAdapter adapter = new EventObservers.ObserverAdapter<>(observer);
		this.source.onEvent(adapter);
	}
}
