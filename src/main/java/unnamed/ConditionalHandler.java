/*
 * Generic predicate contract that decides, for each resource and its options, whether a handler
 * should act on it.
 */
package unnamed;

public interface ConditionalHandler<R> {

	boolean shouldHandle(R resource, Options options);

	interface Options {}
}
