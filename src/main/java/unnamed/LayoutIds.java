/*
 * Holds one layout resource ID, assigned in a static block so it is not inlined as a compile-time
 * constant.
 */
package unnamed;

public final class LayoutIds
{
    public static final int layout_ads_view;
    
    static {
        layout_ads_view = 2131558518;
    }
}
