/*
 * View-more album entry with the same id as ViewMoreAlbum, which also returns the default thumb
 * shape drawable as its thumbnail.
 */
package vng.zing.mp3.fragment;

import com.quadeno.mp3.data.model.ZingAlbum;

import vng.zing.mp3.R;

public class ViewMoreAlbumWithThumb extends ZingAlbum {
    @Override
    public Object getThumbnail() {
        return R.drawable.default_thumb_shape;
    }

    public ViewMoreAlbumWithThumb(MyMusicFragment2 fragment) {
        this.id = "@VIEW_MORE_ID@";
    }
}
