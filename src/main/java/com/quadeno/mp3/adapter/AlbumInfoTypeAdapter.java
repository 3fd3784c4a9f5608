/*
 * Turns an album-info JSON object into a ZingAlbumInfo by adding a few keys (the song list, desc
 * and favs) on top of the base album keys that AlbumTypeAdapter.readField reads. read walks the
 * object's names and passes each non-null value to readInfoField. readInfoField handles its own
 * keys and hands the rest to readField. After the object closes, read copies the album's title and
 * id onto every song, but only when both are non-empty.
 */
package com.quadeno.mp3.adapter;

import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import android.text.TextUtils;

import com.quadeno.mp3.data.model.ZingAlbumInfo;
import com.quadeno.mp3.data.model.ZingSong;

import java.io.IOException;

import unnamed.MediaUtils;

public class AlbumInfoTypeAdapter extends AlbumTypeAdapter<ZingAlbumInfo> {

    @Override
    public void write(JsonWriter out, ZingAlbumInfo value) throws IOException {
        onReadFinished();
    }

    public void onReadFinished() throws IOException {

    }

    /**
     * Each case reads exactly one value, so the caller's name loop stays aligned. Both "song" and
     * "songs" are read as an array through one SongTypeAdapter2 and appended to album.songs, which
     * must already be non-null. Any other name falls through to readField, which skips names it
     * does not know.
     */
    public final void readInfoField(JsonReader in, ZingAlbumInfo album, String field)
            throws IOException {
        switch (field) {
            case "song":
            case "songs":
                SongTypeAdapter2 songTypeAdapter2 = new SongTypeAdapter2();
                in.beginArray();
                while (in.hasNext()) {
                    ZingSong song = songTypeAdapter2.read(in);
                    album.songs.add(song);
                }
                in.endArray();
                return;

            case "desc":
                album.desc = in.nextString();
                return;

            case "favs":
                // favs is stored in album.position as an int.
                album.position = in.nextInt();
                return;
        }

        readField(in, album, field);
    }

    @Override
    public ZingAlbumInfo read(JsonReader in) throws IOException {
        ZingAlbumInfo album = new ZingAlbumInfo();
        in.beginObject();
        while (in.hasNext()) {
            String field = in.nextName();

            if (MediaUtils.skipIfNull(in)) {
                continue;
            }

            readInfoField(in, album, field);
        }
        in.endObject();

        // This runs only after every key has been read, so it does not matter whether id and title
        // arrive before or after the songs. For example, id "A1" and title "Hits" set rawArtists
        // to "Hits" and lyricId to "A1" on each song.
        if (!TextUtils.isEmpty(album.id) && !TextUtils.isEmpty(album.title) && album.songs != null) {
            for (ZingSong song : album.songs) {
                song.rawArtists = album.title;
                song.lyricId = album.id;
            }
        }

        return album;
    }
}
