/*
 * Reads a genre object into a `ZingGenre`. It reads the top-level id, name, thumb and playlist id,
 * and turns each entry of the `"children"` array into a `ZingSubGenre` appended to
 * `genre.subGenres`. The reader must be positioned on an object. Unknown keys at either level are
 * skipped whole.
 */
package com.quadeno.mp3.adapter;

import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import com.quadeno.mp3.data.model.ZingGenre;
import com.quadeno.mp3.data.model.ZingSubGenre;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.JsonValueReaders;
import com.google.gson.TypeAdapter;

public class GenreTypeAdapter extends TypeAdapter {

    @Override
    public final void write(JsonWriter out, Object value) throws IOException {
    }

    @Override
    public final Object read(JsonReader in) throws IOException {
        ZingGenre genre = new ZingGenre();
        String name = null;
        in.beginObject();
        while (in.hasNext()) {
            name = in.nextName();
            // Null-valued keys leave their fields at the model's defaults.
            if (JsonValueReaders.consumeNullToken(in)) {
                continue;
            }
            switch (name) {
                case "genreId":
                    genre.genreId = in.nextInt();
                    break;
                case "genreName":
                    genre.title = in.nextString();
                    break;
                case "thumb":
                    genre.thumbnail = in.nextString();
                    break;
                case "playlistId":
                    genre.playlistId = in.nextInt();
                    break;
                case "children":
                    // `children` must be an array of objects; each object becomes one sub-genre,
                    // kept in array order.
                    in.beginArray();
                    while (in.hasNext()) {
                        ZingSubGenre subGenre = new ZingSubGenre();
                        in.beginObject();
                        while (in.hasNext()) {
                            // The inner loop reuses `name`; the outer loop sets it again before
                            // its next switch.
                            name = in.nextName();
                            if (JsonValueReaders.consumeNullToken(in)) {
                                continue;
                            }
                            switch (name) {
                                case "genreId":
                                    subGenre.subGenreType = subGenre.genreId = in.nextInt(); // the id the MV screens load by
                                    break;
                                case "genreName":
                                    // The same name goes into both `title` and `subGenreTitle`.
                                    subGenre.title = subGenre.subGenreTitle = in.nextString();
                                    break;
                                case "thumb":
                                    subGenre.subGenreImage = in.nextString();
                                    break;
                                case "playlistId":
                                    // The numeric playlist id is stored as text, e.g. 8123 becomes
                                    // "8123", whereas the top-level genre keeps it as an int.
                                    subGenre.playlistId = String.valueOf(in.nextInt());
                                    break;
                                default:
                                    in.skipValue();
                                    break;
                            }
                        }
                        // The list is created only at the first child, so an empty `children`
                        // array leaves `subGenres` as the model set it.
                        if (genre.subGenres == null) {
                            genre.subGenres = new ArrayList<>();
                        }
                        genre.subGenres.add(subGenre);
                        in.endObject();
                    }
                    in.endArray();
                    break;
                default:
                    in.skipValue();
                    break;
            }
        }
        in.endObject();
        return genre;
    }
}
