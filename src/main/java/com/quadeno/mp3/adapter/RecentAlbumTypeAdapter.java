/*
 * Reads a recently played album for Gson, handling the two listen-time keys itself and leaving all
 * other keys to readField, inherited from AlbumTypeAdapter2.
 */
package com.quadeno.mp3.adapter;

import com.google.gson.stream.JsonReader;
import com.quadeno.mp3.data.model.RecentAlbum;

import java.io.IOException;

import unnamed.MediaUtils;

public class RecentAlbumTypeAdapter extends AlbumTypeAdapter2<RecentAlbum> {

    @Override
    public final RecentAlbum read(JsonReader in) throws IOException {
        RecentAlbum albumType = new RecentAlbum();
        in.beginObject();
        while (in.hasNext()) {
            final String nextName = in.nextName();
            if (MediaUtils.skipIfNull(in)) {
                continue;
            }
            switch (nextName) {
                // listenDate and listenTime both set playedAt, and the later key in the stream
                // wins. For example, listenDate 1500 becomes 1500000, while listenTime is stored
                // as given.
                case "listenDate":
                    // seconds to milliseconds
                    albumType.playedAt = in.nextLong() * 1000;
                    break;
                case "listenTime":
                    albumType.playedAt = in.nextLong();
                    break;
                default:
                    readField(in, albumType, nextName);
                    break;
            }
        }
        in.endObject();
        // artist is copied only after the whole object is read, so it takes whatever artistNames
        // holds once all keys are done.
        albumType.artist = albumType.artistNames;
        return albumType;
    }
}
