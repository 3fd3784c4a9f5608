package unnamed;

public final class Mode {
    public static final int modeOne = 1;
    public static final int modeTwo = 2;
    public static final int modeThree = 3;

    private static final int[] modes = {modeOne, modeTwo, modeThree};

    /**
     * The constructor is protected on a final class, so only the package can create one.
     */
    protected Mode() {
    }
}
