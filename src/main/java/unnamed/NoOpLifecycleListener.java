package unnamed;

/* Lifecycle listener that ignores every event. */
public final class NoOpLifecycleListener implements kl {
    @Override
    public final void onDestroy() {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }
}
