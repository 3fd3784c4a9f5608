package vng.zing.mp3.fragment.key;

import unnamed.BaseFragment;
import unnamed.SettingsFragment;
import vng.zing.mp3.fragment.key.base.BaseKey;

/**
 * Key with no values; only its class distinguishes it. Opens SettingsFragment.
 */
public abstract class SettingKey extends BaseKey {

    public static SettingKey forSetting() {
        return new AutoValue_SettingKey();
    }

    @Override
    public final BaseFragment createFragment() {
        return new SettingsFragment();
    }
}
