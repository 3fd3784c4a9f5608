/*
 * Serializable holder of a list of recent strings, starting empty, plus a public selected flag.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public class RecentList implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean selected = false;

    private ArrayList<String> recentItems = new ArrayList<>();
}
