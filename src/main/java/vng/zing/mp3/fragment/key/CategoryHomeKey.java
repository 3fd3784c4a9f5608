/*
 * Immutable key holding a category id; createFragment hands that id to
 * HomeGenreFragment.newInstance2, and the generated AutoValue subclass stores it.
 */
package vng.zing.mp3.fragment.key;

import com.google.auto.value.AutoValue;

import unnamed.BaseFragment;
import unnamed.HomeGenreFragment;
import vng.zing.mp3.fragment.key.base.BaseKey;

@AutoValue
public abstract class CategoryHomeKey extends BaseKey {

    public static CategoryHomeKey forCategoryHome(int categoryId) {
        return new AutoValue_CategoryHomeKey(categoryId);
    }

    @Override
    public final BaseFragment createFragment() {
        return HomeGenreFragment.newInstance2(getCategoryId());
    }

    /**
     * AutoValue bases equality and hashing on this id.
     */
    abstract int getCategoryId();
}
