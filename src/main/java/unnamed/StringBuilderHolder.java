/*
 * Wraps the given StringBuilder reference, shared rather than copied, in a public field.
 */
package unnamed;

public final class StringBuilderHolder {

    public StringBuilder builder;

    public StringBuilderHolder(StringBuilder builder) {
        this.builder = builder;
    }
}
