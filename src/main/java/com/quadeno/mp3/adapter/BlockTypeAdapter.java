package com.quadeno.mp3.adapter;

import com.google.gson.TypeAdapter;
import com.quadeno.mp3.data.model.BlockData;
import com.quadeno.mp3.data.model.ZingArtist;
import com.quadeno.mp3.data.model.ZingSong;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.ob0;
import unnamed.ub0;
import unnamed.MediaUtils;

public class BlockTypeAdapter extends TypeAdapter<BlockData> {
    @Override
    public final void c(ub0 out, BlockData value) throws IOException {

    }

    /**
     * Returns null, not an empty BlockData, when skipIfNull returns true for the whole value, so
     * callers must check for null.
     */
    @Override
    public final BlockData b(ob0 in) throws IOException {
        BlockData blockData = null;

        if (!MediaUtils.skipIfNull(in)) {
            blockData = new BlockData();
            in.e();
            while (in.F()) {
                String field = in.a0();

                if (MediaUtils.skipIfNull(in)) {
                    continue;
                }

                switch (field) {
                    // Only "items" inside media is read. songs is created on the first song and
                    // stays null when no songs are present; a second media block appends to the
                    // same list.
                    case "media":
                        in.e();
                        while (in.F()) {
                            String mdata = in.a0();

                            if (MediaUtils.skipIfNull(in)) {
                                continue;
                            }

                            switch (mdata) {
                                case "items":
                                    SongTypeAdapter songAdapter = new SongTypeAdapter();
                                    in.c();
                                    while (in.F()) {
                                        ZingSong song = songAdapter.b(in);
                                        if (blockData.songs == null) {
                                            blockData.songs = new ArrayList<>();
                                        }
                                        blockData.songs.add(song);
                                    }
                                    in.i();
                                    break;

                                default:
                                    in.m0();
                            }
                        }
                        in.j();
                        break;

                    // Same shape as media: only "items" is read into artists, which stays null
                    // until the first artist and accumulates across repeats.
                    case "artist":
                        in.e();
                        while (in.F()) {
                            String adata = in.a0();

                            if (MediaUtils.skipIfNull(in)) {
                                continue;
                            }

                            switch (adata) {
                                case "items":
                                    new ArtistTypeAdapter<>();
                                    in.c();
                                    while (in.F()) {
                                        ZingArtist artist = ArtistTypeAdapter.readArtist(in);
                                        if (blockData.artists == null) {
                                            blockData.artists = new ArrayList<>();
                                        }
                                        blockData.artists.add(artist);
                                    }
                                    in.i();
                                    break;

                                default:
                                    in.m0();
                            }
                        }
                        in.j();
                        break;

                    default:
                        in.m0();
                }
            }
            in.j();
        }

        return blockData;
    }
}
