/*
 * Key exposing a ZingArtist, a Home, an enabled flag, a title and an int type through abstract
 * getters.
 */
package vng.zing.mp3.fragment.key;

import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.ZingArtist;

public abstract class MoreSongKey extends BaseKey {

    public abstract ZingArtist getArtist();

    public abstract Home getHome();

    public abstract boolean isEnabled();

    public abstract String getTitle();

    public abstract int getType();
}
