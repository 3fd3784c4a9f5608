/*
 * Holds the list of weakly referenced tasks that RequestWorker adds to and takes from.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class RunnableQueue {
	ArrayList<WeakReference<Runnable>> queue = new ArrayList<WeakReference<Runnable>>();
}
