/*
 * Two fixed integer view ids, kept as named constants.
 */
package unnamed;

public final class ViewIds {
    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131362844;

    public static final int report_drawn = 2131362439;
}
