/*
 * Immutable key holding whether the user is logged in; createFragment passes that flag to
 * MvFragment.newInstance and narrows its return type to BaseTvFragment.
 */
package vng.zing.mp3.fragment.key;

import com.google.auto.value.AutoValue;

import unnamed.BaseTvFragment;
import unnamed.MvFragment;
import vng.zing.mp3.fragment.key.base.BaseKey;

@AutoValue
public abstract class PersonalKey extends BaseKey {

    public static PersonalKey forPersonal(boolean isLoggedIn) {
        return new AutoValue_PersonalKey(isLoggedIn);
    }

    @Override
    public final BaseTvFragment createFragment() {
        return MvFragment.newInstance(isLoggedIn());
    }

    abstract boolean isLoggedIn();
}
