package unnamed;

/** Posted by a screen to dim (or undim) the main screen's background. */
public final class ChildToggleDimOverBgEvent {
    public final boolean isVisible;

    public ChildToggleDimOverBgEvent(boolean isVisible) {
        this.isVisible = isVisible;
    }
}
