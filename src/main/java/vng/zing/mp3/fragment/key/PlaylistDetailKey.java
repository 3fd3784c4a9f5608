/*
 * Key holding one ZingAlbum: create builds an AutoValue_PlaylistDetailKey from it, and getAlbum
 * returns a ZingAlbum.
 */
package vng.zing.mp3.fragment.key;

import com.quadeno.mp3.data.model.ZingAlbum;

public abstract class PlaylistDetailKey extends BaseKey {
    public static PlaylistDetailKey create(ZingAlbum zingAlbum) {
        return new AutoValue_PlaylistDetailKey(zingAlbum);
    }

    public abstract ZingAlbum getAlbum();
}
