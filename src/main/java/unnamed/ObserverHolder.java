/*
 * Pairs a Callback with a list of AdContent observers.
 */
package unnamed;

import java.util.ArrayList;

public final class ObserverHolder {

    public Callback callback;

    public ArrayList<AdContent> observers;

    public interface Callback {
    }
}
