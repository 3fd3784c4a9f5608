package com.quadeno.mp3.adapter;

import com.quadeno.mp3.data.model.RecentAlbum;

import java.io.IOException;

import unnamed.MediaUtils2;
import unnamed.ob0;

public class RecentAlbumTypeAdapter extends AlbumTypeAdapter2<RecentAlbum> {

    @Override
    public final RecentAlbum b(ob0 in) throws IOException {
        RecentAlbum albumType = new RecentAlbum();
        in.e();
        while (in.F()) {
            final String nextName = in.a0();
            if (MediaUtils2.skipIfNull(in)) {
                continue;
            }
            switch (nextName) {
                case "listenDate":
                    // seconds to milliseconds
                    albumType.playedAt = in.Z() * 1000;
                    break;
                // listenTime is stored as is. If both listenDate and listenTime appear, the later
                // key wins. For example, listenDate 1700 followed by nothing else gives playedAt
                // 1700000.
                case "listenTime":
                    albumType.playedAt = in.Z();
                    break;
                default:
                    readField(in, albumType, nextName);
                    break;
            }
        }
        in.j();
        // artist is set from artists only after the whole object is read, so key order does not
        // affect it.
        albumType.artist = albumType.artists;
        return albumType;
    }
}
