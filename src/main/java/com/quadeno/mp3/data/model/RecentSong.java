/*
 * Adds a lyrics path and a play time to a song so it can serve as a PlaylistItem in a history
 * list. The Parcel constructor lets ZingSong read its fields first and then reads lyricUrl and
 * playedAt. This mirrors writeToParcel, which appends the same two values after
 * super.writeToParcel.
 */
package com.quadeno.mp3.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.PlaylistItem;

public class RecentSong extends ZingSong implements PlaylistItem {

    public String lyricUrl;
    public long playedAt;

    public static final Parcelable.Creator<RecentSong> CREATOR = new Parcelable.Creator<RecentSong>() {
        @Override
        public RecentSong createFromParcel(Parcel in) {
            in.readString();
            return new RecentSong(in);
        }

        @Override
        public RecentSong[] newArray(int size) {
            return new RecentSong[size];
        }
    };

    public RecentSong() {
    }

    /**
     * Reads lyricUrl and then playedAt after the song fields; this order must stay in step with
     * writeToParcel.
     */
    public RecentSong(Parcel in) {
        super(in);
        lyricUrl = in.readString();
        playedAt = in.readLong();
    }

    /**
     * Songs of this type always report source type 0.
     */
    @Override
    public final int getSourceType() {
        return 0;
    }

    @Override
    public final SourceInfo getSourceInfo() {
        return super.getSourceInfo();
    }

    @Override
    public final void setPlayedAt(long playedAt) {
        this.playedAt = playedAt;
    }

    /**
     * Works on a local copy of the reference, creating a SourceInfo when none is set, and clears
     * its name. It then passes the object to setSource, so a newly created one also goes through
     * that setter.
     */
    @Override
    public final void resetSourceInfo() {
        SourceInfo sourceInfo = this.sourceInfo;
        if (sourceInfo == null) {
            sourceInfo = new SourceInfo();
        }

        sourceInfo.sourceName = "";
        setSource(sourceInfo);
    }

    @Override
    public final void setLyricsPath(String lyricsPath) {
        this.lyricUrl = lyricsPath;
    }

    @Override
    public final long getPlayedAt() {
        return playedAt;
    }

    @Override
    public final String getLyricsPath() {
        return lyricUrl;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(lyricUrl);
        dest.writeLong(playedAt);
    }
}
