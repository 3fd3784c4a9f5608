/*
 * Checked IOException subtype that carries only a message string.
 */
package unnamed;

import java.io.IOException;

public final class ExtractionException extends IOException {
    public ExtractionException(String message) {
        super(message);
    }
}
