/*
 * Adds play history to an album (artist, subtitle, play time, a source name and a source type) and
 * exposes it through the PlaylistItem methods. Parceling runs through ZingAlbum first, via
 * super.writeToParcel and the Parcel constructor. It then appends artist, subtitle, playedAt and
 * source in that order, which createFromParcel reads back in the same order.
 */
package com.quadeno.mp3.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.PlaylistItem;

public class RecentAlbum extends ZingAlbum implements PlaylistItem {

    public String artist;
    public String subtitle;
    public long playedAt;
    public String source;
    public int sourceType;

    public static final Parcelable.Creator<RecentAlbum> CREATOR = new Parcelable.Creator<RecentAlbum>() {
        @Override
        public RecentAlbum createFromParcel(Parcel in) {
            RecentAlbum album = new RecentAlbum(in);

            album.artist = in.readString();
            album.subtitle = in.readString();
            album.playedAt = in.readLong();
            album.source = in.readString();

            return album;
        }

        @Override
        public RecentAlbum[] newArray(int size) {
            return new RecentAlbum[size];
        }
    };

    public RecentAlbum() {
    }

    public RecentAlbum(Parcel in) {
        super(in);
    }

    public final String getArtist() {
        return artist;
    }

    @Override
    public final int getSourceType() {
        return sourceType;
    }

    @Override
    public final void setPlayedAt(long playedAt) {
        this.playedAt = playedAt;
    }

    /**
     * Makes sure a SourceInfo exists, creating one when absent, and clears only its name; sourceId
     * and extras keep their values.
     */
    @Override
    public final void resetSourceInfo() {
        if (sourceInfo == null) {
            sourceInfo = new SourceInfo();
        }

        sourceInfo.sourceName = "";
    }

    @Override
    public final long getPlayedAt() {
        return playedAt;
    }

    /**
     * The creator name is stored in the source field, which is part of the parcel.
     */
    @Override
    public final void setCreatorName(String name) {
        source = name;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(artist);
        dest.writeString(subtitle);
        dest.writeLong(playedAt);
        dest.writeString(source);
    }

}
