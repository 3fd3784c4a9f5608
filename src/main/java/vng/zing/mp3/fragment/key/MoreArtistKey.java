/*
 * Key exposing a Home, a title and an int type through abstract getters.
 */
package vng.zing.mp3.fragment.key;

import com.quadeno.mp3.data.model.Home;

public abstract class MoreArtistKey extends BaseKey {

    public abstract Home getHome();

    public abstract String getTitle();

    public abstract int getType();
}
