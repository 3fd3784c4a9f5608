/*
 * Key with no properties that builds a new DiscoveryMvFragment on each call; since AutoValue
 * equality uses only properties, every instance equals every other.
 */
package vng.zing.mp3.fragment.key;

import com.google.auto.value.AutoValue;

import unnamed.BaseFragment;
import unnamed.DiscoveryMvFragment;
import vng.zing.mp3.fragment.key.base.BaseKey;

@AutoValue
public abstract class DiscoveryMVKey extends BaseKey {

    public static DiscoveryMVKey forDiscoveryMV() {
        return new AutoValue_DiscoveryMVKey();
    }

    @Override
    public final BaseFragment createFragment() {
        return DiscoveryMvFragment.newInstance();
    }
}
