package com.quadeno.mp3.adapter;

import com.google.gson.TypeAdapter;
import com.quadeno.mp3.data.model.ArtistOverviewSection;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.la0;
import unnamed.ob0;
import unnamed.ub0;
import unnamed.MediaUtils;

/**
 * The items of a section are decoded according to objectType, so one adapter per kind is built up
 * front and reused for every item.
 */
public final class ArtistOverviewSectionTypeAdapter extends TypeAdapter<ArtistOverviewSection> {

    @Override
    public final ArtistOverviewSection b(ob0 reader) throws IOException {
        la0.f(reader, "reader");
        ArtistOverviewSection artistOverviewSection = new ArtistOverviewSection();
        SongTypeAdapter songAdapter = new SongTypeAdapter2<>();
        // Reused across items; AlbumTypeAdapter2.b clears its own shortDesc and preDesc at the
        // start of each album.
        AlbumTypeAdapter2 albumAdapter = new AlbumTypeAdapter2<>();
        new ArtistTypeAdapter<>();
        new LoadMoreInfoTypeAdapter();

        reader.e();
        while (reader.F()) {
            String field = reader.a0();

            if (MediaUtils.skipIfNull(reader)) {
                continue;
            }

            // Matched keys continue the loop, so only unmatched or null names reach the line after
            // the switch.
            if (field != null) {
                switch (field) {
                    case "isMore":
                        artistOverviewSection.isMore = reader.P();
                        continue;

                    case "loadMore":
                        /**
                         * @see LoadMoreInfoTypeAdapter
                         */
                        artistOverviewSection.loadMoreInfo = LoadMoreInfoTypeAdapter.readLoadMoreInfo(reader);
                        continue;

                    case "title":
                        artistOverviewSection.title = reader.e0();
                        continue;

                    case "objectType":
                        artistOverviewSection.type = reader.V();
                        continue;

                    // objectType must come before items in the object, because type is read at
                    // this moment. With any value other than 81, 82 or 84, items is passed over
                    // and the section's items stay unchanged.
                    case "items":
                        ArrayList items;
                        switch (artistOverviewSection.type) {
                            case 81: // songs
                                reader.c();
                                items = new ArrayList<>();
                                while (reader.F()) {
                                    items.add(songAdapter.b(reader));
                                }
                                reader.i();
                                break;

                            case 84: // artists
                                reader.c();
                                items = new ArrayList<>();
                                while (reader.F()) {
                                    items.add(ArtistTypeAdapter.readArtist(reader));
                                }
                                reader.i();
                                break;

                            case 82: // albums
                                reader.c();
                                items = new ArrayList<>();
                                while (reader.F()) {
                                    items.add(albumAdapter.b(reader));
                                }
                                reader.i();
                                break;

                            default:
                                reader.m0();
                                continue;
                        }
                        artistOverviewSection.items = items;
                        continue;
                }
            }
            reader.m0();
        }
        reader.j();
        return artistOverviewSection;
    }

    @Override
    public final void c(ub0 out, ArtistOverviewSection value) {
    }
}
