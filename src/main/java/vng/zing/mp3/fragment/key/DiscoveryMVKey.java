package vng.zing.mp3.fragment.key;

import com.google.auto.value.AutoValue;

import unnamed.BaseTvFragment;
import unnamed.DiscoveryMvFragment;

/**
 * Has no fields, so every instance compares equal; opens DiscoveryMvFragment.
 */
@AutoValue
public abstract class DiscoveryMVKey extends BaseKey {

    public static DiscoveryMVKey forDiscoveryMV() {
        return new AutoValue_DiscoveryMVKey();
    }

    @Override
    protected final BaseTvFragment createFragment() {
        return DiscoveryMvFragment.newInstance();
    }
}
