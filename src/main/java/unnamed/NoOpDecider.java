/*
 * Handler that declines every resource, paired with a factory that returns one shared instance
 * whatever the data source is.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;

public final class NoOpDecider<R> implements ConditionalHandler<R> {
	public static final NoOpDecider<?> NO_OP = new NoOpDecider<>();
	public static final Factory FACTORY = new Factory();

	@Override
	public final boolean shouldHandle(R resource, Options options) {
		return false;
	}

	@SuppressWarnings("unchecked")
	public static final class Factory<R> implements ConditionalHandlerFactory<R> {
		@Override
		public final ConditionalHandler build(DataSource dataSource) {
			// The decider holds no state, so every build call can return the same singleton.
			return NoOpDecider.NO_OP;
		}
	}
}
