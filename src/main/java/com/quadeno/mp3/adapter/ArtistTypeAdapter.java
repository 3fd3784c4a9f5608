package com.quadeno.mp3.adapter;

import android.os.PersistableBundle;

import com.google.gson.TypeAdapter;
import com.quadeno.mp3.data.model.SourceInfo;
import com.quadeno.mp3.data.model.ZingArtist;

import java.io.IOException;

import unnamed.ob0;
import unnamed.ub0;
import unnamed.MediaUtils;

/**
 * readArtistField and readArtist are static so that album, block and section adapters can read
 * artists without an adapter instance.
 */
public class ArtistTypeAdapter<T extends ZingArtist> extends TypeAdapter<T> {

    public static void readArtistField(ob0 in, ZingArtist artist, String field)
            throws IOException {
        switch (field) {
            case "id":
                artist.id = in.e0();
                break;

            case "name":
                artist.name = in.e0();
                break;

            case "thumb":
                String thumb = in.e0();
                artist.avatarUrl = thumb;
                break;

            case "avatar":
            case "ava":
                String avatar = in.e0();
                MediaUtils.setThumbnails(avatar, 4358, artist);
                break;

            // Three keys share rank, so the last one present in the object decides.
            case "type":
            case "artistType":
            case "oaType":
                artist.rank = in.V();
                break;

            case "follower":
            case "followers":
                artist.followerCount = in.V();
                break;

            case "isFollow":
                artist.isFollowing = in.P();
                break;

            case "shortBio":
                artist.linkUrl = in.e0();
                break;

            case "playlistId":
                artist.bannerUrl = in.e0();
                break;

            case "oaId":
                artist.alias = in.e0();
                break;

            // Source and extras are created on first use. A later tracking value overwrites the
            // earlier one.
            case "tracking":
                SourceInfo source = artist.source;
                if (source == null) {
                    source = new SourceInfo();
                    artist.source = source;
                }
                PersistableBundle extras = source.extras;
                if (extras == null) {
                    extras = new PersistableBundle();
                    source.extras = extras;
                }
                String tracking = in.e0();
                extras.putString("xTrackingItem", tracking);
                break;

            default:
                in.m0();
        }
    }

    /**
     * Builds a new ZingArtist per call. Fields for which skipIfNull returns true are left at their
     * defaults.
     */
    public static ZingArtist readArtist(ob0 in) throws IOException {
        ZingArtist artist = new ZingArtist();
        in.e();
        while (in.F()) {
            String field = in.a0();

            if (!MediaUtils.skipIfNull(in)) {
                readArtistField(in, artist, field);
            }
        }
        in.j();

        return artist;
    }

    @Override
    public final void c(ub0 out, T value) throws IOException {
    }

    /**
     * Always returns a plain ZingArtist, whatever T is.
     */
    @Override
    public final T b(ob0 in) throws IOException {
        return (T) readArtist(in);
    }
}
