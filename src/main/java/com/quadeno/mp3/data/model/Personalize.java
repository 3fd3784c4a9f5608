/*
 * Holds one personalized section's display settings and album list, and lets Android pass it
 * between components as a Parcel. writeToParcel writes fields in a fixed sequence that the Parcel
 * constructor reads back in that same sequence, and CREATOR is how the platform rebuilds
 * instances.
 */
package com.quadeno.mp3.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Personalize implements Parcelable {
    public java.util.ArrayList<ZingAlbum> items;
    public String path;
    public int placeholder;
    public int shuffle;
    public int total;
    public int type;

    public int layout;

    public String src;

    public String title;

    public String subtitle;

    public int position;

    public ArrayList<ZingAlbum> albums;

    public int priority;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes must stay in the same order as the reads in Personalize(Parcel); changing one
        // side only shifts every later read.
        dest.writeInt(this.type);
        dest.writeInt(this.layout);
        dest.writeString(this.src);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeInt(this.position);
        // A null list is written as a marker, so createTypedArrayList gives back null.
        dest.writeTypedList(this.albums);
        dest.writeInt(this.priority);
    }

    public Personalize() {
    }

    protected Personalize(Parcel in) {
        this.type = in.readInt();
        this.layout = in.readInt();
        this.src = in.readString();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.position = in.readInt();
        // Each element is rebuilt through ZingAlbum.CREATOR, matching writeTypedList above.
        this.albums = in.createTypedArrayList(ZingAlbum.CREATOR);
        this.priority = in.readInt();
    }

    public static final Parcelable.Creator<Personalize> CREATOR = new Parcelable.Creator<Personalize>() {
        @Override
        public Personalize createFromParcel(Parcel source) {
            return new Personalize(source);
        }

        @Override
        public Personalize[] newArray(int size) {
            // Array elements start as null until the platform fills them.
            return new Personalize[size];
        }
    };
}
