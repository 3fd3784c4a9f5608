/*
 * ZingBase subclass that pairs an artist name and alias with a list of ZingSong, all written after
 * the superclass fields. The creator lets the parcel constructor read the superclass part, then
 * reads name, alias and songs in the order writeToParcel uses.
 */
package com.quadeno.mp3.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MixArtist extends ZingBase {
	public static final Parcelable.Creator<MixArtist> CREATOR = new Creator<MixArtist>() {

		@Override
		public MixArtist createFromParcel(Parcel source) {
			MixArtist a = new MixArtist(source);
			a.name = source.readString();
			a.alias = source.readString();
			a.songs = source.createTypedArrayList(ZingSong.CREATOR);
			return a;
		}

		@Override
		public MixArtist[] newArray(int size) {
			return new MixArtist[size];
		}
	};
	
	public String name;
	public String alias;
	public ArrayList<ZingSong> songs;
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(name);
		dest.writeString(alias);
		// A null song list is recorded as null and comes back as null.
		dest.writeTypedList(songs);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public MixArtist(Parcel in) {
		super(in);
	}
	
	public MixArtist() {
		super();
	}
	
}
