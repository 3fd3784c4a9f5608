package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/** The work list of RequestBackgroundWorker; tasks are held weakly. */
public final class TaskQueue {
    public ArrayList<WeakReference<Runnable>> tasks;
}
