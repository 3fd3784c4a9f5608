/*
 * Converts a ZingAlbumInfo into a new ZingAlbum by copying its fields one for one, and keeps the
 * result in a public field. A null input leaves album null.
 */
package unnamed;

import com.quadeno.mp3.data.model.ZingAlbum;
import com.quadeno.mp3.data.model.ZingAlbumInfo;

public final class AlbumHolder {

    public ZingAlbum album;

    public AlbumHolder(ZingAlbumInfo data) {
        if (data != null) {
            ZingAlbum albumModel = new ZingAlbum();
            albumModel.id = data.getId();
            albumModel.title = data.title;
            albumModel.artist = data.artist;
            albumModel.label = data.label;
            albumModel.thumbnail = data.thumbnail;
            // The large thumbnail comes from getBestThumbnail() rather than from a stored field,
            // unlike the plain thumbnail copied above.
            albumModel.bigThumbnail = data.getBestThumbnail();
            albumModel.link = data.link;
            albumModel.playable = data.playable;
            albumModel.songCount = data.songCount;
            albumModel.isPremium = data.isPremium;
            album = albumModel;
        }
    }
}
