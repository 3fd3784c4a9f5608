/*
 * Reads a song-detail JSON object into a ZingSongInfo. It handles a fixed set of keys itself and
 * passes every other key, with the same target object, to the inherited readField of
 * SongTypeAdapter2. The nested "src", "bumper" and "genres" structures and the composer arrays are
 * parsed inline, and several JSON names are stored under fields with different names. finishSong
 * and write only cast their argument.
 */
package com.quadeno.mp3.adapter;

import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import android.text.TextUtils;

import com.quadeno.mp3.data.model.ZingArtist;
import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.data.model.ZingSongInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.MediaUtils;

/**
 * Subclass of SongTypeAdapter2 whose read builds a ZingSongInfo and reuses the parent's per-field
 * parsing for the keys it does not handle itself.
 */
public class SongInfoTypeAdapter extends SongTypeAdapter2 {
    /**
     * Casts the song to ZingSongInfo and does nothing more, so a plain ZingSong passed here throws
     * ClassCastException.
     */
    @Override
    public final void finishSong(ZingSong song) throws IOException {
        ZingSongInfo songInfo = (ZingSongInfo) song;
    }

    /**
     * Expects an object token with no top-level null check, so a JSON null makes beginObject
     * throw. A null under any single key is passed over through skipIfNull, and that field keeps
     * its default.
     */
    @Override
    public final ZingSongInfo read(JsonReader jsonReader) throws IOException {
        ZingSongInfo songInfo = new ZingSongInfo();
        jsonReader.beginObject();

        while(jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            if (!MediaUtils.skipIfNull(jsonReader)) {
                switch (name) {
                    case "src":
                        jsonReader.beginObject();

                        while(jsonReader.hasNext()) {
                            String field = jsonReader.nextName();
                            if (MediaUtils.skipIfNull(jsonReader)) {
                                continue;
                            }

                            switch (field) {
                                // The src object is keyed by numeric strings: the value under
                                // "320" goes to albumArt, "64" to shortTitle and "128" to
                                // sourceUrl. Other keys are skipped, and a repeated key keeps its
                                // last value.
                                case "320":
                                    songInfo.albumArt = jsonReader.nextString();
                                    break;
                                case "64":
                                    songInfo.shortTitle = jsonReader.nextString();
                                    break;
                                case "128":
                                    songInfo.sourceUrl = jsonReader.nextString();
                                    break;
                                default:
                                    jsonReader.skipValue();
                            }
                        }

                        jsonReader.endObject();
                        break;
                    case "bumper":
                        // A fresh Bumper is built for every "bumper" key and assigned only after
                        // its object closes, so a later "bumper" replaces the earlier one whole.
                        // mediaUrl is stored as title, trackingUrl as url and expiryTime as
                        // durationMs.
                        ZingSongInfo.Bumper bumper = new ZingSongInfo.Bumper();
                        jsonReader.beginObject();

                        while(jsonReader.hasNext()) {
                            String field = jsonReader.nextName();
                            if (MediaUtils.skipIfNull(jsonReader)) {
                                continue;
                            }

                            switch (field) {
                                case "mediaUrl":
                                    bumper.title = jsonReader.nextString();
                                    break;
                                case "trackingUrl":
                                    bumper.url = jsonReader.nextString();
                                    break;
                                case "expiryTime":
                                    bumper.durationMs = jsonReader.nextLong();
                                    break;
                                default:
                                    jsonReader.skipValue();
                            }
                        }

                        jsonReader.endObject();
                        songInfo.bumper = bumper;
                        break;
                    // favs and comments are read as longs into totalTime and playedTime
                    // respectively.
                    case "favs":
                        songInfo.totalTime = jsonReader.nextLong();
                        break;
                    case "comments":
                        songInfo.playedTime = jsonReader.nextLong();
                        break;
                    case "cs":
                        jsonReader.nextString();
                        break;
                    // Both spellings append to the same featuredArtists list, which is created
                    // when the first artist arrives. An empty array therefore leaves
                    // featuredArtists as it was.
                    case "composers":
                    case "composer":
                        ArtistTypeAdapter artistTypeAdapter = new ArtistTypeAdapter();
                        jsonReader.beginArray();

                        while(jsonReader.hasNext()) {
                            ZingArtist artist = artistTypeAdapter.readArtist(jsonReader);
                            if (songInfo.featuredArtists == null) {
                                songInfo.featuredArtists = new ArrayList<>();
                            }

                            songInfo.featuredArtists.add(artist);
                        }

                        jsonReader.endArray();
                        break;
                    case "zChartPos":
                        songInfo.bumperCount = jsonReader.nextInt();
                        break;
                    case "genres":
                        // Genre ids and names are each joined into a comma-separated string.
                        jsonReader.beginArray();
                        // ids and names are collected separately, so an entry missing "id" or
                        // "name" shifts the two lists out of step with each other.
                        List<String> ids = new ArrayList<>();
                        List<String> names = new ArrayList<>();

                        while(jsonReader.hasNext()) {
                            jsonReader.beginObject();

                            while(jsonReader.hasNext()) {
                                String field = jsonReader.nextName();
                                if (MediaUtils.skipIfNull(jsonReader)) {
                                    continue;
                                }

                                switch (field) {
                                    case "id":
                                        ids.add(jsonReader.nextString());
                                        break;
                                    case "name":
                                        names.add(jsonReader.nextString());
                                        break;
                                    default:
                                        jsonReader.skipValue();
                                }
                            }

                            jsonReader.endObject();
                        }

                        jsonReader.endArray();
                        // For genres [{"id":"a","name":"Pop"},{"id":"b","name":"Rock"}],
                        // downloadUrl becomes "a, b" and shareUrl "Pop, Rock"; an empty array
                        // gives "" for both.
                        songInfo.downloadUrl = ids.isEmpty() ? "" : TextUtils.join(", ", ids);
                        songInfo.shareUrl = names.isEmpty() ? "" : TextUtils.join(", ", names);
                        break;
                    // Any other key is handled by the inherited readField, which receives the name
                    // already read and has to consume its value so the loop stays aligned.
                    default:
                        this.readField(jsonReader, songInfo, name);
                }
            }
        }

        jsonReader.endObject();
        return songInfo;
    }

    /**
     * Casts the value to ZingSongInfo and writes nothing to the JsonWriter; a value of another
     * type throws ClassCastException.
     */
    @Override
    public final void write(JsonWriter jsonWrite, Object value) throws IOException {
        ZingSongInfo songInfo = (ZingSongInfo) value;
    }
}
