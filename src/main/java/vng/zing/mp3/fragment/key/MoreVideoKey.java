/*
 * Immutable key describing a video list, built by one of four factories that each fill one source
 * (name, Home, sub-genre or artist) and pass null for the other three. createFragment picks a
 * source by a fixed precedence and passes it, with the type, to VideoListFragment.newInstance.
 */
package vng.zing.mp3.fragment.key;

import android.text.TextUtils;

import com.google.auto.value.AutoValue;
import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.ZingArtist;
import com.quadeno.mp3.data.model.ZingSubGenre;

import unnamed.BaseFragment;
import unnamed.VideoListFragment;
import vng.zing.mp3.fragment.key.base.BaseKey;

@AutoValue
public abstract class MoreVideoKey extends BaseKey {

    public static MoreVideoKey forVideoName(String name) {
        return new AutoValue_MoreVideoKey(200, name, null, null, null, false);
    }

    public static MoreVideoKey forVideoHome(int type, Home home) {
        return new AutoValue_MoreVideoKey(type, null, home, null, null, false);
    }

    public static MoreVideoKey forVideoSubGenre(ZingSubGenre genre) {
        return new AutoValue_MoreVideoKey(204, null, null, null, genre, false);
    }

    public static MoreVideoKey forVideoArtist(int type, ZingArtist artist, boolean random) {
        return new AutoValue_MoreVideoKey(type, null, null, artist, null, random);
    }

    @Override
    public final BaseFragment createFragment() {
        VideoListFragment fragment;
        // Precedence is home, then non-empty name, then sub-genre, then artist; for example
        // forVideoName("") has no home and an empty name, so it reaches the artist branch with
        // type 200 and a null artist.
        if (getHome() != null) {
            fragment = VideoListFragment.newInstance(getType(), getHome());
        } else if (!TextUtils.isEmpty(getName())) {
            fragment = VideoListFragment.newInstance(getType(), getName());
        } else if (getSubGenre() != null) {
            fragment = VideoListFragment.newInstance(getType(), getSubGenre());
        } else {
            try {
                fragment = VideoListFragment.newInstance(getType(), getArtist());
                // Only artist lists copy the random flag into loadMoreEnabled; if this branch
                // throws, the fallback uses type -1 and a null artist.
                fragment.loadMoreEnabled = isRandom();
            } catch (Exception e) {
                e.printStackTrace();
                fragment = VideoListFragment.newInstance(-1, (ZingArtist) null);
            }
        }
        return fragment;
    }

    abstract ZingArtist getArtist();

    abstract int getType();

    abstract String getName();

    abstract boolean isRandom();

    abstract Home getHome();

    abstract ZingSubGenre getSubGenre();
}
