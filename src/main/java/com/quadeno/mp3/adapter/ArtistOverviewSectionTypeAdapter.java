/*
 * Parses one artist-overview section object into an ArtistOverviewSection, whose items list holds
 * songs, artists or albums depending on objectType. read builds one song adapter and one album
 * adapter and reuses them for every element of the section, while artists go through the static
 * ArtistTypeAdapter.readArtist. The element type is chosen from the type field at the moment
 * "items" is reached, so objectType must come before items. Otherwise the type read so far
 * decides, and an unrecognised value causes the whole array to be skipped. write emits nothing.
 */
package com.quadeno.mp3.adapter;

import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import com.google.gson.TypeAdapter;
import com.quadeno.mp3.data.model.ArtistOverviewSection;

import java.io.IOException;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import unnamed.MediaUtils;

public final class ArtistOverviewSectionTypeAdapter extends TypeAdapter<ArtistOverviewSection> {

    @Override
    public final ArtistOverviewSection read(JsonReader reader) throws IOException {
        // The Kotlin intrinsic throws a NullPointerException naming "reader" when it is null.
        Intrinsics.checkNotNullParameter(reader, "reader");
        ArtistOverviewSection artistOverviewSection = new ArtistOverviewSection();
        SongTypeAdapter songAdapter = new SongTypeAdapter2<>();
        // AlbumTypeAdapter2.read resets its shortDesc and preDesc on each call, so this single
        // instance can serve every album in the array in turn.
        AlbumTypeAdapter2 albumAdapter = new AlbumTypeAdapter2<>();
        new ArtistTypeAdapter<>();
        new LoadMoreInfoTypeAdapter();

        reader.beginObject();
        while (reader.hasNext()) {
            String field = reader.nextName();

            if (MediaUtils.skipIfNull(reader)) {
                continue;
            }

            if (field != null) {
                switch (field) {
                    case "isMore":
                        artistOverviewSection.isMore = reader.nextBoolean();
                        continue;

                    case "loadMore":
                        /**
                         * @see LoadMoreInfoTypeAdapter
                         */
                        artistOverviewSection.loadMoreInfo = LoadMoreInfoTypeAdapter.readLoadMoreInfo(reader);
                        continue;

                    case "title":
                        artistOverviewSection.title = reader.nextString();
                        continue;

                    case "objectType":
                        artistOverviewSection.type = reader.nextInt();
                        continue;

                    case "items":
                        ArrayList items;
                        // For example, objectType 82 followed by items parses each element as an
                        // album. Any value other than 81, 82 or 84 skips the array and leaves
                        // items as it was.
                        switch (artistOverviewSection.type) {
                            case 81: // songs
                                reader.beginArray();
                                items = new ArrayList<>();
                                while (reader.hasNext()) {
                                    items.add(songAdapter.read(reader));
                                }
                                reader.endArray();
                                break;

                            case 84: // artists
                                reader.beginArray();
                                items = new ArrayList<>();
                                while (reader.hasNext()) {
                                    items.add(ArtistTypeAdapter.readArtist(reader));
                                }
                                reader.endArray();
                                break;

                            case 82: // albums
                                reader.beginArray();
                                items = new ArrayList<>();
                                while (reader.hasNext()) {
                                    items.add(albumAdapter.read(reader));
                                }
                                reader.endArray();
                                break;

                            default:
                                reader.skipValue();
                                // Inside the while loop, this continue moves on to the next name,
                                // so the assignment below is bypassed and items is left unchanged.
                                continue;
                        }
                        artistOverviewSection.items = items;
                        continue;
                }
            }
            // This is reached only for unknown names or a null name. Every known case ends in
            // continue, so no value is consumed twice.
            reader.skipValue();
        }
        reader.endObject();
        return artistOverviewSection;
    }

    @Override
    public final void write(JsonWriter out, ArtistOverviewSection value) {
    }
}
