/*
 * Holds the integer resource ID constant of the ads view layout.
 */
package unnamed;

public final class AdsResources {

    public static final class LayoutIds {
        public static final int layout_ads_view = 2131492969;
    }

}
