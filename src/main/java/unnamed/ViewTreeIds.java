/*
 * One compile-time int constant, inlined by Java wherever it is used.
 */
package unnamed;

public final class ViewTreeIds {
	public static final int view_tree_saved_state_registry_owner = 2131362845;

}
