/*
 * Abstract item that subclasses supply with a title and a subtitle.
 */
package unnamed;

public abstract class ItemInfo {
    public abstract String getTitle();
    public abstract String getSubtitle();
}
