/*
 * Immutable key wrapping a ZingGenre that createFragment turns into a DiscoverySubGenreFragment.
 */
package vng.zing.mp3.fragment.key;

import com.google.auto.value.AutoValue;
import com.quadeno.mp3.data.model.ZingGenre;

import unnamed.BaseFragment;
import unnamed.DiscoverySubGenreFragment;
import vng.zing.mp3.fragment.key.base.BaseKey;

@AutoValue
public abstract class DiscoveryMVSubGenreKey extends BaseKey {

    public static DiscoveryMVSubGenreKey forSubGenre(ZingGenre genre) {
        return new AutoValue_DiscoveryMVSubGenreKey(genre);
    }

    @Override
    public final BaseFragment createFragment() {
        DiscoverySubGenreFragment fragment;
        // If building for the stored genre throws, the trace is printed and a null-genre fragment
        // is built instead; an exception from that second call is not caught.
        try {
            fragment = DiscoverySubGenreFragment.newInstance(getGenre());
        } catch (Exception e) {
            e.printStackTrace();
            fragment = DiscoverySubGenreFragment.newInstance((ZingGenre) null);
        }
        return fragment;
    }

    abstract ZingGenre getGenre();
}
