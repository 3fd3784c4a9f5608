/*
 * Holds a playlist record and moves it through an Android Parcel, writing the fields that BaseObj
 * handles first and then this class's own fields in one fixed order. createFromParcel relies on
 * the Parcel constructor to consume the base part before it reads playlistType, title, the two
 * timestamps, the shuffle flag, duration, status and flags. Any new field must be added at the
 * same position on both sides, because a Parcel carries no field names.
 */
package com.quadeno.mp3.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Playlist extends BaseObj {

    public String title;
    public long createdAt;
    public long updatedAt;

    public boolean shuffled;
    public long duration;
    public int playlistType;
    public int status;
    public int flags;

    /**
     * New playlists start with status 1 and flags 0; the Parcel path sets the same values first
     * and then overwrites both with the stored ones.
     */
    public Playlist() {
        status = 1;
        flags = 0;
    }

    public Playlist(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<Playlist> CREATOR = new Parcelable.Creator<Playlist>() {
        @Override
        public Playlist createFromParcel(Parcel in) {
            Playlist playlist = new Playlist(in);

            playlist.status = 1;
            playlist.flags = 0;

            playlist.playlistType = in.readInt();
            playlist.title = in.readString();
            playlist.createdAt = in.readLong();
            playlist.updatedAt = in.readLong();

            // shuffled travels as an int, 1 for true and 0 for false, matching writeToParcel.
            playlist.shuffled = in.readInt() == 1;
            playlist.duration = in.readLong();

            playlist.status = in.readInt();
            playlist.flags = in.readInt();

            return playlist;
        }

        @Override
        public Playlist[] newArray(int size) {
            return new Playlist[size];
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(playlistType);
        dest.writeString(title);
        dest.writeLong(createdAt);
        dest.writeLong(updatedAt);
        dest.writeInt(shuffled ? 1 : 0);
        dest.writeLong(duration);

        dest.writeInt(status);
        // The parameter named flags hides the field, so this.flags is needed to write the
        // playlist's own flags rather than the parcel write flags.
        dest.writeInt(this.flags);
    }
}
