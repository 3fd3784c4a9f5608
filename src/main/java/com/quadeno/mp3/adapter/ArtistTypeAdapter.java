/*
 * Reads an artist JSON object into a ZingArtist. The work sits in two static methods so other
 * adapters can parse nested artists without an instance. readArtist loops over the object's names
 * and hands each non-null value to readArtistField, which maps known keys onto the artist and
 * skips the rest. The instance read casts readArtist's plain ZingArtist to T, and write emits
 * nothing.
 */
package com.quadeno.mp3.adapter;

import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import android.os.PersistableBundle;

import com.google.gson.TypeAdapter;
import com.quadeno.mp3.data.model.SourceInfo;
import com.quadeno.mp3.data.model.ZingArtist;

import java.io.IOException;

import unnamed.MediaUtils;

public class ArtistTypeAdapter<T extends ZingArtist> extends TypeAdapter<T> {

    /**
     * Each case consumes exactly one value, so the caller's loop stays aligned. When several
     * aliases of the same key appear, the last one read wins.
     */
    public static void readArtistField(JsonReader in, ZingArtist artist, String field)
            throws IOException {
        switch (field) {
            case "id":
                artist.id = in.nextString();
                break;

            case "name":
                // The same string fills both title and name.
                artist.title = artist.name = in.nextString();
                break;

            case "thumb":
                // "thumb" also sets avatarUrl, while "avatar" and "ava" only pass through
                // MediaUtils.setThumbnails. Both use 4358.
                String thumb = in.nextString();
                artist.avatarUrl = thumb;
                MediaUtils.setThumbnails(thumb, 4358, artist); // the cards' picture (thumbnail)
                break;

            case "avatar":
            case "ava":
                String avatar = in.nextString();
                MediaUtils.setThumbnails(avatar, 4358, artist);
                break;

            case "type":
            case "artistType":
            case "oaType":
                // All three keys store an int in rank.
                artist.rank = in.nextInt();
                break;

            case "follower":
            case "followers":
                artist.followerCount = in.nextInt();
                break;

            case "isFollow":
                artist.isFollowing = in.nextBoolean();
                break;

            case "shortBio":
                artist.linkUrl = in.nextString();
                break;

            case "playlistId":
                artist.bannerUrl = in.nextString();
                break;

            case "oaId":
                artist.alias = in.nextString();
                break;

            case "tracking":
                // The SourceInfo is assigned to the field directly, not through a setter. Both it
                // and its bundle are created on demand, and the string is stored under
                // "xTrackingItem".
                SourceInfo source = artist.sourceInfo;
                if (source == null) {
                    source = new SourceInfo();
                    artist.sourceInfo = source;
                }
                PersistableBundle extras = source.extras;
                if (extras == null) {
                    extras = new PersistableBundle();
                    source.extras = extras;
                }
                String tracking = in.nextString();
                extras.putString("xTrackingItem", tracking);
                break;

            default:
                in.skipValue();
        }
    }

    public static ZingArtist readArtist(JsonReader in) throws IOException {
        ZingArtist artist = new ZingArtist();
        in.beginObject();
        while (in.hasNext()) {
            String field = in.nextName();

            // Values that MediaUtils.skipIfNull reports as null are not read here, so fields keep
            // their defaults.
            if (!MediaUtils.skipIfNull(in)) {
                readArtistField(in, artist, field);
            }
        }
        in.endObject();

        return artist;
    }

    @Override
    public final void write(JsonWriter out, T value) throws IOException {
    }

    @Override
    public final T read(JsonReader in) throws IOException {
        return (T) readArtist(in);
    }
}
