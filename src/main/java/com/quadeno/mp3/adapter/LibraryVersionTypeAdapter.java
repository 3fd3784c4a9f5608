/*
 * Collapses a set of boolean library flags into one long bit mask stored as
 * LibraryVersion.version. Each recognised key whose value is true ORs in its own bit, and false
 * values are read and ignored. Unknown keys fall out of the switch to skipValue.
 */
package com.quadeno.mp3.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.quadeno.mp3.data.model.LibraryVersion;

import java.io.IOException;

import unnamed.MediaUtils;

public final class LibraryVersionTypeAdapter extends TypeAdapter {
    public void write(JsonWriter writer, Object value) {
        LibraryVersion libraryVersion = (LibraryVersion) value;
    }

    public LibraryVersion read(JsonReader jsonReader) throws IOException {
        LibraryVersion libraryVersion = new LibraryVersion();
        // Bits used: librarySong 2, libraryPlaylist 4, libraryAlbum 8, libraryFollowing 32,
        // uploadSong 128, blockedSong 2048, blockedArtist 4096. For example, librarySong and
        // blockedSong both true give 2 | 2048 = 2050. A key repeated with false cannot clear a bit
        // set earlier.
        long flags = 0;
        // With a null reader nothing is read and the version stays 0.
        if (jsonReader != null) {
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String nextName = jsonReader.nextName();

                // need check next is null?
                if (MediaUtils.skipIfNull(jsonReader)) continue;

                if (nextName != null)
                    switch (nextName) {
                        case "libraryPlaylist":
                            if (jsonReader.nextBoolean()) {
                                flags |= 4L;
                            }
                            // continue returns to the loop head, so the skipValue below is reached
                            // only for names that matched no case.
                            continue;
                        case "librarySong":
                            if (jsonReader.nextBoolean()) {
                                flags |= 2L;
                            }
                            continue;
                        case "libraryAlbum":
                            if (jsonReader.nextBoolean()) {
                                flags |= 8L;
                            }
                            continue;
                        case "libraryFollowing":
                            if (jsonReader.nextBoolean()) {
                                flags |= 32L;
                            }
                            continue;
                        case "blockedSong":
                            if (jsonReader.nextBoolean()) {
                                flags |= 2048L;
                            }
                            continue;
                        case "uploadSong":
                            if (jsonReader.nextBoolean()) {
                                flags |= 128L;
                            }
                            continue;
                        case "blockedArtist":
                            if (jsonReader.nextBoolean()) {
                                flags |= 4096L;
                            }
                            continue;
                    }
                jsonReader.skipValue();
            }
            jsonReader.endObject();
        }
        libraryVersion.version = flags;
        return libraryVersion;
    }
}
