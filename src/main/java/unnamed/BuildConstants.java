package unnamed;

/** Build flags read at start-up; none is set in this build. */
public final class BuildConstants {
    public static final int FLAGS = 0;
}
