/*
 * Subclasses LegacyWrapper and adds nothing, so it behaves exactly like its parent.
 */
package unnamed;

public class RetryableBase extends LegacyWrapper {

}
