package vng.zing.mp3.fragment.key;

import com.google.auto.value.AutoValue;

import unnamed.BaseTvFragment;
import unnamed.MixListFragment;

@AutoValue
public abstract class CategoryTopicMixKey extends BaseKey {

    /**
     * Opens MixListFragment for the stored category id; AutoValue compares keys by that id.
     */
    public static CategoryTopicMixKey forCategoryTopicMix(int categoryId) {
        return new AutoValue_CategoryTopicMixKey(categoryId);
    }

    @Override
    protected final BaseTvFragment createFragment() {
        return MixListFragment.newInstance(getCategoryId());
    }

    abstract int getCategoryId();

}
