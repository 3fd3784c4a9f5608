/*
 * Extends the song model with playback details, a one-hour freshness check and an optional Bumper
 * clip. Its parcel form is ZingSong's stream, which starts with the class name, followed by this
 * class's fields. Its own CREATOR skips that name and then builds the object, and ZingSong's
 * CREATOR can also rebuild it when it reads this class name.
 */
package com.quadeno.mp3.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ZingSongInfo extends ZingSong {
    public static final Creator<ZingSongInfo> CREATOR = new Creator() {
        public Object[] newArray(int size) {
            return new ZingSongInfo[size];
        }

        public Object createFromParcel(Parcel source) {
            // Skips the class-name string that ZingSong.writeToParcel writes first.
            source.readString();
            return new ZingSongInfo(source);
        }
    };
    public String albumArt;
    public Bumper bumper;
    public int bumperCount;
    public ArrayList featuredArtists;
    public long playedTime;
    public String shortTitle;
    public String sourceUrl;
    public long totalTime;
    /**
     * The no-argument constructor sets this from the clock and the Parcel constructor restores it
     * from the stream, so a song's age survives a round trip.
     */
    public final long createdAt;

    public ZingSongInfo() {
        this.createdAt = System.currentTimeMillis();
    }

    /** Keeps the queued song's local fields (as PlayerService.copyLocalFields does for fetched infos). */
    public final void copyFrom(ZingSong song) {
        setSource(song.sourceInfo);
        position = song.position;
        lyricsUrl = song.lyricsUrl;
        albumTitle = song.albumTitle;
    }

    public final boolean isExpired() {
        // Expired once more than 3600000 ms (one hour) has passed since createdAt: a song created
        // at time t is still fresh at t+3600000 and expired at t+3600001.
        return this.createdAt + 3600000 < System.currentTimeMillis();
    }

    public ZingSongInfo(Parcel in) {
        super(in);
        this.createdAt = in.readLong();
        this.sourceUrl = in.readString();
        this.albumArt = in.readString();
        this.shortTitle = in.readString();
        this.playedTime = in.readLong();
        this.totalTime = in.readLong();
        this.bumperCount = in.readInt();
        this.bumper = (Bumper) in.readParcelable(Bumper.class.getClassLoader());
        // Same count-then-items scheme as ZingSong's artists, so a count of 0 leaves
        // featuredArtists null.
        int artistSize = in.readInt();
        if (artistSize > 0) {
            this.featuredArtists = new ArrayList();
            while (artistSize > 0) {
                this.featuredArtists.add((ZingArtist) in.readParcelable(ZingArtist.class.getClassLoader()));
                artistSize--;
            }
        }
    }

    public final int describeContents() {
        return 0;
    }

    /**
     * Writes title, durationMs and url in that order, and createFromParcel reads them back in the
     * same order.
     */
    public static class Bumper  implements Parcelable {
        public String title;
        public long durationMs;
        public String url;

        public Bumper() {
        }

        public Bumper(int i) {
        }

        public final int describeContents() {
            return 0;
        }

        public final void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeLong(this.durationMs);
            dest.writeString(this.url);
        }

        public static final Creator<Bumper> CREATOR = new Creator() {
            public Bumper createFromParcel(Parcel source) {
                Bumper bumper = new Bumper();
                bumper.title = source.readString();
                bumper.durationMs = source.readLong();
                bumper.url = source.readString();
                return bumper;
            }

            public Bumper[] newArray(int size) {
                return new Bumper[size];
            }
        };
    }

    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.createdAt);
        dest.writeString(this.sourceUrl);
        dest.writeString(this.albumArt);
        dest.writeString(this.shortTitle);
        dest.writeLong(this.playedTime);
        dest.writeLong(this.totalTime);
        dest.writeInt(this.bumperCount);
        // Written with writeParcelable and read back in the constructor with readParcelable and
        // Bumper's class loader.
        dest.writeParcelable(this.bumper, flags);
        int artistSize = this.featuredArtists == null ? 0 : this.featuredArtists.size();
        dest.writeInt(artistSize);
        for (int i = 0; i < artistSize; i++) {
            // Elements are cast to Parcelable here and read back as ZingArtist.
            dest.writeParcelable((Parcelable) this.featuredArtists.get(i), flags);
        }
    }
}
