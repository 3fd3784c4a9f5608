/*
 * Holds a recommendation block (title, subtitle, an id, a kind, paging values, a featured flag and
 * a list of items) and moves it through an Android Parcel. writeToParcel and createFromParcel
 * follow the same order: the scalars, one string slot, then a count and that many ZingBase
 * parcelables.
 */
package com.quadeno.mp3.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Recommendation implements Parcelable {

    public String title;
    public String subtitle;
    public String recId;
    public ArrayList<ZingBase> items;
    public int kind;
    public boolean featured;

    public int offset;

    public int limit;

    /**
     * kind defaults to -1 for a new object; the Parcel path sets -1 first and then replaces it
     * with the stored value.
     */
    public Recommendation(){
        kind = -1;
    }

    public Recommendation(int i) {}

    public static final Creator<Recommendation> CREATOR = new Creator<Recommendation>() {
        @Override
        public Recommendation createFromParcel(Parcel in) {
            Recommendation recommendation = new Recommendation(0);
            recommendation.kind = -1;
            recommendation.title = in.readString();
            recommendation.subtitle = in.readString();
            recommendation.recId = in.readString();
            recommendation.kind = in.readInt();
            // limit is written before offset, and the reader keeps that order.
            recommendation.limit = in.readInt();
            recommendation.offset = in.readInt();
            // featured is one byte, 1 for true and 0 for false; any non-zero byte reads as true.
            recommendation.featured = in.readByte() != 0;
            // writeToParcel writes a null string here; it holds no field.
            in.readString();
            int len = in.readInt();

            // With a count of zero the list stays null, so an empty list comes back as null rather
            // than as an empty list.
            if (len > 0) {
                recommendation.items = new ArrayList<>();
            }

            while (len > 0) {
                recommendation.items.add(in.readParcelable(ZingBase.class.getClassLoader()));
                len--;
            }

            return recommendation;
        }

        @Override
        public Recommendation[] newArray(int size) {
            return new Recommendation[size];
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(recId);
        dest.writeInt(kind);
        dest.writeInt(limit);
        dest.writeInt(offset);
        dest.writeByte((byte) (featured ? 1 : 0));
        dest.writeString(null);

        int itemsLen = items == null ? 0 : items.size();
        dest.writeInt(itemsLen);

        for (int i = 0; i < itemsLen; i++) {
            dest.writeParcelable(items.get(i), flags);
        }
    }

}
