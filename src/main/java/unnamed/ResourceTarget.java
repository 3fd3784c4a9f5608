package unnamed;

/**
 * Deprecated base class that adds nothing to ResourceSink.
 */
@Deprecated
public abstract class ResourceTarget<ResourceT> implements ResourceSink<ResourceT> {
}
