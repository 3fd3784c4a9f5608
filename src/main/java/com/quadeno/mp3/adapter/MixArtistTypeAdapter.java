/*
 * Reads a mixed artist entry into a MixArtist, including its nested "song" array, decoded one
 * element at a time by SongTypeAdapter. A JSON null for the whole artist returns null. Any
 * exception while reading is printed and also yields null instead of propagating.
 */
package com.quadeno.mp3.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.quadeno.mp3.data.model.MixArtist;
import com.quadeno.mp3.data.model.ZingSong;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.MediaUtils;

public class MixArtistTypeAdapter extends TypeAdapter<MixArtist> {
    public MixArtistTypeAdapter() {
    }

    @Override
    public void write(JsonWriter jsonWriter, MixArtist mixArtist) throws IOException {

    }

    @Override
    public MixArtist read(JsonReader jsonReader) {
        // Stays null unless the object has been read to its end, so a partially read artist is
        // never returned.
        MixArtist mixArtist = null;
        try {
            if (MediaUtils.skipIfNull(jsonReader)) {
                return null;
            }
            MixArtist artist = new MixArtist();
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String nextName = jsonReader.nextName();

                // need check next is null?
                if (MediaUtils.skipIfNull(jsonReader)) continue;

                // can read without checks null
                switch (nextName) {
                    case "id":
                        artist.id = jsonReader.nextString();
                        break;
                    case "name":
                        artist.title = jsonReader.nextString();
                        break;
                    // Keys land in differently named fields: "name" goes to title, "bday" to
                    // alias and "ava" to name.
                    case "bday":
                        artist.alias = jsonReader.nextString();
                        break;
                    case "ava":
                        artist.name = jsonReader.nextString();
                        break;
                    case "song":
                        // One adapter reads every element. The songs list is created on the first
                        // song, so an empty array leaves artist.songs null.
                        SongTypeAdapter songTypeAdapter = new SongTypeAdapter();
                        jsonReader.beginArray();
                        while (jsonReader.hasNext()) {
                            ZingSong song = songTypeAdapter.read(jsonReader);
                            if (artist.songs == null) {
                                artist.songs = new ArrayList();
                            }
                            artist.songs.add(song);
                        }
                        jsonReader.endArray();
                        break;
                    default:
                        jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            mixArtist = artist;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mixArtist;
    }
}
