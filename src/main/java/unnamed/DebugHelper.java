package unnamed;

/**
 * Debug switches; logging stays off in this build.
 */
public final class DebugHelper {
    public static final boolean ENABLE_LOG = false;

    private DebugHelper() {}
}
