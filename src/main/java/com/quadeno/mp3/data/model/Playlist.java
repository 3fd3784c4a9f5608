package com.quadeno.mp3.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel layout is BaseObj's fields, then the fields below in the order writeToParcel writes them.
 * createFromParcel must read them in that same order.
 */
public class Playlist extends BaseObj {

    public String title;
    public long createdAt;
    public long updatedAt;

    public boolean shuffled;
    public long duration;
    public int playlistType;
    public int status;
    public int flags;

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
            Playlist obj = new Playlist(in);

            // These match the no-arg constructor's defaults. The parcel values read further down
            // replace them.
            obj.status = 1;
            obj.flags = 0;

            obj.playlistType = in.readInt();
            obj.title = in.readString();
            obj.createdAt = in.readLong();
            obj.updatedAt = in.readLong();

            // shuffled travels as an int: 1 reads back as true, and any other value reads back as
            // false.
            obj.shuffled = in.readInt() == 1;
            obj.duration = in.readLong();

            obj.status = in.readInt();
            obj.flags = in.readInt();

            return obj;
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
        // this.flags is needed because the parameter named flags, the write flags, hides the
        // field.
        dest.writeInt(this.flags);
    }
}
