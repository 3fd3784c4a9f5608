/*
 * Adds nothing to TextBridge and only gives it another type name.
 */
package unnamed;

public class LegacyWrapper extends TextBridge {
}
