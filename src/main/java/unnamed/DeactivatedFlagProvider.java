/*
 * Returns the firebase_performance_collection_deactivated key from e() and passes 0 to its
 * superclass constructor.
 */
package unnamed;

public final class DeactivatedFlagProvider extends ee {
    public static DeactivatedFlagProvider instance;

    @Override
    public final String e() {
        return "firebase_performance_collection_deactivated";
    }

    public DeactivatedFlagProvider() {
        super(0);
    }
}
