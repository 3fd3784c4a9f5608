/*
 * Serializable type with no state besides its serial version id.
 */
package unnamed;

import java.io.Serializable;

public final class EmptySettings implements Serializable {
    private static final long serialVersionUID = 1;
}
