package com.quadeno.mp3.adapter;

import com.google.gson.TypeAdapter;
import com.quadeno.mp3.data.model.Recommendation;
import com.quadeno.mp3.data.model.ZingAlbum;
import com.quadeno.mp3.data.model.ZingSong;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.MediaUtils2;
import unnamed.ob0;
import unnamed.ub0;

public class RecommendationTypeAdapter extends TypeAdapter {

    @Override
    public final void c(ub0 out, Object value) throws IOException {
        // Do nothing
    }

    /**
     * Any exception is printed and null is returned, which discards the partial Recommendation. A
     * null value also gives null.
     */
    @Override
    public final Object b(ob0 in) throws IOException {
        Object recommendation = null;
        try {
            if (!MediaUtils2.skipIfNull(in)) {
                final Recommendation Playlist = new Recommendation();
                in.e();
                while (in.F()) {
                    String name = in.a0();
                    if (MediaUtils2.skipIfNull(in)) {
                        continue;
                    }
                    switch (name) {
                        // Only one leading slash is removed, so "/abc/def" becomes "abc/def" and
                        // "//x" becomes "/x".
                        case "path":
                            name = in.e0();
                            if (name.startsWith("/")) {
                                name = name.substring(1);
                            }
                            Playlist.recId = name;
                            break;
                        case "title":
                            Playlist.title = in.e0();
                            break;
                        case "desc":
                            Playlist.subtitle = in.e0();
                            break;
                        case "type":
                            Playlist.kind = in.V();
                            break;
                        // isMore is read as a boolean into featured. total and lastIndex fill
                        // limit and offset.
                        case "isMore":
                            Playlist.featured = (in.P());
                            break;
                        case "total":
                            Playlist.limit = in.V();
                            break;
                        case "lastIndex":
                            Playlist.offset = in.V();
                            break;
                        // items is parsed according to kind, so type must come before items. Kinds
                        // 0 and 11 hold songs, kinds 2 and 3 hold albums, and any other kind skips
                        // the array. items stays null until the first element.
                        case "items":
                            switch (Playlist.kind) {
                                case 0://song
                                case 11://song
                                    final SongTypeAdapter adapter = new SongTypeAdapter();
                                    in.c();
                                    while (in.F()) {
                                        final ZingSong zingSong = adapter.b(in);
                                        if (Playlist.items == null) {
                                            Playlist.items = new ArrayList<>();
                                        }
                                        Playlist.items.add(zingSong);
                                    }
                                    in.i();
                                    break;
                                case 2://album
                                case 3://album
                                    final AlbumTypeAdapter adapterAlbum = new AlbumTypeAdapter();
                                    in.c();
                                    while (in.F()) {
                                        final ZingAlbum playlist = adapterAlbum.b(in);
                                        if (Playlist.items == null) {
                                            Playlist.items = new ArrayList<>();
                                        }
                                        Playlist.items.add(playlist);
                                    }
                                    in.i();
                                    break;
                                default:
                                    in.m0();
                                    break;
                            }
                            break;
                        default:
                            in.m0();
                            break;
                    }

                }
                in.j();
                recommendation = Playlist;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return recommendation;
    }
}
