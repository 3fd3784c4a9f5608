package vng.zing.mp3.fragment.key;

import com.google.auto.value.AutoValue;

import unnamed.BaseTvFragment;
import unnamed.HomeGenreFragment;

/**
 * Opens HomeGenreFragment for the stored category id; AutoValue compares keys by that id.
 */
@AutoValue
public abstract class CategoryHomeKey extends BaseKey {

    public static CategoryHomeKey forCategoryHome(int categoryId) {
        return new AutoValue_CategoryHomeKey(categoryId);
    }

    @Override
    protected final BaseTvFragment createFragment() {
        return HomeGenreFragment.newInstance(getCategoryId());
    }

    abstract int getCategoryId();
}
