/*
 * Search screen view with a loading display, its fragment and a query setter.
 */
package unnamed;

import vng.zing.mp3.fragment.SearchFragment;

public interface SearchContract extends BaseView {
    void showLoading();

    SearchFragment getFragment();

    void setQuery(String query);
}
