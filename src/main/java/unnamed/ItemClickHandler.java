package unnamed;

/** The focus/selection callback a tab hands to its row adapter (TabRvLoadListener). */
public interface ItemClickHandler extends UpdateBgCallback {
}
