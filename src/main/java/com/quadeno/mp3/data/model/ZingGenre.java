/*
 * Holds a genre with its id, cover and share URLs, order index and sub-genres, and parcels them
 * after the base fields. CREATOR runs the Parcel constructor for the base part, then reads the
 * rest in write order. playlistId is not parceled.
 */
package com.quadeno.mp3.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Gson uses GenreTypeAdapter for this class instead of reflecting over its fields.
 */
@com.google.gson.annotations.JsonAdapter(com.quadeno.mp3.adapter.GenreTypeAdapter.class) // the old API client registered it
public class ZingGenre extends ZingBase {
    public int playlistId;
    public static final Parcelable.Creator<ZingGenre> CREATOR = new Parcelable.Creator<ZingGenre>() {
        @Override
        public ZingGenre createFromParcel(Parcel in) {
            ZingGenre genre = new ZingGenre(in);
            genre.genreId = in.readInt();
            genre.coverUrl = in.readString();
            genre.shareUrl = in.readString();
            genre.orderIndex = in.readInt();
            // A null sub-genre list is written as a count of -1 and comes back null.
            genre.subGenres = in.createTypedArrayList(ZingSubGenre.CREATOR);
            return genre;
        }

        @Override
        public ZingGenre[] newArray(int size) {
            return new ZingGenre[size];
        }
    };
    public int genreId;
    public String coverUrl;
    public String shareUrl;
    public int orderIndex;
    public ArrayList<ZingSubGenre> subGenres;

    public ZingGenre() {}

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.genreId);
        dest.writeString(this.coverUrl);
        dest.writeString(this.shareUrl);
        dest.writeInt(this.orderIndex);
        dest.writeTypedList(this.subGenres);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public ZingGenre(Parcel in) {
        super(in);
    }
}
