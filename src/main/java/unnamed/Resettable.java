/*
 * Declares a prepare step and a dispose step that implementers provide.
 */
package unnamed;

public interface Resettable {

	void prepare();

	void dispose();
}
