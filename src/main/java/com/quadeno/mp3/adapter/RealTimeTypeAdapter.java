package com.quadeno.mp3.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonToken;
import com.quadeno.mp3.data.model.RealTime;
import com.quadeno.mp3.data.model.ZingRealTimeSong;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.MediaUtils2;
import unnamed.ob0;
import unnamed.ub0;

/**
 * Reads one chart. Only the chart whose id is "100" keeps items and promote; other charts skip
 * those values. Writing does nothing.
 */
public class RealTimeTypeAdapter extends TypeAdapter {

    @Override
    public final Object b(ob0 in) throws IOException {
        if (MediaUtils2.skipIfNull(in)) {
            return null;
        }
        final RealTime Album = new RealTime();
        in.e();
        while (in.F()) {
            final String nextName = in.a0();
            if (MediaUtils2.skipIfNull(in)) {
                continue;
            }
            switch (nextName) {
                // Field names do not match their content here. The id or chartId goes into name,
                // type or chartType into position, the thumb URL into description, and chartUrl
                // into tag.
                case "id":
                case "chartId":
                    Album.name = in.e0();
                    break;
                case "type":
                case "chartType":
                    Album.position = in.V();
                    break;
                case "thumb":
                    Album.description = (MediaUtils2.toFullImageUrl(in.e0()));
                    break;
                case "chartUrl":
                    Album.tag = (in.e0());
                    break;
                // The switch reads Album.name, so id or chartId must appear before items in the
                // stream.
                case "items":
                    switch (Album.name) {
                        case "100":
                            // For chart "100", items may be an array of songs, a single object, or
                            // null. Both non-null forms append to items, which is created on first
                            // use.
                            if (in.g0() == JsonToken.BEGIN_ARRAY) {
                                in.c();
                                RealTimeSongTypeAdapter realTimeSongTypeAdapter = new RealTimeSongTypeAdapter();
                                while (in.F()) {
                                    ZingRealTimeSong songHub = realTimeSongTypeAdapter.b(in);
                                    if (Album.items == null) {
                                        Album.items = new ArrayList<>();
                                    }
                                    Album.items.add(songHub);
                                }
                                in.i();
                            } else if (in.g0() == JsonToken.BEGIN_OBJECT) {
                                in.e();
                                // The single-object form is parsed inline, keeping only artName,
                                // title and artAva.
                                final ZingRealTimeSong songHub = new ZingRealTimeSong();
                                while (in.F()) {
                                    final String name2 = in.a0();
                                    if (MediaUtils2.skipIfNull(in)) {
                                        continue;
                                    }
                                    switch (name2) {
                                        case "artName":
                                            songHub.artistName = in.e0();
                                            break;
                                        case "title":
                                            songHub.title = in.e0();
                                            break;
                                        case "artAva":
                                            songHub.thumbnail = MediaUtils2.buildThumbUrl(4360, in.e0());
                                            break;
                                        default:
                                            in.m0();
                                            break;
                                    }
                                }
                                in.j();
                                if (Album.items == null) {
                                    Album.items = new ArrayList<>();
                                }
                                Album.items.add(songHub);
                            } else if (in.g0() == JsonToken.NULL) {
                                in.m0();
                            }
                            break;
                        default:
                            in.m0();
                            break;
                    }
                    break;
                case "total":
                    Album.count = in.V();
                    break;
                // promote follows the same rule as items: the chart id must already be read, and
                // only chart "100" keeps it.
                case "promote":
                    switch (Album.name) {
                        case "100":
                            SongTypeAdapter2 songTypeAdapter = new SongTypeAdapter2();
                            Album.song = songTypeAdapter.b(in);
                            break;
                        default:
                            in.m0();
                            break;
                    }
                    break;
                // title and shortTitle are read and discarded.
                case "title":
                    in.e0();
                    break;
                case "shortTitle":
                    in.e0();
                    break;
                case "playlistInfo":
                    Album.album = new AlbumTypeAdapter().b(in);
                    break;
                default:
                    in.m0();
                    break;
            }
        }
        return Album;
    }

    @Override
    public final void c(ub0 out, Object value) throws IOException {
        // Do nothing
    }
}
