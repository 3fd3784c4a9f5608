/*
 * Declares an empty public subclass of kotlin.text.a.
 */
package unnamed;

public class TextBridge extends kotlin.text.a {
}
