package com.quadeno.mp3.adapter;

import android.text.TextUtils;

import com.quadeno.mp3.data.model.ZingAlbumInfo;
import com.quadeno.mp3.data.model.ZingSong;

import java.io.IOException;

import unnamed.ob0;
import unnamed.ub0;
import unnamed.MediaUtils;

public class AlbumInfoTypeAdapter extends AlbumTypeAdapter<ZingAlbumInfo> {

    @Override
    public void c(ub0 out, ZingAlbumInfo value) throws IOException {
        onReadFinished();
    }

    public void onReadFinished() throws IOException {

    }

    /**
     * Handles the keys specific to album info and sends every other key to readField. album.songs
     * must already be non-null, because songs are appended without creating a list.
     */
    public final void readInfoField(ob0 in, ZingAlbumInfo album, String field)
            throws IOException {
        switch (field) {
            case "song":
            case "songs":
                SongTypeAdapter2 songTypeAdapter2 = new SongTypeAdapter2();
                in.c();
                while (in.F()) {
                    ZingSong song = songTypeAdapter2.b(in);
                    album.songs.add(song);
                }
                in.i();
                return;

            case "desc":
                album.desc = in.e0();
                return;

            case "favs":
                album.position = in.V();
                return;
        }

        readField(in, album, field);
    }

    @Override
    public ZingAlbumInfo b(ob0 in) throws IOException {
        ZingAlbumInfo album = new ZingAlbumInfo();
        in.e();
        while (in.F()) {
            String field = in.a0();

            if (MediaUtils.skipIfNull(in)) {
                continue;
            }

            readInfoField(in, album, field);
        }
        in.j();

        // This runs after the whole object so that id and title are known even when songs arrive
        // before them. If either is empty, songs keep their own values.
        if (!TextUtils.isEmpty(album.id) && !TextUtils.isEmpty(album.title) && album.songs != null) {
            for (ZingSong song : album.songs) {
                song.rawArtists = album.title;
                song.lyricId = album.id;
            }
        }

        return album;
    }
}
