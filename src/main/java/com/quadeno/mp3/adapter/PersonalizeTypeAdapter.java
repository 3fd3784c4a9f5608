/*
 * Reads a Personalize section from JSON for Gson, and writing does nothing. read fills the
 * section's scalar fields directly and reads the items array by running AlbumTypeAdapter on each
 * element. The result is assigned only after the closing brace is consumed, so a null value or any
 * exception during parsing gives null rather than a partly filled Personalize.
 */
package com.quadeno.mp3.adapter;

import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import com.google.gson.TypeAdapter;
import com.quadeno.mp3.data.model.Personalize;
import com.quadeno.mp3.data.model.ZingAlbum;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.MediaUtils;

public class PersonalizeTypeAdapter extends TypeAdapter {

    @Override
    public final Object read(JsonReader in) throws IOException {
        Object personalize = null;
        try {
            // When skipIfNull returns true, read returns null without creating a Personalize.
            if (!MediaUtils.skipIfNull(in)) {
                Personalize multiType = new Personalize();
                            in.beginObject();
                            while (in.hasNext()) {
                                String name = in.nextName();
                                if (MediaUtils.skipIfNull(in)) {
                                    continue;
                                }

                                switch (name) {
                                    case "type":
                                        multiType.type = in.nextInt();
                                        break;
                                    case "placeholder":
                                        multiType.placeholder = in.nextInt();
                                        break;
                                    case "src":
                                        multiType.src = in.nextString();
                                        break;
                                    case "title":
                                        multiType.title = in.nextString();
                                        break;
                                    case "path":
                                        multiType.path = in.nextString();
                                        break;
                                    // isShuffle is kept as the raw integer in shuffle, not turned
                                    // into a boolean.
                                    case "isShuffle":
                                        multiType.shuffle = in.nextInt();
                                        break;
                                    case "items":
                                        // A single AlbumTypeAdapter instance serves every element
                                        // of the array.
                                        AlbumTypeAdapter adapter = new AlbumTypeAdapter();
                                        in.beginArray();
                                        while (in.hasNext()) {
                                            ZingAlbum zingAlbum = adapter.read(in);
                                            // The list is created on the first element, so an
                                            // empty items array leaves items untouched and each
                                            // album is appended in array order.
                                            if (multiType.items == null) {
                                                multiType.items = new ArrayList<>();
                                            }
                                            multiType.items.add(zingAlbum);
                                        }
                                        in.endArray();
                                        break;
                                    case "total":
                                        multiType.total = in.nextInt();
                                        break;
                                    default:
                                        in.skipValue();
                                        break;
                                }
                            }
                            in.endObject();
                            personalize = multiType;
                        }
                    } catch (Exception ex) {
                        in.skipValue();
                    }
        return personalize;
    }

    @Override
    public final void write(JsonWriter out, Object value) throws IOException {
        // Do nothing
    }
}
