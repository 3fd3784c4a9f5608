/*
 * Immutable key holding a category id that createFragment passes to MixListFragment.newInstance,
 * so two keys with the same id compare equal through AutoValue's generated equals.
 */
package vng.zing.mp3.fragment.key;

import com.google.auto.value.AutoValue;

import unnamed.BaseFragment;
import unnamed.MixListFragment;
import vng.zing.mp3.fragment.key.base.BaseKey;

@AutoValue
public abstract class CategoryTopicMixKey extends BaseKey {

    public static CategoryTopicMixKey forCategoryTopicMix(int categoryId) {
        return new AutoValue_CategoryTopicMixKey(categoryId);
    }

    @Override
    public final BaseFragment createFragment() {
        return MixListFragment.newInstance(getCategoryId());
    }

    abstract int getCategoryId();

}
