package unnamed;

/** The search hub grid's focus listener; focus moves by the grid's own rules. */
public final class ItemFocusListener extends DefaultFocusChangeListener {
}
