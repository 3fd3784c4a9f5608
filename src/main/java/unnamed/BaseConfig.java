/*
 * Serializable base settings record holding a title, an index, a start/end range where -1 means
 * unset, and an enabled flag.
 */
package unnamed;

import java.io.Serializable;

public class BaseConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    protected String title = "";
    protected int index = -1;

    public int startPosition = -1;
    public int endPosition = -1;

    public boolean enabled = true;
}
