package vng.zing.mp3.fragment;

import com.quadeno.mp3.data.model.ZingAlbum;

import vng.zing.mp3.R;

/**
 * Album entry for favourite songs with a fixed id. The subtitle names the signed-in user.
 */
public class FavoriteSongsAlbum extends ZingAlbum {
    public final MyMusicFragment2 fragment;

    public FavoriteSongsAlbum(MyMusicFragment2 fragment) {
        this.fragment = fragment;
        this.id = "@MY_FAV_SONG_ID@";
        this.title = fragment.getString(R.string.fav_song_header);
        this.subtitle = fragment.getString(R.string.created_by, vng.zing.mp3.controller.UserManager.getUserName());
    }

    @Override
    public Object getThumbnail() {
        // A drawable resource id, not an image URL.
        return R.drawable.ic_my_song;
    }
}
