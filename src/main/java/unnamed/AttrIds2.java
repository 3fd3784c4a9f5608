/*
 * Holds static final int ids named after attributes, for other code to read by name. One of them
 * is set in a static initializer instead of at its declaration.
 */
package unnamed;

public final class AttrIds2 {
    public static final int alpha = 2130968624;

    public static final int coordinatorLayoutStyle;
    public static final int font = 2130969112;
    public static final int fontProviderAuthority = 2130969114;
    public static final int fontProviderCerts = 2130969115;
    public static final int fontProviderFetchStrategy = 2130969116;
    public static final int fontProviderFetchTimeout = 2130969117;
    public static final int fontProviderPackage = 2130969118;
    public static final int fontProviderQuery = 2130969119;
    public static final int fontStyle = 2130969121;
    public static final int fontVariationSettings = 2130969122;
    public static final int fontWeight = 2130969123;

    public static final int keylines = 2130969220;
    public static final int layout_anchor = 2130969232;
    public static final int layout_anchorGravity = 2130969233;
    public static final int layout_behavior = 2130969234;

    public static final int layout_dodgeInsetEdges = 2130969283;
    public static final int layout_insetEdge = 2130969293;
    public static final int layout_keyline = 2130969294;
    public static final int statusBarBackground = 2130969657;
    public static final int ttcIndex = 2130969861;

    static {
        // Assigning the value here rather than at the declaration means coordinatorLayoutStyle is
        // not a compile-time constant. javac therefore does not copy its value into classes that
        // read it, and it cannot be used as a switch case label. Every other field here has a
        // literal initializer and is inlined.
        coordinatorLayoutStyle = 2130968929;
    }
}
