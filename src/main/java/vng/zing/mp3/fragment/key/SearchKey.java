/*
 * Immutable key holding one flag; forSearch stores its auto-refresh argument as the enabled
 * property, which createFragment passes to SearchFragment.newInstance.
 */
package vng.zing.mp3.fragment.key;

import com.google.auto.value.AutoValue;

import unnamed.BaseTvFragment;
import unnamed.SearchFragment;
import vng.zing.mp3.fragment.key.base.BaseKey;

@AutoValue
public abstract class SearchKey extends BaseKey {

    public static SearchKey forSearch(boolean isAutoRefreshEnabled) {
        return new AutoValue_SearchKey(isAutoRefreshEnabled);
    }

    @Override
    public final BaseTvFragment createFragment() {
        return SearchFragment.newInstance(isEnabled());
    }

    /**
     * Set only through forSearch.
     */
    abstract boolean isEnabled();
}
