package unnamed;

/**
 * Adds nothing to BaseOptionsParent.
 */
public abstract class BaseOptions extends BaseOptionsParent {
    public BaseOptions() {
        super();
    }
}
