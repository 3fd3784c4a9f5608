/*
 * Reads a recommendation section into a Recommendation for Gson, and write does nothing. Scalar
 * keys fill the id, title, subtitle, kind, featured flag, limit and offset. The numeric type
 * decides how the items array is read: kinds 0 and 11 read songs through SongTypeAdapter, kinds 2
 * and 3 read albums through AlbumTypeAdapter, and other kinds skip the array.
 */
package com.quadeno.mp3.adapter;

import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import com.google.gson.TypeAdapter;
import com.quadeno.mp3.data.model.Recommendation;
import com.quadeno.mp3.data.model.ZingAlbum;
import com.quadeno.mp3.data.model.ZingSong;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.MediaUtils;

public class RecommendationTypeAdapter extends TypeAdapter {

    @Override
    public final void write(JsonWriter out, Object value) throws IOException {
        // Do nothing
    }

    /**
     * Any exception is printed and rethrown as an IOException, which discards the partial
     * Recommendation. A null value gives null.
     */
    @Override
    public final Object read(JsonReader in) throws IOException {
        Object recommendation = null;
        try {
            if (!MediaUtils.skipIfNull(in)) {
                final Recommendation Playlist = new Recommendation();
                in.beginObject();
                while (in.hasNext()) {
                    String name = in.nextName();
                    if (MediaUtils.skipIfNull(in)) {
                        continue;
                    }
                    switch (name) {
                        case "path":
                            // Only one leading slash is removed: "/abc" gives "abc" and "//abc"
                            // gives "/abc".
                            name = in.nextString();
                            if (name.startsWith("/")) {
                                name = name.substring(1);
                            }
                            Playlist.recId = name;
                            break;
                        case "title":
                            Playlist.title = in.nextString();
                            break;
                        case "desc":
                            Playlist.subtitle = in.nextString();
                            break;
                        case "type":
                            Playlist.kind = in.nextInt();
                            break;
                        case "isMore":
                            // isMore must be a JSON boolean. A number here makes nextBoolean
                            // throw, and the catch below turns that into an IOException.
                            Playlist.featured = (in.nextBoolean());
                            break;
                        case "total":
                            Playlist.limit = in.nextInt();
                            break;
                        case "lastIndex":
                            Playlist.offset = in.nextInt();
                            break;
                        case "items":
                            // kind is used as it stands when items is reached, so type must come
                            // earlier in the object for items to be parsed with the intended
                            // adapter.
                            switch (Playlist.kind) {
                                case 0://song
                                case 11://song
                                    final SongTypeAdapter adapter = new SongTypeAdapter();
                                    // Each array element becomes one item. The list is created
                                    // only on the first element, so an empty array leaves items
                                    // untouched.
                                    in.beginArray();
                                    while (in.hasNext()) {
                                        final ZingSong zingSong = adapter.read(in);
                                        if (Playlist.items == null) {
                                            Playlist.items = new ArrayList<>();
                                        }
                                        Playlist.items.add(zingSong);
                                    }
                                    in.endArray();
                                    break;
                                case 2://album
                                case 3://album
                                    // Albums go into the same items list that songs would, so the
                                    // element type of items depends on kind.
                                    final AlbumTypeAdapter adapterAlbum = new AlbumTypeAdapter();
                                    in.beginArray();
                                    while (in.hasNext()) {
                                        final ZingAlbum playlist = adapterAlbum.read(in);
                                        if (Playlist.items == null) {
                                            Playlist.items = new ArrayList<>();
                                        }
                                        Playlist.items.add(playlist);
                                    }
                                    in.endArray();
                                    break;
                                default:
                                    in.skipValue();
                                    break;
                            }
                            break;
                        default:
                            in.skipValue();
                            break;
                    }

                }
                in.endObject();
                recommendation = Playlist;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex instanceof IOException ? (IOException) ex : new IOException(ex);
        }
        return recommendation;
    }
}
