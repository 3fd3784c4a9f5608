/*
 * Theme options that each carry an int value; fromValue maps a stored value back to a constant and
 * toString gives that constant's fixed display label.
 */
package unnamed;

import java.io.Serializable;

public enum ThemeOption implements Serializable {
    /**
     * The values -1, 0, 3 and 7 are not the ordinals, so they must be read through value and
     * fromValue.
     */
    option_off(-1), option_rainbow(0), option_purple(3), option_silver(7);
    public final int value;

    private ThemeOption(int eventValue) {
        value = eventValue;
    }

    @Override
    public final String toString() {
        String ret = "";
        switch (this) {
            case option_off:
                ret = "Tắt";
                break;
            case option_rainbow:
                ret = "Cầu vồng";
                break;
            case option_purple:
                ret = "Chủ đề";
                break;
            case option_silver:
                ret = "Trắng";
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Any value without a matching constant, such as 5, returns option_purple.
     */
    public static final ThemeOption fromValue(final int value) {
        switch (value) {
            case -1:
                return ThemeOption.option_off;
            case 0:
                return ThemeOption.option_rainbow;
            case 3:
                return ThemeOption.option_purple;
            case 7:
                return ThemeOption.option_silver;
        }
        return ThemeOption.option_purple;
    }
}
