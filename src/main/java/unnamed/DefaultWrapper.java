/*
 * Declares a subclass of BaseInterpolator that adds no members.
 */
package unnamed;

public class DefaultWrapper extends BaseInterpolator {
}
