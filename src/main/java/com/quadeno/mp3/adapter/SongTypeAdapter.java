/*
 * Reads one song JSON object into a ZingSong. read opens the object and passes each key to
 * readField, which fills the matching field or skips the value. It then closes the object and
 * calls processSong on the finished song. Subclasses extend readField for their own keys and fall
 * back to this one. write, finishSong and writeSong have empty bodies, so serializing through this
 * adapter emits nothing.
 */
package com.quadeno.mp3.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.quadeno.mp3.data.model.SourceInfo;
import com.quadeno.mp3.data.model.ZingArtist;
import com.quadeno.mp3.data.model.ZingSong;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.MediaUtils;

/**
 * Base song adapter: the keys every song payload shares. SongTypeAdapter2 and the chart/real-time
 * adapters match their own keys first and pass the rest here (also under the renamed keys "artist",
 * "lrcId", "lrc" and "hasDwnType").
 */
public class SongTypeAdapter<T extends ZingSong> extends TypeAdapter<T> {

    /**
     * Nothing is written for a song; only read does any work.
     */
    @Override
    public void write(JsonWriter out, T value) throws IOException {
    }

    /** Called on each song once its object is read. */
    public void processSong(ZingSong song) {
    }

    public void finishSong(ZingSong song) throws IOException {
    }

    public void writeSong(ZingSong song) throws IOException {
    }

    /**
     * Each case must consume exactly its own value from the reader. Any unlisted key goes to
     * skipValue, so the reader stays on the next name.
     */
    public void readField(JsonReader in, ZingSong song, String key) throws IOException {
        switch (key) {
            case "id":
            case "encodeId":
                // Both id keys fill the same field; if a payload has both, the one read later
                // wins.
                song.id = in.nextString();
                break;
            case "title":
                song.title = in.nextString();
                break;
            case "thumbnail":
            case "thumb":
                // The thumbnail string is not assigned directly: MediaUtils.setThumbnails receives
                // the song itself to fill in.
                MediaUtils.setThumbnails(in.nextString(), 4356, song);
                break;
            case "thumbnailM":
                song.bigThumbnail = in.nextString();
                break;
            case "artistsNames":
                song.artist = in.nextString();
                break;
            case "artist":
                // the song's artists array
                ArrayList<ZingArtist> artists = new ArrayList<>();
                // Elements are read one by one with ArtistTypeAdapter.readArtist. The new list
                // replaces any artists set before, and an empty array gives an empty list, not
                // null.
                in.beginArray();
                while (in.hasNext()) {
                    artists.add(ArtistTypeAdapter.readArtist(in));
                }
                in.endArray();
                song.artists = artists;
                break;
            case "duration":
                // Gson's nextLong also accepts a number written as a quoted string.
                song.duration = in.nextLong();
                break;
            case "link":
                song.link = in.nextString();
                break;
            case "lrcId":
                song.lyricsUrl = in.nextString();
                break;
            case "lrc":
                song.lyricsPath = in.nextString();
                break;
            case "listen":
                song.listenCount = in.nextInt();
                break;
            case "isStreamable":
            case "streamable":
                song.isStreamable = in.nextBoolean();
                break;
            case "hashKey":
                song.hashKey = in.nextString();
                break;
            case "tsrc":
            case "src":
                // The SourceInfo is created only on first use and attached through setSource. An
                // existing one is kept, and only its sourceName is overwritten.
                SourceInfo s = song.sourceInfo;
                if (s == null) {
                    s = new SourceInfo();
                    song.setSource(s);
                }
                s.sourceName = in.nextString();
                break;
            default:
                in.skipValue();
        }
    }

    /** Builds a plain ZingSong, whatever T is; subclasses that need another type override this. */
    @Override
    public T read(JsonReader in) throws IOException {
        ZingSong song = new ZingSong();
        in.beginObject();
        while (in.hasNext()) {
            String key = in.nextName();
            // When skipIfNull returns true, the key is passed over without calling readField.
            if (MediaUtils.skipIfNull(in)) {
                continue;
            }
            readField(in, song, key);
        }
        in.endObject();
        // processSong runs after endObject, so it sees every field the object set.
        processSong(song);
        return (T) song;
    }
}
