/*
 * A ZingAlbum whose constructor sets a fixed id and a fav_song_header title, and whose thumbnail
 * is a drawable resource id.
 */
package vng.zing.mp3.fragment;

import com.quadeno.mp3.data.model.ZingAlbum;

import vng.zing.mp3.R;

class MyMusicFragment2$4 extends ZingAlbum {

    public MyMusicFragment2$4(MyMusicFragment2 fragment) {
        id = "@MY_FAV_SONG_ID@";
        title = fragment.getString(R.string.fav_song_header);
        int defaultPosition = MyMusicFragment2.DEFAULT_POSITION;
        throw null;
    }

    @Override
    public Object getThumbnail() {
        return R.drawable.ic_my_song;
    }
}
