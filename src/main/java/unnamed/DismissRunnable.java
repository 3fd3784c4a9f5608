package unnamed;

import vng.zing.mp3.activity.base.MainTabNavigatorActivity;

/**
 * A posted action; kind says which. 20: the main screen's exit window (Back pressed once at the
 * root) closes; 27: a debounced callback runs (the latest one scheduled). Kinds posted by other screens and the player are theirs to add here.
 */
public final class DismissRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DismissRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 20:
                ((MainTabNavigatorActivity) target).setExitPending(false);
                break;
            case 27: {
                DebouncedCallbackScheduler scheduler = (DebouncedCallbackScheduler) target;
                if (scheduler.pending != null) scheduler.pending.invoke();
                break;
            }
            default:
                break;
        }
    }
}
