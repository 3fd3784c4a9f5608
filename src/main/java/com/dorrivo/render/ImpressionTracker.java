/*
 * Keeps a tracking time window in Settings2.Config. setActive opens the window or clears it, and
 * isViewable checks whether the current time falls inside it. canShow then chooses between
 * preloadEnabled and true.
 */
package com.dorrivo.render;

import com.dorrivo.Dorrivo;

public class ImpressionTracker {

    private static final String logTag = ImpressionTracker.class.getSimpleName();

    private static ImpressionTracker instance = null;

    public static ImpressionTracker getInstance() {
        if (instance == null) {
            instance = new ImpressionTracker();
        }

        return instance;
    }

    public void setActive(boolean enable) {
        try {
            if (enable) {
                Settings2.Config.trackingEnabled = true;
                long curTime = System.currentTimeMillis();
                // The window ends at minimumDelayMs + preloadTimeoutMs. With a timeout of 5000, a
                // start of 1000 and now at 10000, the window has ended (6000 < 10000), so it
                // restarts at 10000 and lasts until 15000. A window that is still open keeps its
                // start.
                if (Settings2.Config.preloadTimeoutMs + Settings2.Config.minimumDelayMs < curTime) {
                    Settings2.Config.minimumDelayMs = curTime;
                }
            } else {
                Settings2.Config.trackingEnabled = false;
                Settings2.Config.minimumDelayMs = 0;
            }
        } catch (Exception e) {
            Dorrivo.e(logTag, e.toString());
        }
    }

    /**
     * Requires backgroundEnabled and trackingEnabled, and the current time no later than start
     * plus timeout. If anything throws, the result is false.
     */
    boolean isViewable() {
        boolean output = false;

        try {
            output = Settings2.Config.backgroundEnabled
                    && Settings2.Config.trackingEnabled
                    && Settings2.Config.preloadTimeoutMs + Settings2.Config.minimumDelayMs >= System.currentTimeMillis();
        } catch (Exception e) {
            Dorrivo.e(logTag, e.toString());
        }

        return output;
    }

    boolean canShow() {
        // Returns preloadEnabled only while the window is viewable; otherwise showing is always
        // allowed.
        return isViewable() ? Settings2.Config.preloadEnabled : true;
    }

}
