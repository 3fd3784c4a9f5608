package com.quadeno.mp3.adapter;

import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Pair;

import com.quadeno.mp3.data.model.SourceInfo;
import com.quadeno.mp3.data.model.ZingAlbumInfo;
import com.quadeno.mp3.data.model.ZingAlbumInfo2;
import com.quadeno.mp3.data.model.ZingSong;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.ob0;
import unnamed.ub0;
import unnamed.MediaUtils;

public class AlbumInfoTypeAdapter2 extends AlbumInfoTypeAdapter {
    /**
     * This is held on the adapter instance rather than the album, and b does not reset it.
     */
    public String shortDesc = "";

    @Override
    public final void c(ub0 out, ZingAlbumInfo value) throws IOException {
    }

    @Override
    public final void onReadFinished() throws IOException {
    }

    /**
     * Keys matched in this switch take precedence over readInfoField and readField. For example,
     * "totalSongs" is read and dropped here, so this adapter never sets typeId.
     */
    @Override
    public final ZingAlbumInfo2 b(ob0 in) throws IOException {
        ZingAlbumInfo2 album = new ZingAlbumInfo2();
        in.e();
        while (in.F()) {
            String field = in.a0();

            if (MediaUtils.skipIfNull(in)) {
                continue;
            }

            switch (field) {
                // The raw value is kept in createdTime, and single bits set the flags: 2
                // isOfficial, 16 isHd, 32 explicit, 128 isRemix, 2048 enabled. For 146 (128+16+2),
                // isOfficial, isHd and isRemix are true.
                case "boolAtt":
                    long attrs = in.Z();
                    album.createdTime = attrs;
                    album.isOfficial = ((attrs & 2) != 0);
                    album.isHd = ((attrs & 16) != 0);
                    album.explicit = ((attrs & 32) != 0);
                    album.isRemix = ((attrs & 128) != 0);
                    album.enabled = ((attrs & 2048) != 0);
                    break;

                case "artists":
                    // Artists are appended to any existing list. shareUrl and coverUrl are then
                    // rebuilt from the whole list, or set to "" when it is empty.
                    this.readField(in, album, "artist");
                    if (MediaUtils.isEmpty(album.artists)) {
                        album.shareUrl = "";
                        album.coverUrl = "";
                    } else {
                        Pair<String, String> img = MediaUtils.joinArtistNamesAndIds(album.artists);
                        album.shareUrl = img.first;
                        album.coverUrl = img.second;
                    }
                    break;

                case "genres":
                    // ids and names are collected separately, so an entry without "id" still adds
                    // its name and the two strings need not line up.
                    // [{id:"a",name:"Pop"},{name:"Rock"}] gives genreIds "a" and genreNames "Pop,
                    // Rock". No entries gives "" for both.
                    List<String> ids = new ArrayList<>();
                    List<String> names = new ArrayList<>();
                    in.c();
                    while (in.F()) {
                        in.e();
                        while (in.F()) {
                            String gField = in.a0();

                            if (MediaUtils.skipIfNull(in)) {
                                continue;
                            }

                            switch (gField) {
                                case "id":
                                    ids.add(in.e0());
                                    break;

                                case "name":
                                    names.add(in.e0());
                                    break;

                                default:
                                    in.m0();
                            }
                        }
                        in.j();
                    }
                    in.i();

                    if (ids.isEmpty()) {
                        album.genreIds = "";
                    } else {
                        album.genreIds = TextUtils.join(", ", ids);
                    }

                    if (names.isEmpty()) {
                        album.genreNames = "";
                    } else {
                        album.genreNames = TextUtils.join(", ", names);
                    }
                    break;

                case "modifiedTime":
                    // Stored as read, unlike "modifiedDate" in readField, which multiplies by
                    // 1000.
                    album.durationSeconds = in.Z();
                    break;

                case "pBoolAtt":
                    // Only bit 4 counts: 5 gives true, 3 gives false.
                    album.isPremium = ((in.Z() & 4) != 0);
                    break;

                case "shortDesc":
                    this.shortDesc = in.e0();
                    break;

                case "user":
                    in.e();
                    while (in.F()) {
                        String owner = in.a0();

                        if (MediaUtils.skipIfNull(in)) {
                            continue;
                        }

                        switch (owner) {
                            case "boolAtt":
                                // Only bit 2 of the user's flags is kept.
                                boolean isVerified = ((in.Z() & 2) != 0);
                                album.creator.isVerified = isVerified;
                                break;

                            // id goes to creatorTitle and name goes to creatorId, matching userId
                            // and username in readField.
                            case "id":
                                String userId = in.e0();
                                album.creator.creatorTitle = userId;
                                break;

                            case "name":
                                String name = in.e0();
                                album.creator.creatorId = name;
                                break;

                            case "avatar":
                                String creatorThumb = in.e0();
                                album.creator.creatorThumb = creatorThumb;
                                break;

                            case "createdTime":
                                long createdTime = in.Z();
                                album.creator.joinTime = createdTime;
                                break;

                            // Here euId is stored on the creator directly; AlbumTypeAdapter2
                            // passes it to setCreatorName instead.
                            case "euId":
                                album.creator.euId = in.e0();
                                break;

                            default:
                                in.m0();
                        }
                    }
                    in.j();
                    break;

                case "lastIndex":
                    in.V();
                    break;

                case "isMore":
                    in.P();
                    break;

                case "songs":
                    SongTypeAdapter2 songTypeAdapter2 = new SongTypeAdapter2();
                    in.c();
                    while (in.F()) {
                        ZingSong song = songTypeAdapter2.b(in);
                        album.songs.add(song);
                    }
                    in.i();
                    break;

                case "totalSongs":
                    in.V();
                    break;

                case "tracking":
                    // Source and extras are created on first use. A repeated key overwrites the
                    // earlier tracking value.
                    SourceInfo source = album.source;
                    if (source == null) {
                        source = new SourceInfo();
                        album.setSource(source);
                    }
                    PersistableBundle extras = source.extras;
                    if (extras == null) {
                        extras = new PersistableBundle();
                        source.extras = extras;
                    }
                    String tracking = in.e0();
                    extras.putString("xTrackingItem", tracking);
                    break;

                case "cModifiedTime":
                    album.cModifiedTime = in.Z();
                    break;

                default:
                    this.readInfoField(in, album, field);
            }
        }
        in.j();

        // Done after the loop so that shortDesc replaces the artist string whichever order the
        // keys arrive in.
        if (!TextUtils.isEmpty(this.shortDesc)) {
            album.shareUrl = this.shortDesc;
        }

        return album;
    }

}
