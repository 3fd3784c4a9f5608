/*
 * Color resource IDs held as int constants. call_notification_decline_color is set in the static
 * block, so it is not a compile-time constant and is read at run time instead of being inlined
 * into callers.
 */
package unnamed;

public final class ColorRes
{
    public static final int androidx_core_ripple_material_light = 2131099687;
    public static final int androidx_core_secondary_text_default_material_light = 2131099688;
    public static final int call_notification_answer_color = 2131099721;
    public static final int call_notification_decline_color;
    public static final int notification_action_color_filter = 2131100493;
    public static final int notification_icon_bg_color = 2131100494;
    
    static {
        call_notification_decline_color = 2131099722;
    }
}
