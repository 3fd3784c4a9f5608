/*
 * Adapts one function into a DataCorruptionHandler. On corruption, the CorruptionException is
 * passed to produceNewData and its result is returned as the replacement value.
 */
package unnamed;

import androidx.datastore.core.CorruptionException;

import java.io.IOException;

public final class z31<T> implements DataCorruptionHandler<T> {
	//region property

	public final y20<CorruptionException, T> produceNewData;

	// endregion
	//region constructor

	public z31(y20<? super CorruptionException, ? extends T> produceNewData) {
		// The cast is unchecked; the wildcards let callers pass a function over a wider input or a
		// narrower result type.
		this.produceNewData = (y20<CorruptionException, T>) produceNewData;
	}

	// endregion
	//region public method

	@Override
	public T handleCorruption(CorruptionException corruptionException) throws IOException {
		return this.produceNewData.invoke(corruptionException);
	}

	// endregion
}
