/*
 * Parses a richer album-info JSON object into a ZingAlbumInfo2. read handles a set of keys itself:
 * the boolAtt bit mask, artists, genre objects, the owner user, tracking, songs, and a few
 * counters that it reads and discards. Every other key goes to the inherited readInfoField, which
 * in turn falls back to AlbumTypeAdapter.readField. A shortDesc value is held in a local variable
 * until the object closes and only then overrides shareUrl, so the result does not depend on key
 * order. Unlike the inherited read, this one copies no album title or id onto the songs. write and
 * onReadFinished are empty.
 */
package com.quadeno.mp3.adapter;

import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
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

import unnamed.MediaUtils;

public class AlbumInfoTypeAdapter2 extends AlbumInfoTypeAdapter {
    @Override
    public final void write(JsonWriter out, ZingAlbumInfo value) throws IOException {
    }

    @Override
    public final void onReadFinished() throws IOException {
    }

    @Override
    public final ZingAlbumInfo2 read(JsonReader in) throws IOException {
        // read returns ZingAlbumInfo2 while it is still typed as a ZingAlbumInfo override, so
        // callers of the base type receive the richer object.
        ZingAlbumInfo2 album = new ZingAlbumInfo2();
        String shortDesc = "";
        in.beginObject();
        while (in.hasNext()) {
            String field = in.nextName();

            if (MediaUtils.skipIfNull(in)) {
                continue;
            }

            switch (field) {
                case "boolAtt":
                    // The whole mask is stored in createdTime, and single bits become flags. For
                    // example, 146 (2+16+128) sets isOfficial, isHd and isRemix, and leaves
                    // explicit and enabled false.
                    long attrs = in.nextLong();
                    album.createdTime = attrs;
                    album.isOfficial = ((attrs & 2) != 0);
                    album.isHd = ((attrs & 16) != 0);
                    album.explicit = ((attrs & 32) != 0);
                    album.isRemix = ((attrs & 128) != 0);
                    album.enabled = ((attrs & 2048) != 0);
                    break;

                case "artists":
                    // Passing "artist" to the base readField reuses its array branch, which fills
                    // album.artists. The first and second parts of the pair from
                    // MediaUtils.joinArtistNamesAndIds then become shareUrl and coverUrl. An
                    // absent or empty list sets both to "".
                    this.readField(in, album, "artist");
                    if (MediaUtils.isEmptyCollection(album.artists)) {
                        album.shareUrl = "";
                        album.coverUrl = "";
                    } else {
                        Pair<String, String> img = MediaUtils.joinArtistNamesAndIds(album.artists);
                        album.shareUrl = img.first;
                        album.coverUrl = img.second;
                    }
                    break;

                case "genres":
                    // Ids and names are collected into separate lists, so the two joined strings
                    // line up only when every genre object has both keys. For example,
                    // [{id:"1",name:"Pop"},{id:"2",name:"Rock"}] gives genreIds "1, 2" and
                    // genreNames "Pop, Rock". An empty array gives "" for both.
                    List<String> ids = new ArrayList<>();
                    List<String> names = new ArrayList<>();
                    in.beginArray();
                    while (in.hasNext()) {
                        in.beginObject();
                        while (in.hasNext()) {
                            String gField = in.nextName();

                            if (MediaUtils.skipIfNull(in)) {
                                continue;
                            }

                            switch (gField) {
                                case "id":
                                    ids.add(in.nextString());
                                    break;

                                case "name":
                                    names.add(in.nextString());
                                    break;

                                default:
                                    in.skipValue();
                            }
                        }
                        in.endObject();
                    }
                    in.endArray();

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
                    // modifiedTime is stored as read, whereas the base "modifiedDate" key is
                    // multiplied by 1000.
                    album.durationSeconds = in.nextLong();
                    break;

                case "pBoolAtt":
                    // Only bit 4 of pBoolAtt is used; for example, 6 sets isPremium and 8 clears
                    // it.
                    album.isPremium = ((in.nextLong() & 4) != 0);
                    break;

                case "shortDesc":
                    shortDesc = in.nextString();
                    break;

                case "user":
                    // album.creator is written without a null check, so a new ZingAlbumInfo2 must
                    // already have one. The owner's "id" goes to creatorTitle and "name" to
                    // creatorId, the same pairing the base uses for userId and username. euId is
                    // written straight to creator.euId rather than through setCreatorName.
                    in.beginObject();
                    while (in.hasNext()) {
                        String owner = in.nextName();

                        if (MediaUtils.skipIfNull(in)) {
                            continue;
                        }

                        switch (owner) {
                            case "boolAtt":
                                boolean isVerified = ((in.nextLong() & 2) != 0);
                                album.creator.isVerified = isVerified;
                                break;

                            case "id":
                                String userId = in.nextString();
                                album.creator.creatorTitle = userId;
                                break;

                            case "name":
                                String name = in.nextString();
                                album.creator.creatorId = name;
                                break;

                            case "avatar":
                                String creatorThumb = in.nextString();
                                album.creator.creatorThumb = creatorThumb;
                                break;

                            case "createdTime":
                                long createdTime = in.nextLong();
                                album.creator.joinTime = createdTime;
                                break;

                            case "euId":
                                album.creator.euId = in.nextString();
                                break;

                            default:
                                in.skipValue();
                        }
                    }
                    in.endObject();
                    break;

                case "lastIndex":
                    // lastIndex, isMore and totalSongs are consumed and dropped only to keep the
                    // reader aligned. Because of this, totalSongs never reaches the base branch
                    // that would store it in typeId.
                    in.nextInt();
                    break;

                case "isMore":
                    in.nextBoolean();
                    break;

                case "songs":
                    SongTypeAdapter2 songTypeAdapter2 = new SongTypeAdapter2();
                    in.beginArray();
                    while (in.hasNext()) {
                        ZingSong song = songTypeAdapter2.read(in);
                        album.songs.add(song);
                    }
                    in.endArray();
                    break;

                case "totalSongs":
                    in.nextInt();
                    break;

                case "tracking":
                    // The SourceInfo and its PersistableBundle are created on demand, so a
                    // tracking value that arrives before, or without, "src" or "relatedId" still
                    // has a place to go. An existing SourceInfo is kept, so an earlier sourceName
                    // or sourceId survives.
                    SourceInfo source = album.sourceInfo;
                    if (source == null) {
                        source = new SourceInfo();
                        album.setSource(source);
                    }
                    PersistableBundle extras = source.extras;
                    if (extras == null) {
                        extras = new PersistableBundle();
                        source.extras = extras;
                    }
                    String tracking = in.nextString();
                    extras.putString("xTrackingItem", tracking);
                    break;

                case "cModifiedTime":
                    album.cModifiedTime = in.nextLong();
                    break;

                default:
                    this.readInfoField(in, album, field);
            }
        }
        in.endObject();

        // An empty shortDesc keeps whatever shareUrl "artists" or "art" produced. A non-empty one
        // replaces it even if it appeared earlier in the object.
        if (!TextUtils.isEmpty(shortDesc)) {
            album.shareUrl = shortDesc;
        }

        return album;
    }

}
