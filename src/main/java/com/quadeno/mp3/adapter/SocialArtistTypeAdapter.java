/*
 * Reads an artist JSON object into a ZingSocialArtist. It handles the "posStatus" key itself and
 * passes every other non-null key to the inherited parseArtistField. Both readArtist and read
 * route to the one static parser, and write emits nothing.
 */
package com.quadeno.mp3.adapter;

import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import com.quadeno.mp3.data.model.ZingArtist;
import com.quadeno.mp3.data.model.ZingSocialArtist;

import java.io.IOException;

import unnamed.JsonValueReaders;

public class SocialArtistTypeAdapter extends ArtistTypeAdapter {
    @Override
    public final ZingArtist readArtist(JsonReader reader) throws IOException {
        return parseSocialArtist(reader);
    }

    /**
     * Expects the reader at the start of an object and leaves it just past the matching end. When
     * consumeNullToken returns true, the loop moves to the next name without reaching the switch.
     */
    public static ZingSocialArtist parseSocialArtist(JsonReader reader) throws IOException {
        ZingSocialArtist artist = new ZingSocialArtist();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (JsonValueReaders.consumeNullToken(reader)) continue;
            switch (name) {
                case "posStatus":
                    artist.chartRank = reader.nextInt();
                    break;
                default:
                    parseArtistField(reader, artist, name);
                    break;
            }
        }
        reader.endObject();
        return artist;
    }

    @Override
    public final Object read(JsonReader reader) throws IOException {
        return parseSocialArtist(reader);
    }

    @Override
    public final void write(JsonWriter writer, Object object) throws IOException {
    }
}
