package unnamed;

/**
 * Gets or creates tabs by tag, and binds a title and selection state to them.
 */
public interface TabManager {

    TabItem getOrCreateTab(String tag, boolean createNew);

    void bindTab(TabItem tab, String title, boolean isSelected);
}
