/*
 * Holds integer identifiers of attribute resources as static final fields, one per attribute name.
 */
package unnamed;

public final class AttrIds {
    public static final int alpha;
    public static final int fontProviderSystemFontFamily = 2130969120;
    public static final int fontStyle = 2130969121;
    public static final int fontVariationSettings = 2130969122;
    public static final int fontWeight = 2130969123;
    public static final int lStar;
    public static final int nestedScrollViewStyle;
    public static final int shortcutMatchRequired = 2130969599;
    public static final int ttcIndex = 2130969861;
    public static final int font = 2130969112;
    public static final int fontProviderAuthority = 2130969114;
    public static final int fontProviderCerts = 2130969115;
    public static final int fontProviderFetchStrategy = 2130969116;
    public static final int fontProviderFetchTimeout = 2130969117;
    public static final int fontProviderPackage = 2130969118;
    public static final int fontProviderQuery = 2130969119;
    public static final int queryPatterns = 2130969542;

    static {
        // These three are assigned in the static initializer instead of at declaration, so they
        // are not compile-time constants, and other classes read them at run time instead of
        // inlining them.
        alpha = 2130968624;
        lStar = 2130969221;
        nestedScrollViewStyle = 2130969479;
    }
}
