package unnamed;

/**
 * Forwards results received as a {@link ResultCallback} to a {@link ResultDispatcher}.
 * <p>
 * A {@code null} result is replaced with a default {@link Loader.LoadResult} with status
 * code {@code -3} before being forwarded.
 */
public final class ResultForwarder implements ResultCallback {
	public final ResultDispatcher listener;
	public ResultForwarder(ResultDispatcher listener) {this.listener = listener;}

	@Override
	public final void onResult(Object o) {
		// Any non-null argument that is not a LoadResult throws ClassCastException here, before
		// the listener is reached.
		Loader.LoadResult result = (Loader.LoadResult) o;
		Loader.LoadResult resultWrapper = (result != null) ? result : new Loader.LoadResult(-3);
		listener.dispatch(resultWrapper);
	}
}
