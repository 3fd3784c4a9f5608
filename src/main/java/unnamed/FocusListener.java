package unnamed;

/** The search lists' focus listener (kind 0: keyword list, 1: result rows); focus moves by the lists' own rules. */
public final class FocusListener extends DefaultFocusChangeListener {
    public final int kind;

    public FocusListener(int kind) {
        this.kind = kind;
    }
}
