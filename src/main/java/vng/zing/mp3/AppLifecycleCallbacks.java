/*
 * A concrete, empty subclass of BaseActivityCallbacks, whose callbacks are all final no-ops.
 * MainApplication hands one to ForegroundTracker as its delegate.
 */
package vng.zing.mp3;

public final class AppLifecycleCallbacks extends ActivityTracker.BaseActivityCallbacks {

}
