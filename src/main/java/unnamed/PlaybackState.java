/*
 * Serializable state holder with defaults of -1 for lastSelection, repeat enabled and mPos set to
 * 100.
 */
package unnamed;

import java.io.Serializable;

public final class PlaybackState implements Serializable {
    private static final long serialVersionUID = 1;

    private int lastSelection = -1;
    private boolean repeat = true;
    private int mPos = 100;
}
