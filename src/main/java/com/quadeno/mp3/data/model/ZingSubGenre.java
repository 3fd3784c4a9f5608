/*
 * Sub-genre model that Android can pass between components as a Parcel, adding type, title, link
 * and image values to the state that ZingBase serializes.
 */
package com.quadeno.mp3.data.model;

import android.os.Parcel;

public class ZingSubGenre extends ZingBase {
    public int genreId;
    public String playlistId;

    public int subGenreType;

    public String subGenreTitle;

    public String subGenreLink;

    public String subGenreImage;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the base fields first, then type, title, link and image; the Parcel constructor must
     * read them in this exact order or values shift into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(subGenreType);
        dest.writeString(subGenreTitle);
        dest.writeString(subGenreLink);
        dest.writeString(subGenreImage);
    }

    protected ZingSubGenre(Parcel in) {
        super(in);
        subGenreType = in.readInt();
        subGenreTitle = in.readString();
        subGenreLink = in.readString();
        subGenreImage = in.readString();
    }

    public ZingSubGenre() {
    }

    /**
     * Android's Parcelable machinery looks up this static field to rebuild single instances and
     * typed arrays.
     */
    public static final Creator<ZingSubGenre> CREATOR = new Creator<ZingSubGenre>() {
        @Override
        public ZingSubGenre createFromParcel(Parcel in) {
            return new ZingSubGenre(in);
        }

        @Override
        public ZingSubGenre[] newArray(int size) {
            return new ZingSubGenre[size];
        }
    };
}
