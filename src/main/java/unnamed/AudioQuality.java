/*
 * Audio quality choices that each have a display label, a short string and an int code; fromIndex
 * turns a code into a constant and getCode turns a constant back into its code.
 */
package unnamed;

public enum AudioQuality {

    K64, K128, K320, LOSSLESS, BEAT;

    /**
     * Codes do not follow declaration order: K64 is declared first but has code 3, so ordinal()
     * cannot stand in for a code. Any unknown index, such as 7 or -1, gives K128.
     */
    public static AudioQuality fromIndex(int index) {
        AudioQuality ret = K128;
        switch (index) {
            case 0:
                ret = K128;
                break;
            case 1:
                ret = K320;
                break;
            case 2:
                ret = LOSSLESS;
                break;
            case 3:
                ret = K64;
                break;
            case 4:
                ret = BEAT;
                break;
        }
        return ret;
    }

    /**
     * Labels include the unit, so K320 shows as "320 Kbps".
     */
    @Override
    public final String toString() {
        String ret = "128 Kbps";
        switch (this) {
            case K64:
                ret = "64 Kbps";
                break;
            case K128:
                ret = "128 Kbps";
                break;
            case K320:
                ret = "320 Kbps";
                break;
            case LOSSLESS:
                ret = "Lossless";
                break;
            case BEAT:
                ret = "Beat";
                break;
        }
        return ret;
    }

    /**
     * Short lowercase form, such as "320" for K320 or "lossless" for LOSSLESS.
     */
    public final String toShortString() {
        String ret = null;
        switch (this) {
            case K64:
                ret = "64";
                break;
            case K128:
                ret = "128";
                break;
            case K320:
                ret = "320";
                break;
            case LOSSLESS:
                ret = "lossless";
                break;
            case BEAT:
                ret = "beat";
                break;
        }
        return ret;
    }

    /**
     * Inverse of fromIndex for every constant, so fromIndex(K64.getCode()) is K64; each of the
     * five cases replaces the -1 start value.
     */
    public final int getCode() {
        int ret = -1;
        switch (this) {
            case K64:
                ret = 3;
                break;
            case K128:
                ret = 0;
                break;
            case K320:
                ret = 1;
                break;
            case LOSSLESS:
                ret = 2;
                break;
            case BEAT:
                ret = 4;
                break;
        }
        return ret;
    }
}
