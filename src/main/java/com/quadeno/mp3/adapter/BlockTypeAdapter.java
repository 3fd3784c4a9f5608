/*
 * Parses a block JSON value into BlockData, collecting songs from media.items and artists from
 * artist.items. read returns null for a JSON null. Otherwise it walks the top-level names,
 * descends into the "media" and "artist" objects, and skips all other keys at every level. Lists
 * are created only when their first element arrives, so an absent or empty items array leaves
 * songs or artists null. write emits nothing.
 */
package com.quadeno.mp3.adapter;

import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import com.google.gson.TypeAdapter;
import com.quadeno.mp3.data.model.BlockData;
import com.quadeno.mp3.data.model.ZingArtist;
import com.quadeno.mp3.data.model.ZingSong;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.MediaUtils;

public class BlockTypeAdapter extends TypeAdapter<BlockData> {
    @Override
    public final void write(JsonWriter out, BlockData value) throws IOException {

    }

    @Override
    public final BlockData read(JsonReader in) throws IOException {
        // blockData stays null when the whole value is JSON null, so callers must handle a null
        // result.
        BlockData blockData = null;

        if (!MediaUtils.skipIfNull(in)) {
            blockData = new BlockData();
            in.beginObject();
            while (in.hasNext()) {
                String field = in.nextName();

                if (MediaUtils.skipIfNull(in)) {
                    continue;
                }

                switch (field) {
                    case "media":
                        in.beginObject();
                        while (in.hasNext()) {
                            String mdata = in.nextName();

                            if (MediaUtils.skipIfNull(in)) {
                                continue;
                            }

                            switch (mdata) {
                                case "items":
                                    // A fresh base SongTypeAdapter is built for each media items
                                    // array, unlike the album adapters, which use
                                    // SongTypeAdapter2.
                                    SongTypeAdapter songAdapter = new SongTypeAdapter();
                                    in.beginArray();
                                    while (in.hasNext()) {
                                        ZingSong song = songAdapter.read(in);
                                        // The songs list is created on the first song, so a block
                                        // with an empty items array keeps songs null.
                                        if (blockData.songs == null) {
                                            blockData.songs = new ArrayList<>();
                                        }
                                        blockData.songs.add(song);
                                    }
                                    in.endArray();
                                    break;

                                default:
                                    in.skipValue();
                            }
                        }
                        in.endObject();
                        break;

                    case "artist":
                        in.beginObject();
                        while (in.hasNext()) {
                            String adata = in.nextName();

                            if (MediaUtils.skipIfNull(in)) {
                                continue;
                            }

                            switch (adata) {
                                case "items":
                                    new ArtistTypeAdapter<>();
                                    in.beginArray();
                                    while (in.hasNext()) {
                                        // Artists are parsed with the static readArtist, and their
                                        // list is created on the first element in the same way as
                                        // songs.
                                        ZingArtist artist = ArtistTypeAdapter.readArtist(in);
                                        if (blockData.artists == null) {
                                            blockData.artists = new ArrayList<>();
                                        }
                                        blockData.artists.add(artist);
                                    }
                                    in.endArray();
                                    break;

                                default:
                                    in.skipValue();
                            }
                        }
                        in.endObject();
                        break;

                    default:
                        // Unknown top-level keys are skipped whole, including any nested objects
                        // or arrays, so the reader resumes at the next name.
                        in.skipValue();
                }
            }
            in.endObject();
        }

        return blockData;
    }
}
