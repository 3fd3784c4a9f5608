/*
 * Four levels whose ordinal and compareTo order follow declaration, IMMEDIATE first.
 */
package unnamed;

public enum Priority {
    IMMEDIATE, HIGH, NORMAL, LOW
}
