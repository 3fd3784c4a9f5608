package vng.zing.mp3.fragment;

import com.quadeno.mp3.data.model.ZingAlbum;

import vng.zing.mp3.R;

/**
 * Album entry for uploaded songs with a fixed id. The subtitle names the signed-in user.
 */
public class UploadedSongsAlbum extends ZingAlbum {

    public final MyMusicFragment2 fragment;

    public UploadedSongsAlbum(MyMusicFragment2 fragment) {
        this.fragment = fragment;
        this.id = "@MY_UP_LOAD_SONG_ID@";
        this.title = fragment.getString(R.string.upload_song_header);
        this.subtitle = fragment.getString(R.string.created_by, vng.zing.mp3.controller.UserManager.getUserName());
    }

    @Override
    public Object getThumbnail() {
        return R.drawable.ic_my_upload_song;
    }
}
