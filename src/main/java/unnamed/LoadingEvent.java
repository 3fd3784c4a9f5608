package unnamed;

/** EventBus event: the search screen waits on voice recognition (true) or is done waiting (false). */
public final class LoadingEvent {
    public final boolean loading;

    public LoadingEvent(boolean loading) {
        this.loading = loading;
    }
}
