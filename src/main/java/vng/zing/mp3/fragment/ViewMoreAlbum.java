/*
 * Album entry whose only field set is the shared view-more id.
 */
package vng.zing.mp3.fragment;

import com.quadeno.mp3.data.model.ZingAlbum;

public class ViewMoreAlbum extends ZingAlbum {

    public ViewMoreAlbum(MyMusicFragment2 fragment) {
        this.id = "@VIEW_MORE_ID@";
    }

}
