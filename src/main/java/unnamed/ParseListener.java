/*
 * Callback interface for parse completion and for each reported ParseError.
 */
package unnamed;

public interface ParseListener {
    void onParseDone();
    void onParseError(ParseError e);
}
