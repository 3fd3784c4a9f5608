/*
 * Wraps a string and renders it between angle brackets, so "x" prints as <x>.
 */
package unnamed;

/**
 * A simple bracketed String
 */
public final class BracketedString {

    public final String value;

    public BracketedString(String value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return '<' + value + '>';
    }
}
