package unnamed;

/** The hot keywords of the search screen, with the hint (the list's title) shown in the search box. */
public class KeywordList<T> extends ParcelableItemList<T> {
    private String hint;

    public final String getHint() {
        return hint;
    }

    public final void setHint(String hint) {
        this.hint = hint;
    }

    /** The server sends the hint as the list's "title". */
    public final void setTitle(String title) {
        this.hint = title;
    }

    public final void addItem(Object item) {
        getItems().add((T) item);
    }
}
