/*
 * Album adapter for the richer album JSON. Its readField handles the boolAtt bit mask, genre
 * objects, the owner user, display thumbnails and two description strings, and passes every other
 * key to AlbumTypeAdapter.readField. shortDesc and preDesc live in instance fields because
 * readField is called once per key and returns nothing, so read can only apply them after the
 * object ends. read resets them, runs the key loop, lets a non-empty shortDesc override shareUrl,
 * and lets preDesc fill an empty desc. This shared state means one instance must not parse two
 * albums at the same time.
 */
package com.quadeno.mp3.adapter;

import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import android.text.TextUtils;
import android.util.Pair;

import com.quadeno.mp3.data.model.ZingAlbum;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.MediaUtils;

public class AlbumTypeAdapter2<T extends ZingAlbum> extends AlbumTypeAdapter {
    /**
     * Holds the last shortDesc seen in the album being parsed. An empty string means none, and a
     * non-empty value overrides shareUrl in read.
     */
    public String shortDesc = "";

    /**
     * Holds the last preDesc seen. read copies it into desc only when desc is still null or empty.
     */
    public String preDesc = "";

    @Override
    public final void write(JsonWriter out, ZingAlbum value) throws IOException {
    }

    @Override
    public final void readField(JsonReader in, ZingAlbum album, String field) throws IOException {
        switch (field) {
            case "boolAtt":
                // The raw mask is also kept in createdTime. Bit 2 sets isOfficial, 16 isHd, 32
                // explicit, 128 isRemix and 2048 enabled; for example, 2050 (2048+2) sets only
                // isOfficial and enabled.
                long attrs = in.nextLong();
                album.createdTime = attrs;
                album.isOfficial = ((attrs & 2) != 0);
                album.isHd = ((attrs & 16) != 0);
                album.explicit = ((attrs & 32) != 0);
                album.isRemix = ((attrs & 128) != 0);
                album.enabled = ((attrs & 2048) != 0);
                break;

            case "artists":
                // This calls super rather than this.readField. Because this class overrides
                // readField, routing "artist" through the override would reach the default branch
                // only indirectly, and routing "artists" would re-enter this case endlessly.
                super.readField(in, album, "artist");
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
                // Genre ids and names are gathered separately and joined with ", ". For example,
                // two genres give "1, 2" and "Pop, Rock", and an empty array gives "" for both.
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
                album.durationSeconds = in.nextLong();
                break;

            case "pBoolAtt":
                album.isPremium = ((in.nextLong() & 4) != 0);
                break;

            case "shortDesc":
                // These are stored on the adapter rather than on the album, and only take effect
                // in read after the closing brace.
                this.shortDesc = in.nextString();
                break;

            case "preDesc":
                this.preDesc = in.nextString();
                break;

            case "user":
                in.beginObject();
                while (in.hasNext()) {
                    String owner = in.nextName();

                    if (MediaUtils.skipIfNull(in)) {
                        continue;
                    }

                    switch (owner) {
                        case "boolAtt":
                            // The owner object fills album.creator, which must already exist. "id"
                            // goes to creatorTitle and "name" to creatorId. euId goes through
                            // setCreatorName, as the base euId key does.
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
                            String creatorName = in.nextString();
                            album.setCreatorName(creatorName);
                            break;

                        default:
                            in.skipValue();
                    }
                }
                in.endObject();
                break;

            case "displayThumbs":
                // Each display thumbnail is expanded by MediaUtils.toFullImageUrl and appended to
                // album.genres. That list is created on the first element, so an absent or empty
                // array leaves it null.
                in.beginArray();
                while (in.hasNext()) {
                    String thumb = in.nextString();
                    thumb = MediaUtils.toFullImageUrl(thumb);

                    if (album.genres == null) {
                        album.genres = new ArrayList<>();
                    }
                    album.genres.add(thumb);
                }
                in.endArray();
                break;

            default:
                // Any key not matched above, including "artist" and "desc"-style base keys, is
                // handled or skipped by the base readField.
                super.readField(in, album, field);
        }
    }

    @Override
    public T read(JsonReader in) throws IOException {
        // the adapter is reused for every item of an array, so start each album clean
        this.shortDesc = "";
        this.preDesc = "";

        ZingAlbum album = new ZingAlbum();
        in.beginObject();
        while (in.hasNext()) {
            String field = in.nextName();

            if (MediaUtils.skipIfNull(in)) {
                continue;
            }

            this.readField(in, album, field);
        }
        in.endObject();

        // These run after the loop, so the result does not depend on where shortDesc or preDesc
        // sit relative to the other keys.
        if (!TextUtils.isEmpty(this.shortDesc)) {
            album.shareUrl = this.shortDesc;
        }
        if (TextUtils.isEmpty(album.desc)) {
            album.desc = this.preDesc;
        }
        return (T) album;
    }
}
