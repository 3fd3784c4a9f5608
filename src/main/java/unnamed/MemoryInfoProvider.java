/*
 * Captures the process Runtime and a MemoryInfo snapshot that is filled from the ActivityManager
 * once, at construction. Nothing here refreshes the snapshot later, so its figures reflect the
 * moment of construction.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

public final class MemoryInfoProvider
{
    public final ActivityManager activityManager;
    public final ActivityManager.MemoryInfo memoryInfo;
    public final Runtime runtime;

    static { Bootstrap.init(); }

    public MemoryInfoProvider(final Context context) {
        this.runtime = Runtime.getRuntime();
        this.memoryInfo = new ActivityManager.MemoryInfo();
        // "activity" is the value of Context.ACTIVITY_SERVICE.
        this.activityManager = (ActivityManager)context.getSystemService("activity");
        this.activityManager.getMemoryInfo(this.memoryInfo);
    }


}
